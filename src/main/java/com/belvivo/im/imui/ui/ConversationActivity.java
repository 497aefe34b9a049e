/*
 * Runs a one-to-one chat screen, full-screen or as a dimmed half-screen sheet. Start-up goes
 * onCreate, retrieveData, initView, initData, which sends an online message; the cmd 2 reply
 * pushed to onWebSocketNotification calls requestSessionData. That either builds a session with
 * buildSession or, once mSessionId is set, loads history pages of 20 through messageListCallBack.
 * All visible rows live in mDatas, which ChatAdapter shares, so each change is followed by a
 * notify call. Text, quick-reply, voice and photo messages are sent through the presenter or the
 * websocket proxy, and read receipts keep mUnReadList and mUnReadMessages in step.
 */
package com.belvivo.im.imui.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.ListUtils;
import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.belvivo.im.ImApi;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.R;
import com.belvivo.im.bean.ConversationPromptInfo;
import com.belvivo.im.bean.ConversationWalkInfo;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.adapter.ChatAdapter;
import com.belvivo.im.imui.adapter.QuickUiAdapter;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.ChatConfigDto;
import com.belvivo.im.imui.bean.response.PhotoUrl;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.bean.response.VoicePath;
import com.belvivo.im.imui.constant.AppTypeEnum;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.constant.UserIdentitySubtypeEnum;
import com.belvivo.im.imui.dialog.ImRecordDialogManager;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.event.AudioRecordFailedEvent;
import com.belvivo.im.imui.event.CloseConversationEvent;
import com.belvivo.im.imui.event.ImMutliReplyClickEvent;
import com.belvivo.im.imui.event.QuickDialogCloseEvent;
import com.belvivo.im.imui.event.SystemPromptClickEvent;
import com.belvivo.im.imui.event.UpdateImOrderChatEvent;
import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.BitmapUtil;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.imui.util.ImAudioRecordPermission;
import com.belvivo.im.imui.util.ImHelper;
import com.belvivo.im.imui.util.ImSpUtil;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.MessageWrapUtil;
import com.belvivo.im.imui.util.OssServerManager;
import com.belvivo.im.imui.util.PhotoPlugin;
import com.belvivo.im.imui.util.ServiceHelper;
import com.belvivo.im.imui.util.UiData;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.imui.view.CatchLinearLayoutManager;
import com.belvivo.im.imui.view.ImageViewVoiceButton;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.bean.request.AnswerQuickReplyRequest;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.belvivo.im.websocket.bean.response.MessageInfoResponse;
import com.belvivo.im.websocket.bean.response.MessageIsReadResponse;
import com.belvivo.im.websocket.bean.response.OnlineResponse;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.bean.response.ReceivedMessage;
import com.belvivo.im.websocket.bean.response.TalkCreateResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.ImWebSocketStatusChangedListener;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.utils.MessageGenerator;
import com.belvivo.im.websocket.utils.MessageIdGenerator;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.gyf.barlibrary.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.lubanv1.Luban;

/**
 * (( ~~ IM sdk \u672c\u5730\u4f1a\u8bdd\u754c\u9762. ))
 */
@Route(path = "/im/chat")
public class ConversationActivity extends BaseActivity
        implements TextWatcher, View.OnClickListener, ImPushMessageObserver, ImWebSocketStatusChangedListener, ConversationContract.View {

    @Deprecated
    public static final String HIS_UID = "his_uid";

    /**
     * Values for processBottomStatus: 1 hides the input bar while the session is being built, and
     * 2 shows it once a session id exists.
     */
    public static final int BOTTOM_STATUS_BUILD_TALKING_1 = 1;
    public static final int BOTTOM_STATUS_BUILD_SUCC_2 = 2;
    /**
     * \u5efa\u7acb\u4f1a\u8bdd\u5931\u8d25? \u53d1\u73b0\u597d\u50cf\u672a\u4f7f\u7528?
     */
    @Deprecated
    public static final int BOTTOM_STATUS_BUILD_FAIL_3 = 3;
    /**
     * \u5c31\u7eea? \u6682\u65f6\u4e0d\u77e5\u9053\u662f\u5e72\u5565, \u6682\u65f6\u4e0d\u5220\u9664
     */
    @Deprecated
    public static final int BOTTOM_STATUS_LOADING_OVER_4 = 4;
    public static final String ORDER_ID = "order_id";
    private static final String TAG = "ConversationActivity";
    /**
     * Least gap in milliseconds between two sends. A tap 300 ms after mLastSendTime gets a toast
     * instead of a send; mLastSendTime is only updated in addMessageToChatRvAndSend.
     */
    private static final long MIN_TIME = 400;
    /**
     * 200 * 1024 * 4 = 819200 bytes. Photos up to this size are uploaded as they are, and larger
     * ones go through CompressRunnable on a background pool first.
     */
    private static final long PICTURE_MAX_SIZE = 200 * 1024 * 4;
    /**
     * Id of the latest buildSession request, so that a failure for an older request does not show
     * the error page.
     */
    private String mbuildSessionMsgId;
    private ImageViewVoiceButton mTvVoice;
    protected LinearLayoutManager mLayoutManager;
    /**
     * Guard against overlapping history requests. sendReadMore sets it, and a handled page or a
     * failed request clears it, so onScrolled can ask for the next page again.
     */
    private boolean isRequest;
    private String myUrl;
    /**
     * Adapter built over mDatas, so it sees every change to that list as soon as the matching
     * notify call is made.
     */
    private ChatAdapter mAdapter;
    public RecyclerView mRecyclerView;
    /**
     * Rows in display order, oldest first. Index 0 may hold a placeholder with isLoading set while
     * older pages remain.
     */
    public ArrayList<Message> mDatas = new ArrayList<>();
    public int mOppositeType;
    public String mOppositeId = "";
    public ImStartImConfig.OrderChatInfo mOrderChatInfo;
    public ImStartImConfig mStartImConfig;
    public int userType;
    /**
     * Creation timestamp used as the key for ImToast.showLoading and hideLoading, so this screen
     * hides its own loading indicator.
     */
    public long mTag;
    public String mBizLine = BizLineEnum.ZHUAN_CHE.value;
    /**
     * Stays empty until buildSession succeeds. Paging in onScrolled, the buildSession callbacks
     * and the incoming cmd 0, 7, 55 and 56 handlers all test or compare it.
     */
    private String mSessionId = "";

    /**
     * Next history page number. It starts at 1 and goes up only after a non-empty page; page 1
     * gets extra handling such as scrolling to the newest row.
     */
    private int page = 1;
    /**
     * Becomes false when a page has fewer than 20 entries or is empty, which stops both the
     * loading placeholder and further requests.
     */
    private boolean hasNext = true;
    /**
     * Timestamp of the last entry processed in the latest history page, sent as the cursor for the
     * next sendReadMore request.
     */
    private long mLastTime = 0;
    private Context context;
    private TextView mTvNotChat;
    private TextView mTitle;
    /**
     * True between onStop and onStart. refreshCmd0MsgUi then shows the new-message banner instead
     * of marking incoming rows read.
     */
    private boolean isStop;
    /**
     * Own sent messages not yet read by the other side (sendtype 2). cmd 7 receipts move them to
     * sendtype 1 and drop them from this list.
     */
    private ArrayList<Message> mUnReadMessages = new ArrayList<>();
    /**
     * Ids of incoming messages not yet reported as read. sendRead() sends them and removes only
     * the ids it sent once the request succeeds.
     */
    private ArrayList<String> mUnReadList = new ArrayList<>();
    //\u53f3\u4e0b\u89d2\u7684\u83dc\u5355
    private ImageView im_img_camera;

    private long mLastSendTime;
    private EditText mEditText;
    private View mBtSend;
    private View mViewError;
    private View mBottom;
    private TextView mTvNewMessage;
    /**
     * Count shown on the new-message banner. sendRead() and clearData reset it to 0.
     */
    int mNewcount = 0;
    private View mScroolQuick;
    /**
     * Ids of senders whose messages arrived for a different session, plus the current opposite id
     * when resetData runs while the banner count is above 0.
     */
    private HashSet<String> mThirds = new HashSet<>();
    private QuickUiAdapter mQuickUiAdapter;
    private KPSwitchPanelLinearLayout mPanelRoot;
    private FrameLayout im_fr_quick_load;
    private ImageView im_img_quick_select;
    private AppCompatDialog guideDialog;
    private View quickLayout;
    /**
     * Text stashed when the voice toggle hides the edit box, and put back when toggled again.
     */
    private String mImMessage;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    private TextView mTvFullChat;
    private ImageView mIvClose;
    private ConversationContract.Presenter mPresenter;
    private View mBottomMarginViewWhenKeyboardShow;
    private View mBottomContainer;
    private ViewGroup mQuickAddVr;
    private ImageView mIvSvipTag;
    private ImageView mIvBack;
    /**
     * mHeight, lastOffset and lastPosition are captured in beforeTextChanged and used in
     * onTextChanged to keep the list anchored while the input box changes height.
     */
    private boolean isHalfScreen = false;
    private int mHeight;
    int lastOffset;
    int lastPosition;
    /**
     * Synchronized queue of recorded voice messages waiting for upload. onRecordComplete adds to
     * the tail and uploads from the head.
     */
    private List<Message> uploadList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Main-thread handler. onDestroy clears and nulls it, and CompressRunnable checks it for null
     * before posting the upload back.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shared callback for every history page requested by sendReadMore. It converts entries,
     * inserts them above existing rows and updates the paging state.
     */
    private MessageSendCallBack messageListCallBack = new MessageSendCallBack() {
        @Override
        public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
            // The error page appears only when nothing is shown yet. Otherwise, if the top row is
            // visible, the list moves so row 1 is at the top, which takes the loading placeholder
            // at index 0 off screen.
            showError();
            if (mDatas.size() != 0) {
                if (mLayoutManager.findFirstVisibleItemPosition() == 0) {
                    mLayoutManager.scrollToPositionWithOffset(1, 0);
                }
            }
            // Cleared so a later scroll can try the page again.
            isRequest = false;

        }

        @Override
        public void onSuccessSend(String response, String msgId, byte cmd) {
            // Ends the loading indicator started by onLineForBuildTalk under the same mTag key.
            ImToast.hideLoading(mTag);

            ImLogger.logInfoTagged("___IM ", "\u83b7\u53d6\u6570\u636e  " + response);
            if (TextUtils.isEmpty(response)) {
                return;
            }

            // A response that fails to parse ends the request and shows the error page if the list
            // is still empty.
            ArrayList<MessageInfoResponse.Content> list = null;
            try {
                list = JsonUtil.parseObject(response, MessageInfoResponse.class).getContent();
            } catch (Exception e) {
                ImLogger.logError(TAG, "\u5386\u53f2\u6570\u636e\u9519\u8bef  ");
                e.printStackTrace();
                isRequest = false;
                showError();
                return;
            }
            if (list != null && list.size() != 0) {
                // 20 is the page size asked for in sendReadMore, so a short page means no older
                // messages remain.
                if (list.size() < 20) {
                    hasNext = false;
                }
                // Later pages first drop the loading placeholder the previous page left at index 0.
                if (page != 1 && !mDatas.isEmpty() && mDatas.get(0).isLoading) {
                    mAdapter.delete(0);
                }
                // Each entry is inserted at index 0, so later entries end up above earlier ones.
                // For example, [A, B, C] ends as C, B, A followed by the rows already shown.
                for (int i = 0; i < list.size(); i++) {
                    try {
                        MessageInfoResponse.Content content = list.get(i);
                        // Overwritten for each entry, so the cursor ends as the timestamp of the
                        // page's last entry.
                        mLastTime = content.getTimestamp();

                        // The last argument is true when the sender is not the opposite user,
                        // which marks the message as one's own.
                        Message message = MessageWrapUtil.conversationHistoryResponseContent2Message(content, mStartImConfig, !TextUtils.equals(mOppositeId, content.getUid()));

                        // Own messages go on the right with the own avatar. Unread ones (isRead
                        // "0") get sendtype 2 and wait in mUnReadMessages for a cmd 7 receipt; the
                        // rest get sendtype 1.
                        if (!mOppositeId.equals(content.getUid())) {
                            message.isLeft = false;
                            message.url = myUrl;
                            if (content.getIsRead().equals("0")) {
                                message.sendtype = 2;
                                mUnReadMessages.add(message);
                            } else {
                                message.sendtype = 1;
                            }
                        } else {
                            // Incoming messages go on the left with the other side's avatar.
                            // Unread ones are offered to addUnreadList, which keeps only types 0,
                            // 1005 and 1.
                            message.isLeft = true;
                            message.url = mOtherUrl;
                            if (content.getIsRead().equals("0")) {
                                message.sendtype = 2;
                                addUnreadList(message);
                            } else {
                                message.sendtype = 1;
                            }
                        }

                        // Type 7 is shown as type -5 with sendtype -10, the same type cmd 56
                        // produces. Its link comes from the extra, or is empty when the extra does
                        // not parse. An unread one is acknowledged at once by id.
                        if (message.messageType.equals("7")) {
                            message.messageType = -5 + "";
                            message.sendtype = -10;
                            ImExtra imExtra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
                            String recommendAboardRouteUrl = "";
                            if (imExtra != null) {
                                recommendAboardRouteUrl = imExtra.getRecommendAboardRouteUrl();
                            }
                            message.link = recommendAboardRouteUrl;
                            if (TextUtils.equals(content.getIsRead(), "0")) {
                                sendRead(message);
                            }
                        }

                        // Type 9 gets its click link and extra attached, and an unread one is
                        // acknowledged at once by id.
                        if (message.messageType.equals("9")) {
                            ImExtra imExtra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
                            message = appendMessageForSystemPrompt(message, imExtra);

                            if (TextUtils.equals(content.getIsRead(), "0")) {
                                sendRead(message);
                            }
                        }

                        // Types that isRemindVersionLowMsgType accepts are replaced by the content
                        // setMsgTypeOtherAndUpgradeContent produces.
                        if (ImHelper.isRemindVersionLowMsgType(message.messageType)) {
                            message = ImHelper.setMsgTypeOtherAndUpgradeContent(message, ConversationActivity.this);
                        }

                        // Skips an entry whose msgId is already shown, for example one that also
                        // arrived by push before the page loaded.
                        if (!isMessageDuplicate(message)) {
                            mDatas.add(0, message);
                            mAdapter.notifyItemInserted(0);
                        }
                    } catch (Exception e) {
                        // An entry that throws is dropped; the rest of the page is still
                        // processed.
                        e.printStackTrace();
                    }
                }
                // On the first page the list jumps to the newest row and pending unread ids are
                // sent. Both first and later pages then put a loading placeholder at index 0 while
                // hasNext holds.
                if (page == 1) {
                    mRecyclerView.scrollToPosition(mDatas.size() - 1);
                    sendRead();
                    if (hasNext) {
                        Message message = new Message();
                        message.isLoading = true;
                        mDatas.add(0, message);
                        mAdapter.notifyItemInserted(0);
                    }
                } else if (hasNext) {
                    Message message = new Message();
                    message.isLoading = true;
                    mDatas.add(0, message);
                    mAdapter.notifyItemInserted(0);
                }

                // Advanced only for a non-empty page.
                page++;
                isRequest = false;
            } else {

                // An empty page removes a leading placeholder only when another row exists, then
                // stops paging.
                if (mDatas.size() > 1 && mDatas.get(0).isLoading) {
                    mAdapter.delete(0);
                    mAdapter.notifyItemChanged(0);
                }
                hasNext = false;
            }
        }
    };

    /**
     * Adds a preview voice bubble at the end while recording. The adapter remembers it,
     * onRecordComplete turns it into the real message, and removePreViewRecord takes it out when
     * recording is cancelled or bad.
     */
    private void addPreViewRecord() {
        Message message = new Message();
        message.messageType = "2";
        message.isLeft = false;
        message.hasSensitive = false;
        message.sendtype = -1;
        message.msgId = MessageIdGenerator.makeStringId();
        message.content = "";
        message.url = myUrl;
        message.time = getTime();
        message.voicePath = "";
        message.voiceInterval = 1;
        message.isPreview = true;
        mDatas.add(message);
        mAdapter.setPreViewItem(message);
        int position = mDatas.size() - 1;
        mAdapter.notifyItemInserted(position);
        mRecyclerView.scrollToPosition(position);
    }

    /**
     * Linear scan of all rows by msgId. Rows with a null msgId never match, and an empty list
     * means no duplicate.
     */
    private boolean isMessageDuplicate(Message message) {
        if (mDatas == null || mDatas.size() < 1) {
            return false;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).msgId != null && mDatas.get(i).msgId.equals(message.msgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only types "0", "1005" and "1" are tracked for read receipts; other incoming types are never
     * added to mUnReadList.
     */
    private void addUnreadList(Message message) {
        if ("0".equals(message.messageType) || TextUtils.equals("1005", message.messageType) || TextUtils.equals("1", message.messageType)) {
            mUnReadList.add(message.msgId);
        }
    }

    /**
     * Attaches the extra even when it is null, and sets the link only when an extra exists.
     */
    private Message appendMessageForSystemPrompt(Message message, ImExtra imExtra) {
        if (imExtra != null) {
            message.link = imExtra.getSysClickUrl();
        }
        message.imExtra = imExtra;
        return message;
    }

    /**
     * Link is null when the extra did not parse.
     */
    private Message appendMessageForWalkInfo(Message message, ImExtra imExtra) {
        message.link = imExtra != null ? imExtra.getRecommendAboardRouteUrl() : null;
        return message;
    }

    /**
     * \u5efa\u7acb Im \u4f1a\u8bdd, \u542f\u52a8IM \u9996\u6b21 &\u624b\u52a8\u91cd\u8bd5
     */
    private void buildSession() {
        // A new request id for each attempt. Both callbacks ignore replies once mSessionId is set,
        // so a retry after success does nothing, and a failure shows the error page only for the
        // latest request id.
        mbuildSessionMsgId = MessageIdGenerator.makeStringId();
        ImLogger.logInfoTagged("___IM ", "buildSession() ->\u53d1\u9001\u6570\u636e cmd=8 ");
        EmbedmentUtil.click("F000024", "buildSession", mbuildSessionMsgId);
        IMContainerProxy.sendTryTalkMessage(mbuildSessionMsgId, mOppositeId, mOppositeType + "", mBizLine, mStartImConfig, new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
                ImLogger.logInfoTagged(TAG, "buildSession() -> \u4f1a\u8bdd\u5931\u8d25  " + error);
                if (!TextUtils.isEmpty(mSessionId)) {
                    return;
                }
                if (!msgId.equals(mbuildSessionMsgId)) {
                    return;
                }
                showError();
                EmbedmentUtil.click("F000024", "fail  cmd=" + cmd, error, "msgId=" + msgId);
            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {
                EmbedmentUtil.click("F000024", "succ cmd=" + cmd, response, "msgId=" + msgId);
                ImLogger.logInfoTagged("___IM ", "buildSession() -> \u4f1a\u8bdd\u6210\u529f  " + response + "\t mSessionId=" + mSessionId);
                if (!TextUtils.isEmpty(mSessionId)) {
                    return;
                }
                // On success the session id is stored. The opposite id and type may be replaced by
                // the server's values in both the fields and mStartImConfig, and
                // requestSessionData then shows the input bar and loads page 1.
                TalkCreateResponse.Content content = JsonUtil.parseObject(response, TalkCreateResponse.class).getContent();
                if (content == null) {
                    return;
                }
                // A reply with no session id leaves the screen waiting with the input bar hidden.
                if (content.getSessionId() == null) {
                    return;
                }
                mSessionId = content.getSessionId();
                if (!TextUtils.isEmpty(content.getUid())) {
                    mOppositeId = content.getUid();
                    mOppositeType = content.getUtype();
                    mStartImConfig.setOppositeId(content.getUid());
                    mStartImConfig.setOppositeType(content.getUtype());
                }
                requestSessionData();
            }
        });
    }

    /**
     * Closes the record dialog, stops the voice button and removes the preview bubble, in that
     * order. onPause and onRecordCancel both call it.
     */
    private void cancelRecord() {
        ImRecordDialogManager.dismiss();
        mTvVoice.cancelRecord();
        removePreViewRecord();
    }

    private void clearUnread() {
        // The order id is empty when no order info was passed. The server reply is not acted on.
        String orderId = "";
        if (mOrderChatInfo != null) {
            orderId = mOrderChatInfo.getOrderId();
        }
        IMContainerProxy.sendClearRedCountMessage(mOppositeId, mOppositeType, orderId, new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {

            }
        });
    }

    /**
     * Sends the clear-unread message before finishing.
     */
    private void closeConversation() {
        clearUnread();
        shutDownResource();
        finish();
    }

    /**
     * \u5904\u7406\u6b65\u884c\u5f15\u5bfc/\u7cfb\u7edf\u63d0\u793a \u5c55\u793a
     */
    private void createwWalkInfoOrSystemPromptView(P2pResponse response, int cmd) {
        // Builds a row from a cmd 55 or 56 push, stamped with the device clock rather than server
        // time. 56 becomes a type -5 row with a route link, and 55 a type 9 row carrying the
        // prompt extra.
        Message message = new Message();
        message.time = System.currentTimeMillis();
        message.msgId = response.getMsgId();
        message.content = response.getContent().getMsg();

        ImExtra imExtra = JsonUtil.parseObject(response.getExtra(), ImExtra.class);
        if (cmd == 56) {
            message.messageType = "-5";
            appendMessageForWalkInfo(message, imExtra);
        } else if (cmd == 55) {
            message.messageType = "9";
            appendMessageForSystemPrompt(message, imExtra);
        } else {
            ImLogger.logInfo(getString(R.string.sdk_im_debug_create_walk_info_system_prompt_view_error_call) + response);
        }
        // Appended at the bottom, scrolled to and acknowledged right away, so it never counts
        // toward the new-message banner.
        mDatas.add(message);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        mRecyclerView.smoothScrollToPosition(mDatas.size() - 1);
        sendRead(message);
    }

    private void findView() {
        // Looks up views and wires the back, close and full-chat buttons.
        mIvBack = findViewById(R.id.bt_back);
        findViewById(R.id.bt_back).setOnClickListener(this);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mTvFullChat = findViewById(R.id.tv_full_chat);
        mTvFullChat.setOnClickListener(this);
        mIvSvipTag = findViewById(R.id.iv_svip);
        mRecyclerView = findViewById(R.id.im_talk_rv);
        mEditText = findViewById(R.id.im_et);
        mScroolQuick = findViewById(R.id.scrool_quick);
        im_fr_quick_load = findViewById(R.id.im_fr_quick_load);
        mTvNewMessage = findViewById(R.id.tv_new_message);

        mBottom = findViewById(R.id.im_talk_bottom);
        mBtSend = findViewById(R.id.bt_send);

        im_img_quick_select = findViewById(R.id.im_img_quick_select);
        im_img_camera = findViewById(R.id.iv_camera);

        mViewError = findViewById(R.id.im_chat_error);
        mTitle = findViewById(R.id.im_tv_title);
        mTvNotChat = findViewById(R.id.im_tv_route_complete);
        mTvVoice = findViewById(R.id.im_tv_voice);
        // Voice and camera start disabled; refreshBottomInputUiDependStatus with status 1 enables
        // them.
        mTvVoice.setClickable(false);
        im_img_camera.setEnabled(false);
        mPanelRoot = findViewById(R.id.panel_root);
        // Called on mPanelRoot with its own id, so this returns mPanelRoot itself; quickLayout and
        // mPanelRoot are the same view.
        quickLayout = mPanelRoot.findViewById(R.id.panel_root);
        mQuickAddVr = findViewById(R.id.im_fr_quick_add);

        mBottomContainer = findViewById(R.id.bottom_layout);
        mBottomMarginViewWhenKeyboardShow = findViewById(R.id.im_chat_keyboard_show_bottom_margin_view);
    }

    private String getBottomInputPromptTextIfCannotInput() {
        // Text given with the order wins. Otherwise status 3 gets the quick-reply-only string, and
        // any other case gets the generic cannot-chat string.
        if (mOrderChatInfo != null && !TextUtils.isEmpty(mOrderChatInfo.getBottomInputPromptTextIfCannotChat())) {
            return mOrderChatInfo.getBottomInputPromptTextIfCannotChat();
        } else if (mOrderChatInfo != null && mOrderChatInfo.getChatStatus() == 3) {
            return LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_before_trip_you_can_chat_only_with_sytem_quick_reply);
        }
        return LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_current_order_status_cannot_chat);
    }

    private String getExtra(int voiceInterval, @Nullable QuickReply quickReply, int imageWidth, int imageHeight) {
        // Needs mOrderChatInfo to be non-null, since it reads the order id and status directly.
        return UiData.getImExtra(mBizLine, mOrderChatInfo.getOrderId(), mOrderChatInfo.getOrderStatus(), userType, voiceInterval, mStartImConfig.getUserSubtype(), quickReply, imageWidth, imageHeight);
    }


    @NonNull
    private Message getMessage(MessageInfoResponse.Content content) {
        // Minimal conversion used for messages pulled after reconnecting. A voice entry takes its
        // length from the extra.
        Message message = new Message();
        message.content = content.getContent();
        message.time = content.getTimestamp();
        message.msgId = content.getMsgId();
        message.messageType = content.getDataType();
        if ("2".equals(message.messageType)) {
            // A voice entry takes its length from the extra; without one it keeps length 0.
            ImExtra extra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
            if (extra != null) {
                message.voiceInterval = extra.getVoiceLength();
            }
        }
        return message;
    }

    private long getTime() {
        // Server-adjusted clock, used for outgoing message times so they sort against server
        // timestamps.
        return ServerTimeUtil.currentServerTime();
    }

    private void handleFirstVoice() {
        // Shows the voice guide only while the stored "first_in" value is not "first"; it stores
        // that value before showing.
        String sp = ImSpUtil.getString("first_in", "null");
        if (!sp.equals("first")) {
            ImSpUtil.saveString(context, "first_in", "first");
            showGuideDialog();
        }
    }

    private void hideGuideDialog() {
        // Safe to call before the dialog was ever created.
        if (guideDialog == null) {
            return;
        }
        if (guideDialog.isShowing()) {
            guideDialog.dismiss();
        }
    }

    private void hidePanel() {
        mPanelRoot.setVisibility(View.GONE);
    }

    private void hidePanelAndKeyboard() {
        // Chat status 3 keeps the quick-reply panel open. List touches and drags, which call this,
        // then leave it in place. Needs mOrderChatInfo to be non-null.
        if (mOrderChatInfo.getChatStatus() == 3) {
            ImLogger.logInfoTagged(TAG, "CHAT_ONLY_WITH_SYSTEM_QUICK_REPLY \u72b6\u6001\uff0c\u4e0d\u53ef\u9690\u85cf\u952e\u76d8 ");
            return;
        }
        ImLogger.logInfoTagged(TAG, "hidePanelAndKeyboard()");
        KPSwitchConflictUtil.hidePanelAndKeyboard(quickLayout);
        im_img_quick_select.setSelected(false);
    }

    private void initData() {
        // Also run by the retry button and by clearData. It resets the title without a name, hides
        // the input bar, goes online again and refetches the avatar and chat config.
        initKeyboard();
        im_img_quick_select.setSelected(true);
        mTitle.setText(UiData.getTitle(this, mOppositeType, null/*  \u9996\u6b21\u8bf7\u6c42\u672a\u5f97\u5230\u670d\u52a1\u7aef\u6570\u636e */, ConversationImHepler.getBizLineCompatibleUserSubtype(mBizLine, mStartImConfig)));
        getPhotoUrl();
        processBottomStatus(BOTTOM_STATUS_BUILD_TALKING_1);
        onLineForBuildTalk();
        getChatConfig();
        OssServerManager.getInstance().refreshOssUrl();
        handleFirstVoice();
    }

    private void initKeyboard() {

        // The panel is sized by the layout rather than by the saved keyboard height.
        mPanelRoot.setIgnoreRecommendHeight(true);

        // On every keyboard change the list scrolls to the bottom after layout. A shown keyboard
        // hides the panel and sizes a spacer to the keyboard height, and a hidden keyboard removes
        // the spacer.
        mOnGlobalLayoutListener = KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollToBottom();
                    }
                });

                if(!isShowing){
                    mBottomMarginViewWhenKeyboardShow.setVisibility(View.GONE);
                } else {
                    hidePanel();
                    mBottomMarginViewWhenKeyboardShow.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = mBottomMarginViewWhenKeyboardShow.getLayoutParams();
                    lp.height = KeyboardUtil.getKeyboardHeight(ConversationActivity.this.getApplicationContext());
                    mBottomMarginViewWhenKeyboardShow.setLayoutParams(lp);
                }

                // The bottom container goes back to wrap-content after each keyboard change.
                ViewGroup.LayoutParams lp = mBottomContainer.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mBottomContainer.setLayoutParams(lp);

                // When the panel is already gone and the keyboard closes, the quick-select icon
                // keeps its state. Otherwise it is selected only while the keyboard is hidden.
                if (mPanelRoot.getVisibility() == View.GONE) {
                    //  \u5728\u9690\u85cf\u72b6\u6001, \u7ee7\u7eed\u5173\u95ed, \u5219\u4e0d\u8981\u6539\u5bf9\u5e94IconSelect
                    if (!isShowing) {
                        return;
                    }
                }
                im_img_quick_select.setSelected(!isShowing);
            }
        });

        // Toggling between panel and keyboard: the panel side removes the spacer at once, and the
        // keyboard side restores it 250 ms later at the keyboard height. Both scroll to the bottom
        // and select the quick icon.
        KPSwitchConflictUtil.attach(mPanelRoot, mEditText,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View switchView, boolean switchPanel) {
                        if (switchPanel) {
                            mBottomMarginViewWhenKeyboardShow.setVisibility(View.GONE);
                        } else {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBottomMarginViewWhenKeyboardShow.setVisibility(View.VISIBLE);
                                    ViewGroup.LayoutParams lp = mBottomMarginViewWhenKeyboardShow.getLayoutParams();
                                    lp.height = KeyboardUtil.getKeyboardHeight(ConversationActivity.this.getApplicationContext());
                                    mBottomMarginViewWhenKeyboardShow.setLayoutParams(lp);
                                }
                            }, 250);
                        }
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollToBottom();
                            }
                        });
                        im_img_quick_select.setSelected(true);
                        ImLogger.logInfoTagged(TAG, "[onClickSwitch] is switchToPanel:" + switchPanel);
                        if (switchPanel) {
                            ImLogger.logInfoTagged(TAG, "[onClickSwitch] 111");
                        } else {
                            ImLogger.logInfoTagged(TAG, "[onClickSwitch] 222");
                        }
                    }
                },


                new KPSwitchConflictUtil.SubPanelAndTrigger(quickLayout, im_img_quick_select)
        );


    }

    /**
     * \u5373\u5c06\u9690\u85cfIm \u9875\u9762\u9700\u8981\u505a\u5185\u5bb9.
     */
    private void shutDownResource() {

    }

    private void onLineForBuildTalk() {
        // Shows loading under mTag. Success only logs; the session step starts when the cmd 2
        // reply arrives in onWebSocketNotification, and failure shows the error page.
        ImToast.showLoading(this, true, mTag);

        EmbedmentUtil.click("F000028");

        IMContainerProxy.sendOnlineMessage(new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
                ImLogger.logInfoTagged(TAG, "onLineForBuildTalk  cmd=2,  \u53d1\u9001\u5931\u8d25 ");
                EmbedmentUtil.click("F000028", "cmd=2,error");
                showError();
            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {
                ImLogger.logInfoTagged(TAG, "onLineForBuildTalk  cmd=2,  \u53d1\u9001\u6210\u529f ");
                EmbedmentUtil.click("F000028", "cmd=2,ok");
            }
        });
    }


    private void preUpLoadImage(Message message) {
        // Files up to PICTURE_MAX_SIZE upload directly on the calling thread, and larger ones are
        // compressed on AsyncTask's pool first. A missing file does nothing, and any exception is
        // only printed.
        synchronized (CustomerServiceIMActivity.class) {
            try {
                File outFile = new File(message.imagePath);
                if (outFile.exists()) {
                    if (outFile.length() <= PICTURE_MAX_SIZE) {
                        ImLogger.logInfoTagged(TAG, "\u56fe\u7247\u5c0f\u4e8e800k");
                        realUploadImage(outFile, message);
                    } else {
                        ImLogger.logInfoTagged(TAG, "\u56fe\u7247\u5927\u4e8e800k");
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CompressRunnable(message));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Message produceCommonMsg(String messageType) {
        return produceCommonMsg(new Message(), messageType);
    }

    private void realUploadImage(File file, Message message) {
        // A null file, which is what a failed compression passes in, marks the image failed in the
        // adapter without a network call.
        if (file == null || !file.exists()) {
            message.isImageUploaded = false;
            mAdapter.uploadImageFailed(message.msgId);
            return;
        }
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        // Images go to the same "1/upload" endpoint as voice, with the token from
        // BasicInfoManager.
        String voiceUrl = BasicInfoManager.getInstance().getVoiceUrl() + "1/upload";
        RxHelper.wrap(ImServer.server().upload(BasicInfoManager.getInstance().getToken(), voiceUrl, part)).subscribe(new ToastSubscriber<VoicePath>() {
            @Override
            protected void onCCSuccess(VoicePath voicePath) {
                ImLogger.logInfoTagged(TAG, JsonUtil.toJsonString(voicePath));

                // The returned file path replaces both imageUrl and content before sending as type
                // 1 over the socket.
                message.imageUrl = voicePath.getFile();
                message.content = voicePath.getFile();
                message.isImageUploaded = true;
                sendMessage(1, message);
            }

            @Override
            protected void onFailed(int code, String msg) {
                ImLogger.logInfoTagged(TAG, "upload photo onFailed");
                super.onFailed(code, msg);
                message.isImageUploaded = false;
                mAdapter.uploadImageFailed(message.msgId);
            }
        });
    }

    private void refreshBottomInputUiDependStatus(int chatStatus) {
        // Status 1 enables all inputs. Status 2 only shows the overlay text and leaves the
        // controls as they were. Status 3 disables text, quick select, voice and camera and shows
        // the prompt as the hint.
        switch (chatStatus) {
            case 1:
                mTvNotChat.setVisibility(View.INVISIBLE);
                mEditText.setEnabled(true);
                mEditText.setHint(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_please_input_content));
                im_img_quick_select.setEnabled(true);
                mTvVoice.setEnabled(true);
                mTvVoice.setClickEffect(true);
                im_img_camera.setEnabled(true);
                break;
            case 2:
                mTvNotChat.setVisibility(View.VISIBLE);
                mTvNotChat.setText(getBottomInputPromptTextIfCannotInput());
                break;
            case 3:
                mTvNotChat.setVisibility(View.INVISIBLE);
                mEditText.setEnabled(false);
                mEditText.setHint(getBottomInputPromptTextIfCannotInput());
                im_img_quick_select.setEnabled(false);
                mTvVoice.setEnabled(false);
                mTvVoice.setClickEffect(false);
                im_img_camera.setEnabled(false);
                break;
            default:
        }
    }

    private void refreshPanelDependStatus() {
        // Any status other than 2 opens the quick-reply panel; status 2 closes panel and keyboard.
        if (mOrderChatInfo.getChatStatus() != 2) {
            KPSwitchConflictUtil.showPanel(quickLayout);
        } else {
            hidePanelAndKeyboard();
        }
    }

    private void refreshQuickAddVrDependStatus() {
        // Status defaults to 1 without order info. The add-custom-reply entry shows only when the
        // config allows it and the status is not 3.
        int currentStatus = 1;
        if (mStartImConfig != null && mStartImConfig.getOrderChatInfo() != null
        ) {
            currentStatus = mStartImConfig.getOrderChatInfo().getChatStatus();
        }

        if (mStartImConfig.isAddCustomQuickReply() && currentStatus != 3) {
            mQuickAddVr.setVisibility(View.VISIBLE);
        } else {
            mQuickAddVr.setVisibility(View.GONE);
        }

    }

    private void removePreViewRecord() {
        mAdapter.removePreView();
    }

    private void requestSessionData() {
        // Hides the error page, then builds a session if none exists, or shows the input bar and
        // requests the next history page.
        mViewError.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mSessionId)) {
            buildSession();
        } else {
            processBottomStatus(BOTTOM_STATUS_BUILD_SUCC_2);
            sendReadMore();
        }
    }

    private void requstNewData() {

        // The last row's time is the cursor for pulling unread messages. Callers reach this only
        // with a non-empty list, since get(0) on an empty list would throw.
        int index = mDatas.size() - 1;
        if (index < 0) {
            index = 0;
        }
        Message message = mDatas.get(index);
        IMContainerProxy.sendPullUnReadMessages(MessageIdGenerator.makeStringId(), mSessionId, message.time + "", new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
                EmbedmentUtil.click("F000022", "fail cmd=" + cmd, error, msgId);
            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {
                EmbedmentUtil.click("F000022", "succ cmd=" + cmd, response, msgId);

                MessageInfoResponse messageInfoResponse = JsonUtil.parseObject(response, MessageInfoResponse.class);
                ArrayList<MessageInfoResponse.Content> list = messageInfoResponse.getContent();
                if (list == null || list.size() == 0) {
                    return;
                }

                // Walks the reply from end to start and appends each kept row. Only rows from the
                // opposite user or type 7 are kept, and there is no duplicate check here.
                for (int i = list.size() - 1; i >= 0; i--) {
                    MessageInfoResponse.Content content = list.get(i);
                    Message message = getMessage(content);
                    if (mOppositeId.equals(content.getUid()) || content.getDataType().equals("7")) {
                        message.url = mOtherUrl;
                        message.isLeft = true;
                        message.sendtype = 2;
                        if (message.messageType.equals("7")) {
                            message.messageType = "-5";
                            message.sendtype = -10;

                            ImExtra imExtra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
                            String recommendAboardRouteUrl = "";
                            if (imExtra != null) {
                                recommendAboardRouteUrl = imExtra.getRecommendAboardRouteUrl();
                            }
                            message.link = recommendAboardRouteUrl;
                        }
                        addUnreadList(message);

                        if (ImHelper.isRemindVersionLowMsgType(message.messageType)) {
                            message = ImHelper.setMsgTypeOtherAndUpgradeContent(message, ConversationActivity.this);
                        }

                        mDatas.add(message);
                    }
                }
                // A full refresh follows the batch append, then the list jumps to the bottom and
                // sends the new unread ids.
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(mDatas.size() - 1);
                sendRead();
            }
        });
    }

    private void resetData(Bundle bundle, boolean isFirstIn) {
        // Records the current opposite in mThirds when the banner still counts messages.
        if (mNewcount > 0) {
            mThirds.add(mOppositeId);
        }

        mStartImConfig = bundle.getParcelable("key_start_im_conversation_config");
        ImLogger.logInfoTagged(TAG, "resetData() -> ImStartImConfig = " + mStartImConfig);

        // Without a start config the screen finishes and no further fields are set.
        if (mStartImConfig == null) {
            ImLogger.logError(TAG, "\u4f20\u9012\u7684 mStartImConfig \u4e3anull");
            finish();
            return;
        }

        // The biz line from the extras is pushed to BasicInfoManager when not empty and checked
        // together with the config.
        mBizLine = bundle.getString("key_start_im_biz_line");
        BasicInfoManager.getInstance().setBizLineIfNotEmpty(mBizLine);
        ConversationImHepler.checkImConfig(this, mStartImConfig, mBizLine);

        mOppositeId = mStartImConfig.getOppositeId();
        userType = BasicInfoManager.getInstance().getUtype();
        mOppositeType = mStartImConfig.getOppositeType();
        mOrderChatInfo = mStartImConfig.getOrderChatInfo();

        myUrl = ConversationImHepler.getMyAvatarUrl(mBizLine);

        // With isFirstIn true the data is cleared and initData runs again; retrieveData passes
        // false because initView runs initData itself.
        if (isFirstIn) {
            clearData();
        }
    }

    private void scrollToBottom() {
        // Does nothing on an empty list.
        if (mDatas != null && mDatas.size() >= 1) {
            int bottomIndex = mDatas.size() - 1;
            mRecyclerView.scrollToPosition(bottomIndex);
        }
    }

    private void sendMessage(int type, Message message) {
        // Sends an image message as type 1. Failure sets sendtype 3. A reply without content sets
        // 2 and tracks the message for receipts, and code 202 sets hasSensitive and scrolls to the
        // row after 100 ms.
        IMContainerProxy.sendCSMessage(MessageGenerator.conversationP2pRequest(getExtra(0, null, message.imageWidth, message.imageHeight), (byte) type, mSessionId, BasicInfoManager.getInstance().getBizLine(), message, mStartImConfig), new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {
                message.sendtype = 3;
                mAdapter.notifyItemChanged(mDatas.indexOf(message));
            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {
                ReceivedMessage r = JsonUtil.parseObject(response, ReceivedMessage.class);
                if (r.getContent() == null) {
                    message.sendtype = 2;
                    mUnReadMessages.add(message);
                    mAdapter.notifyItemChanged(mDatas.indexOf(message));
                } else if (r.getContent().getCode() == 202) {
                    message.hasSensitive = true;
                    mAdapter.notifyItemChanged(mDatas.indexOf(message));
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mDatas.indexOf(message));
                        }
                    }, 100);
                } else {
                    mAdapter.notifyItemChanged(mDatas.indexOf(message));
                }
            }
        });
    }

    private void sendRead() {
        // The banner always hides, even with nothing to send.
        mTvNewMessage.setVisibility(View.GONE);
        if (mUnReadList.size() == 0) {
            return;
        }
        mNewcount = 0;
        // Sends a copy, so ids added while the request is in flight stay. On success only the ids
        // sent are removed; on failure all stay for the next call.
        ArrayList<String> strings = new ArrayList<>();
        strings.addAll(mUnReadList);
        IMContainerProxy.sendReadMessage(mSessionId, strings, new MessageSendCallBack() {
            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {
                mUnReadList.removeAll(strings);
            }

            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {

            }
        });
    }

    /**
     * \u9605\u8bfbSessoinId \u4f1a\u8bdd\u4e0b\u7684 \u5176\u4ed6\u6700\u540e\u4e00\u6b21\u804a\u5929
     */
    private void sendReadMore() {
        // Requests 20 entries before mLastTime; the page size matches the "fewer than 20" end
        // check in messageListCallBack.
        isRequest = true;
        IMContainerProxy.sendReadMoreMessage(mSessionId, mLastTime + "", 20, messageListCallBack);
    }

    private void showError() {
        // Always ends loading; the error page shows only while no row is displayed.
        ImToast.hideLoading(mTag);
        if (mDatas.size() > 0) {
            return;
        }
        mViewError.setVisibility(View.VISIBLE);
        ImLogger.logInfoTagged(TAG, "showError() -> \u663e\u793a\u9519\u8bef\u9875\u9762");
    }

    private void showGuideDialog() {
        // Built once and reused. The window is resized to full screen after the first show. Back
        // cannot dismiss it; a tap on the root or the button does.
        if (guideDialog == null) {
            guideDialog = new AppCompatDialog(this, R.style.im_full_screen_dialog);
            guideDialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            guideDialog.setContentView(R.layout.sdk_im_voice_full_screen_guide_default);
            guideDialog.setCancelable(false);
            guideDialog.show();
            guideDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            final Window dialogWindow = guideDialog.getWindow();
            TextView dialogImKnown = dialogWindow.findViewById(R.id.im_btn_known);

            View dialogImDialogRoot = dialogWindow.findViewById(R.id.im_dialog_root);
            dialogImDialogRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuideDialog();
                }
            });

            dialogImKnown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuideDialog();
                }
            });

            ((TextView) dialogWindow.findViewById(R.id.fullScreenGuideTitleTv))
                    .setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_guide_record_voice_guide));
            ((TextView) dialogWindow.findViewById(R.id.im_btn_known))
                    .setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_guide_i_known));
            ((TextView) dialogWindow.findViewById(R.id.im_dialog_guide_text))
                    .setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_guide_1_up_down_scorll_cancel_send));
            ((TextView) dialogWindow.findViewById(R.id.im_dialog_guide_2_text))
                    .setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_guide_2_long_press_can_record_voice));
            ((TextView) dialogWindow.findViewById(R.id.im_dialog_guide_3_text))
                    .setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_guide_3_release_hand_can_send_voice));
            ((ImageView) dialogWindow.findViewById(R.id.im_divider_image)).setBackground(LocaleUtil.getLocalContext(this).getResources().getDrawable(R.drawable.sdk_im_img_guide));
        }
        // Later calls only re-show it when it is hidden.
        if (guideDialog.isShowing()) {
            return;
        }
        guideDialog.show();
    }

    private void smoothScrollToBottom(long delayMillis) {
        // A plain jump rather than an animated scroll, run after the delay so freshly inserted
        // rows are laid out.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(mDatas.size() - 1);
            }
        }, delayMillis);
    }

    private void startCamera() {
        // Opens the camera only when the CAMERA permission is granted; the photo comes back
        // through onActivityResult.
        ExplainRequest request = ExplainRequest.with(this);
        request.setPermission(Manifest.permission.CAMERA);
        request.request(new ResultCallbackAdapter() {
            @Override
            public void onFail() {
                super.onFail();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess() {
                PhotoPlugin.startForCamera(ConversationActivity.this);
            }
        });
    }

    private void switchFullUIChat(boolean isFullScreen) {
        // Half screen dims behind at 0.5, uses a rounded top, a 100 dp top margin and a 57 dp
        // toolbar, and shows close and full-chat. Full screen uses white, no margin, a 44 dp
        // toolbar and the back button.
        isHalfScreen = !isFullScreen;
        if (!isFullScreen) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.dimAmount = 0.5f;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
            findViewById(R.id.chat).setBackgroundResource(R.drawable.sdk_im_shape_white_top_r16);
            ((FrameLayout.LayoutParams) findViewById(R.id.chat).getLayoutParams()).topMargin = SizeUtil.dpToPx(100);
            findViewById(R.id.fl_toolbar).getLayoutParams().height = SizeUtil.dpToPx(57);
            mTvFullChat.setVisibility(View.VISIBLE);
            mIvClose.setVisibility(View.VISIBLE);
            mIvBack.setVisibility(View.GONE);
            mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            findViewById(R.id.chat).setBackgroundColor(Color.WHITE);
            ((FrameLayout.LayoutParams) findViewById(R.id.chat).getLayoutParams()).topMargin = SizeUtil.dpToPx(0);
            findViewById(R.id.fl_toolbar).getLayoutParams().height = SizeUtil.dpToPx(44);
            mTvFullChat.setVisibility(View.GONE);
            mIvClose.setVisibility(View.GONE);
            mIvBack.setVisibility(View.VISIBLE);
            mTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    private void upLoad(Message message) {
        // Uploads the recorded voice file. On success the returned path becomes content and a type
        // 2 request carries the voice length in its extra.
        final File file = new File(message.voicePath);
        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part part =
                MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        String voiceUrl = BasicInfoManager.getInstance().getVoiceUrl() + "1/upload";
        RxHelper.wrap(ImServer.server().upload(BasicInfoManager.getInstance().getToken(), voiceUrl, part)).subscribe(new ToastSubscriber<VoicePath>() {
            @Override
            protected void onCCSuccess(VoicePath voicePath) {
                message.content = voicePath.getFile();
                P2pRequest request = MessageGenerator.conversationP2pRequest(getExtra(message.voiceInterval, null, 0, 0), 2, mSessionId, mBizLine, message, mStartImConfig);
                // The request is kept on the message so repeatMessage can resend it without
                // building it again.
                message.socketMessage = request;
                mPresenter.sendMessageWithCallback(request, message);
            }

            @Override
            protected void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // A failed upload leaves content empty and sets sendtype 3; repeatMessage then
                // uploads it again.
                message.sendtype = 3;
                mAdapter.notifyItemChanged(mDatas.indexOf(message));
            }
        });
    }

    private void updateTripStatus() {
        // Refreshes the input bar, panel and add-reply entry from the current chat status, in that
        // order.
        refreshBottomInputUiDependStatus(mOrderChatInfo.getChatStatus());
        refreshPanelDependStatus();
        refreshQuickAddVrDependStatus();
    }

    private void uploadLocalImage(String imagePath) {
        File file = new File(imagePath);
        // A missing file adds no row.
        if (!file.exists()) {
            return;
        }

        Message message = produceCommonMsg("1");
        // Width and height come from BitmapUtil with rotation taken into account, and travel in
        // the message extra.
        int[] wh = BitmapUtil.getPictureSizeWithDegree(imagePath);
        message.imageWidth = wh[0];
        message.imageHeight = wh[1];
        message.isPreview = false;
        message.isLeft = false;
        message.hasSensitive = false;
        message.sendtype = -1;
        message.msgId = MessageIdGenerator.makeStringId();
        message.content = "";
        message.url = myUrl;
        message.voicePath = "";
        message.voiceInterval = 0;
        message.imagePath = imagePath;
        // Content ends as the local path, which shows the image until realUploadImage replaces it
        // with the uploaded path.
        message.content = imagePath;
        message.isImageReady = true;
        message.isImageUploaded = false;
        mDatas.add(message);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();
        // The row is shown before upload starts, so the user sees it right away.
        preUpLoadImage(message);
    }

    @Override
    public void addMessageToChatRv(Message message) {
        mDatas.add(message);
        int position = mDatas.size() - 1;
        mAdapter.notifyItemInserted(position);
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void addMessageToChatRvAndSend(Message message) {
        P2pRequest request;
        // Builds a type 0 request with the quick reply, if any, in the extra, and keeps it on the
        // message for resending.
        request = MessageGenerator.conversationP2pRequest(getExtra(message.voiceInterval, message.quickReply, 0, 0), NumberUtil.toInt("0"), mSessionId, mBizLine, message, mStartImConfig);
        message.socketMessage = request;
        addMessageToChatRv(message);
        // The only place mLastSendTime changes, so the MIN_TIME check counts from the last text or
        // quick reply sent.
        mLastSendTime = System.currentTimeMillis();
        mPresenter.sendMessageWithCallback(request, message);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Records the box height before the edit, capped at max lines. For example, 7 lines at
        // most 5 with line height 40 gives 200. It also records the top row's position and offset.
        View view = mLayoutManager.getChildAt(0);
        int line = mEditText.getLineCount();
        int lineHeight = mEditText.getLineHeight();
        int maxLine = mEditText.getMaxLines();
        mHeight = (line > maxLine ? maxLine : line) * lineHeight;
        if (view != null) {
            lastOffset = view.getTop();
            lastPosition = mLayoutManager.getPosition(view);
        }
    }

    public void clearData() {
        // Resets rows, unread tracking, avatar and paging to the first page, then runs initData to
        // start online and session setup again.
        mDatas.clear();
        mUnReadMessages.clear();
        mUnReadList.clear();
        mOtherUrl = null;
        page = 1;
        mLastTime = 0L;
        mNewcount = 0;
        mThirds.remove(mOppositeId);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        initData();
    }

    public void enableTakePhoto(boolean enable) {
        // Shows or hides the camera button, and records an analytics event with app type, biz line
        // and user type when shown.
        im_img_camera.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            Map<String, String> param = new HashMap<>(3);
            param.put("param1", BasicInfoManager.getInstance().getAppType());
            param.put("param2", BasicInfoManager.getInstance().getBizLine());
            param.put("param3", ConversationImHepler.getUserTypeCompatibleBizLineForQuickReply(BasicInfoManager.getInstance().getBizLine(), mStartImConfig));
            UXTrack.trackEventImmediate("E051501", null, param);
        }
    }

    @Override
    public void finish() {
        // Half-screen mode closes with the bottom slide animations.
        super.finish();
        if (isHalfScreen) {
            overridePendingTransition(R.anim.sdk_im_bottom_in, R.anim.sdk_im_bottom_out);
        }
    }

    public void getChatConfig() {
        // Skipped without order info; the presenter takes the request from there.
        if (mOrderChatInfo == null) {
            return;
        }
        mPresenter.getChatConfig(mOrderChatInfo.getOrderId(), mBizLine, mOrderChatInfo.getOrderStatus(), mStartImConfig);
    }

    public void getPhotoUrl() {
        // The first photo becomes the other side's avatar, and a full refresh lets existing
        // bubbles pick it up. The first name goes into the title, except on the CEEU biz line,
        // where no name is passed.
        String uidType = ConversationImHepler.getPhotoUidTypeForImPhotoListApi("" + mOppositeType, mBizLine, mStartImConfig);
        RxHelper.wrap(ImServer.server().getPhotoUrl(BasicInfoManager.getInstance().getUid(), uidType, mOppositeId)).subscribe(new ToastSubscriber<ArrayList<PhotoUrl>>() {
            @Override
            protected void onCCSuccess(ArrayList<PhotoUrl> photoUrls) {
                if (photoUrls == null || photoUrls.size() == 0) {
                    return;
                }
                mOtherUrl = photoUrls.get(0).getPhoto();
                mAdapter.notifyDataSetChanged();
                String beta = photoUrls.get(0).getName();
                beta = TextUtils.equals(mBizLine, BizLineEnum.CEEU.value) ? null : beta;
                String title = UiData.getTitle(ConversationActivity.this, mOppositeType, beta, ConversationImHepler.getBizLineCompatibleUserSubtype(mBizLine, mStartImConfig));
                mTitle.setText(title);
            }
        });
    }

    public void hideKeyboard(Context context) {
        ImLogger.logInfoTagged(TAG, "hideKeyboard()");
        // Hides the soft keyboard only when the input method is active and some view has focus.
        Activity activity = (Activity) context;
        if (null != activity) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), 0);
            }
        }

    }

    protected void initView() {
        // mTag is set before initData so the loading started there can be hidden by the same key.
        context = this;
        ImRecordDialogManager.init(this);
        mTag = System.currentTimeMillis();
        findView();
        // Half or full layout is applied before the list is built.
        switchFullUIChat(!isHalfScreen);
        mLayoutManager = new CatchLinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is bound to mDatas itself, not a copy.
        mAdapter = new ChatAdapter(this, mDatas, 1);
        mRecyclerView.setAdapter(mAdapter);
        mQuickUiAdapter = new QuickUiAdapter();
        mQuickUiAdapter.setLyout(this, mScroolQuick);
        ((TextView) findViewById(R.id.error_fail_try_agin_tv)).setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_get_conversation_fail_please_try_again));
        ((TextView) findViewById(R.id.im_tv_retry)).setText(LocaleUtil.getLocalContext(this).getString(R.string.im_btn_tip_retry_conversation));
        ((EditText) findViewById(R.id.im_et)).setHint(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_please_input_content));
        ((TextView) findViewById(R.id.tv_send)).setText(LocaleUtil.getLocalContext(this).getString(R.string.im_send_conversation));
        ((TextView) findViewById(R.id.im_tv_route_complete)).setText(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_current_order_status_cannot_chat));
        ((TextView) findViewById(R.id.tv_add_quick)).setText(LocaleUtil.getLocalContext(this).getString(R.string.im_add));
        ((TextView) findViewById(R.id.im_fr_quick_load_tv)).setText(LocaleUtil.getLocalContext(this).getString(R.string.loading_quick_text));
        ((TextView) findViewById(R.id.tv_new_message)).setText(LocaleUtil.getLocalContext(this).getString(R.string.new_message_conversation));
        // Clears the unread count, then starts the online and session sequence.
        clearUnread();
        initData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result is handled; the photo path comes from PhotoPlugin.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PhotoPlugin.REQUEST_CODE_CAMERA_IMAGE) {
            String imagePath = PhotoPlugin.getImage_path();
            ImLogger.logInfoTagged(TAG, "CAMERA_RESULT  image:" + imagePath);
            uploadLocalImage(imagePath);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes things in order: the add-quick-reply dialog first, then an open panel unless
        // status is 3, and only then the conversation.
        if (mQuickUiAdapter != null && mQuickUiAdapter.getAddQuickReplyDialog() != null
                && mQuickUiAdapter.getAddQuickReplyDialog().isShowing()) {
            mQuickUiAdapter.getAddQuickReplyDialog().dismiss(false);
            return;
        }
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            if (mOrderChatInfo != null && mOrderChatInfo.getChatStatus() != 3) {
                hidePanelAndKeyboard();
                return;
            }
        }
        closeConversation();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_new_message) {
            mRecyclerView.scrollToPosition(mDatas.size() - 1);
            sendRead();
        } else if (id == R.id.tv_send) {
            // Rejects sends closer than MIN_TIME, empty text and text over 100 characters.
            // Whitespace-only text such as "   " passes the length checks but trims to empty and
            // gets a toast.
            if (System.currentTimeMillis() - mLastSendTime < MIN_TIME) {
                ImToast.showToast(LocaleUtil.getLocalContext(this).getString(R.string.im_time_low));
                return;
            }
            String text = mEditText.getText().toString();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            if (text.length() > 100) {
                ImToast.showToast(getString(R.string.sdk_im_message_is_to_long_more_than_word_limit));
                return;
            }
            if (text.trim().length() != 0) {
                mEditText.setText("");
                mPresenter.wrapMessage(text, myUrl, null);
            } else {
                ImToast.showToast(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_input_content_can_not_empty));
            }
        } else if (id == R.id.bt_back || id == R.id.iv_close) {
            // Close and back both hide the keyboard and clear unread before finishing; only close
            // records an event.
            if (id == R.id.iv_close) {
                Map<String, String> param = new HashMap<>();
                param.put("param1", BasicInfoManager.getInstance().getAppType());
                UXTrack.trackEventWithParams("E053313", null, param);
            }
            hideKeyboard(this);
            clearUnread();
            finish();
        } else if (id == R.id.im_tv_retry) {
            initData();
        } else if (id == R.id.im_img_voice) {
            // A selected toggle means voice mode is on, so the stashed text returns. Otherwise the
            // current text is stashed and the input hidden.
            if (v.isSelected()) {
                mEditText.setEnabled(true);
                mEditText.setVisibility(View.VISIBLE);
                mEditText.setText(mImMessage);
                mEditText.setSelection(mImMessage.length());
            } else {
                hideKeyboard(this);
                mImMessage = mEditText.getText().toString();
                mEditText.setText("");
                mEditText.setEnabled(false);
                mEditText.setVisibility(View.INVISIBLE);
                mBtSend.setVisibility(View.GONE);
            }
            v.setSelected(!v.isSelected());
        } else if (id == R.id.iv_camera) {
            Map<String, String> param = new HashMap<>(3);
            param.put("param1", BasicInfoManager.getInstance().getAppType());
            param.put("param2", BasicInfoManager.getInstance().getBizLine());
            param.put("param3", ConversationImHepler.getUserTypeCompatibleBizLineForQuickReply(BasicInfoManager.getInstance().getBizLine(), mStartImConfig));
            UXTrack.trackEventWithParams("E051502", null, param);
            startCamera();
        } else if (id == R.id.tv_full_chat) {
            // Switches to full screen and resets the status bar to white.
            KeyboardUtil.hideKeyboard(getCurrentFocus());
            switchFullUIChat(true);
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true, R.color.im_white).init();
            Map<String, String> param = new HashMap<>();
            param.put("param1", BasicInfoManager.getInstance().getAppType());
            UXTrack.trackEventWithParams("E053312", null, param);
        }
    }

    public void onItemClickWalk(String url) {
        ImLogger.logInfoTagged(TAG, " \u70b9\u51fb\u6b65\u884c\u5f15\u5bfc ");
        // Passes the route link to the host's walk listener when one is registered, and only logs
        // otherwise.
        if (ServiceHelper.sServiceCbConfig != null && ServiceHelper.sServiceCbConfig.getConversationWalkListener() != null) {
            ConversationWalkInfo conversationWalkInfo = new ConversationWalkInfo();
            conversationWalkInfo.setBizline(BasicInfoManager.getInstance().getBizLine());
            conversationWalkInfo.setPath(url);
            conversationWalkInfo.setStartImConfig(mStartImConfig);
            ServiceHelper.sServiceCbConfig.getConversationWalkListener().onWalkInfo(conversationWalkInfo);
        } else {
            ImLogger.logInfo(getString(R.string.sdk_im_debug_business_not_config_walk_guide));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseConversationEvent(CloseConversationEvent closeConversationEvent) {
        ImLogger.logInfoTagged(TAG, "onCloseConversationEvent");
        // Each new conversation posts its own hash from onCreate, so every older instance finishes
        // and only the newest stays open. The event a screen posts itself is ignored here.
        if (closeConversationEvent.getActivityHash() == this.hashCode()) {
            // \u81ea\u8eab, \u4e0d\u5904\u7406
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ImLogger.logInfoTagged(TAG, this + "onCreate---11");

        // The presenter exists before super.onCreate runs.
        mPresenter = new ConversationPresenter(this);

        super.onCreate(savedInstanceState);
        // Locked to portrait on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Half-screen mode comes from saved state on re-creation, otherwise from pageStyle 1 in
        // the intent.
        if (savedInstanceState != null) {
            isHalfScreen = savedInstanceState.getBoolean("half_screen");
        } else {
            isHalfScreen = getIntent().getIntExtra("pageStyle", 0) == 1;
        }
        if (isHalfScreen) {
            Map<String, String> param = new HashMap<>();
            param.put("param1", BasicInfoManager.getInstance().getAppType());
            UXTrack.trackEventImmediate("E053311", null, param);
        }

        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true, isHalfScreen ? R.color.sdk_im_transparent : android.R.color.white).init();
        setContentView(R.layout.sdk_im_activity_im_conversation_default);
        // Registered before posting the close event, so the screen receives its own event and
        // skips it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new CloseConversationEvent(hashCode()));
        // Config must be read before initView, which uses it through initData; listeners are added
        // last.
        retrieveData(savedInstanceState);
        initView();
        registerListener();
    }

    @Override
    protected void onDestroy() {
        ImLogger.logInfoTagged(TAG, this + "onDestroy---11");
        ImmersionBar.with(this).destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        // Nulling the handler stops CompressRunnable from posting an upload after destroy.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (null != mOnGlobalLayoutListener) {
            KeyboardUtil.detach(this, mOnGlobalLayoutListener);
        }
        ImRecordDialogManager.destroy();

        // Releases audio, loading, UI callbacks and the websocket listeners registered in
        // registerListener.
        mAdapter.releaseAudioPlayer();
        ImToast.onDestyoy();
        UiThread.clearCallBack();
        ImApi.removePushMessageObserver2(this);
        ImApi.removeWebSocketStatusListener(this);
        mEditText.removeTextChangedListener(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHavingOtherRecording(AudioRecordFailedEvent failedEvent) {
        ImLogger.logInfoTagged(TAG, "onHavingOtherRecording  \u62e5\u6709\u5176\u4ed6\u5f55\u97f3\u4e92\u52a8 ");
        // Shows a toast when another recording blocks voice.
        ImToast.showToast(LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_current_have_other_recording_so_not_send_voice));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickSysPrompt(SystemPromptClickEvent sysPromptEvent) {
        ImLogger.logInfoTagged(TAG, "onClickSysPrompt() \u63a5\u6536\u5230 \u70b9\u51fb \u7cfb\u7edf\u63d0\u793a\u6d88\u606f\u5185\u5bb9 " + sysPromptEvent);
        // Hands the tapped prompt's link and extra to the host's prompt listener if one is
        // registered.
        if (ServiceHelper.sServiceCbConfig != null && ServiceHelper.sServiceCbConfig.getConversationPromptListener() != null) {
            ConversationPromptInfo conversationPromptInfo = new ConversationPromptInfo();
            conversationPromptInfo.setUrl(sysPromptEvent.getImExtra().getSysClickUrl());
            conversationPromptInfo.setImExtra(sysPromptEvent.getImExtra());
            conversationPromptInfo.setBizline(BasicInfoManager.getInstance().getBizLine());
            conversationPromptInfo.setStartImConfig(mStartImConfig);
            ServiceHelper.sServiceCbConfig.getConversationPromptListener().onPromptInfo(conversationPromptInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMultiReplyClick(ImMutliReplyClickEvent replyClickEvent) {
        ImLogger.logInfoTagged(TAG, " \u5feb\u6377\u56de\u590d\u8bed\u7684\u70b9\u51fb -> " + replyClickEvent.getAnswersBean());
        // Builds the answer message. Clearing the tapped message's answer list before notifying
        // hides its options, and the answer is then appended and sent.
        Message message = MessageWrapUtil.wrapClickAnswerQuickReply25Message(replyClickEvent, myUrl);
        AnswerQuickReplyRequest request = MessageGenerator.wrapAnswerQuickReply25Requeset(getExtra(message.voiceInterval, null, 0, 0), mSessionId, mBizLine, message, mStartImConfig, replyClickEvent);
        replyClickEvent.getMessage().imExtra.setAnswersList(null);
        mAdapter.notifyItemChanged(replyClickEvent.getMsgPosition());
        message.socketMessage = request;
        addMessageToChatRv(message);
        mPresenter.sendMessageWithCallback(request, message);
    }

    @Override
    protected void onPause() {
        ImLogger.logInfoTagged(TAG, this + "onPause---11");
        // Stops recording and playback when the screen leaves the foreground.
        cancelRecord();
        mAdapter.stopPlayProxy();
        mTvVoice.stopCount();
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickDialogCloseEvent(QuickDialogCloseEvent quickDialogCloseEvent) {
        // Reopens the quick-reply panel after the quick dialog closes, once views exist.
        if (im_img_quick_select == null) {
            return;
        }
        KPSwitchConflictUtil.showPanel(quickLayout);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImLogger.logInfoTagged(TAG, this + "onResume---11");

        // Skipped while the list is empty, which includes the first resume. Later resumes request
        // another history page from the mLastTime cursor.
        if (mDatas == null || mDatas.size() <= 0) {
            return;
        }

        sendReadMore();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("half_screen", this.isHalfScreen);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends read receipts when the newest row is on screen.
        isStop = false;
        if (mLayoutManager.findLastVisibleItemPosition() + 1 == mDatas.size()) {
            sendRead();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button shows only while there is text.
        if (TextUtils.isEmpty(s)) {
            mBtSend.setVisibility(View.GONE);
        } else {
            if (mBtSend.getVisibility() != View.VISIBLE) {
                mBtSend.setVisibility(View.VISIBLE);
            }
        }
        // Scrolls so the anchored row moves by the change in box height. For example, a box
        // growing from 40 to 80 lowers the offset by 40, so the row rises as much as the box grew.
        int line = mEditText.getLineCount();
        int lineHeight = mEditText.getLineHeight();
        int maxLine = mEditText.getMaxLines();
        int currentHeight = (line > maxLine ? maxLine : line) * lineHeight;
        mLayoutManager.scrollToPositionWithOffset(lastPosition, lastOffset + mHeight - currentHeight);
    }

    /**
     * EventBus\u63a5\u53d7\u8ba2\u5355\u72b6\u6001\u6539\u53d8\u4e8b\u4ef6
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateOrderChatStatus(UpdateImOrderChatEvent updateOrderChatEvent) {
        // Applies the new chat status only when the event is for the same order id; events for
        // other orders are ignored.
        ImLogger.logInfoTagged(TAG, "onUpdateOrderChatStatus  \u63a5\u6536\u5230 EventBus \u4fe1\u606f = " + updateOrderChatEvent);
        if (updateOrderChatEvent == null || updateOrderChatEvent.getOrderChatInfo() == null) {
            return;
        }
        if (mOrderChatInfo != null && TextUtils.equals(mOrderChatInfo.getOrderId(), updateOrderChatEvent.getOrderChatInfo().getOrderId())) {
            this.mOrderChatInfo = updateOrderChatEvent.getOrderChatInfo();
            updateTripStatus();
        }
    }

    @Override
    public void onUserOnline(String userId) {
        ImLogger.logInfoTagged(TAG, "onUserOnline() ");
        if (mRecyclerView.getVisibility() == View.VISIBLE && mDatas.size() > 0) {
            ImLogger.logInfoTagged(TAG, "onUserOnline() \u6267\u884c requstNewData() ");
            requstNewData();
        }

    }

    @Override
    public void onWebSocketNotification(String msg) {
        try {
            ImLogger.logInfoTagged(TAG, "onWebSocketNotification() ->\u63a5\u6536\u5230\u6570\u636e msg=" + msg);
            byte cmd = JsonUtil.getByteField(msg, "cmd");
            switch (cmd) {
                case 2:
                    ImLogger.logInfoTagged(TAG, "\u63a5\u6536 \u5230cmd=2\u7684\u56de\u6267 ");
                    OnlineResponse onlineResponse = JsonUtil.parseObject(msg, OnlineResponse.class);
                    if (onlineResponse == null || onlineResponse.getContent() == null || onlineResponse.getContent().getCode() != 0) {
                        ImLogger.logError(TAG, "\u63a5\u6536 \u5230cmd=2\u7684\u56de\u6267, \u4f46\u662f\u8d70\u5411\u4e86else \u903b\u8f91\uff0c\u663e\u793a\u9519\u8bef\u9875\u9762");
                        showError();
                        return;
                    }
                    OssServerManager.getInstance().refreshOssUrl();
                    requestSessionData();
                    break;
                case 0:
                    P2pResponse p2p = JsonUtil.parseObject(msg, P2pResponse.class);
                    P2pResponse.Content content = p2p.getContent();
                    // Category 1 messages are ignored. Messages for this session go to the
                    // presenter, and messages for other sessions only add the sender to mThirds.
                    if (p2p.getContent() == null || p2p.getContent().getCategory() == 1) {
                        return;
                    }
                    if (mSessionId.equals(content.getSessionId())) {
                        mPresenter.assemblyReceiveCmd0Response(p2p, mOtherUrl);
                    } else {
                        mThirds.add(content.getFuid());
                    }
                    break;
                case 7:
                    MessageIsReadResponse messageIsReadResponse = JsonUtil.parseObject(msg, MessageIsReadResponse.class);
                    MessageIsReadResponse.Content c = messageIsReadResponse.getContent();
                    if (c == null) {
                        return;
                    }
                    // For each read id, the id leaves mUnReadList and the matching own message
                    // flips to sendtype 1 and leaves mUnReadMessages.
                    if (mSessionId.equals(c.getSessionId())) {
                        List<String> msgIds = c.getMsgIds();
                        if (msgIds == null || msgIds.size() == 0) {
                            return;
                        }
                        for (String msgId : msgIds) {
                            mUnReadList.remove(msgId);
                            for (Iterator<Message> iterator = mUnReadMessages.iterator(); iterator.hasNext(); ) {
                                Message message = iterator.next();
                                if (message.msgId.equals(msgId)) {
                                    message.sendtype = 1;
                                    iterator.remove();
                                    mAdapter.notifyItemChanged(mDatas.indexOf(message));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 55:
                case 56:
                    P2pResponse walkInfoOrSystemPromptResponse = JsonUtil.parseObject(msg, P2pResponse.class);
                    // A prompt for another session is logged and dropped.
                    if (!TextUtils.equals(mSessionId, walkInfoOrSystemPromptResponse.getContent().getSessionId())) {
                        ImLogger.logError(TAG, "\u6536\u5230\u6b65\u884c\u5f15\u5bfc/\u7cfb\u7edf\u63d0\u793a, \u4f46\u662fsessionId \u4e0d\u540c\uff0c\u6240\u4ee5\u76f4\u63a5\u8fd4\u56de");
                        return;
                    }
                    createwWalkInfoOrSystemPromptView(walkInfoOrSystemPromptResponse, cmd);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processBottomStatus(int bottomStatus) {
        ImLogger.logError(TAG, "[processBottomStatus]:" + bottomStatus);
        // Status 0 and unknown values change nothing.
        switch (bottomStatus) {
            case 0:
                break;
            case BOTTOM_STATUS_BUILD_TALKING_1:
                mBottom.setVisibility(View.GONE);
                break;
            case BOTTOM_STATUS_BUILD_SUCC_2:
                mBottom.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshCmd0MsgUi(Message message) {
        // Appends the incoming row and tracks it for receipts.
        mDatas.add(message);
        addUnreadList(message);
        // Compares the last visible row with the row before the new one. For example, 10 rows with
        // row 9 visible gives 10 == 11 - 1, so the list scrolls and marks read. A stopped screen,
        // or row 7 visible, updates the banner count instead.
        if (mLayoutManager.findLastVisibleItemPosition() + 1 != mDatas.size() - 1 || isStop) {
            mAdapter.notifyItemInserted(mDatas.size() - 1);
            mTvNewMessage.setVisibility(View.VISIBLE);
            String s;
            // The count is prefixed to a single- or multi-message string, depending on whether it
            // is 1.
            if (++mNewcount <= 1) {
                s = mNewcount + LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_several_new_message_conversation_single);
            } else {
                s = mNewcount + LocaleUtil.getLocalContext(this).getString(R.string.sdk_im_several_new_message_conversation_multi);
            }
            mTvNewMessage.setText(s);
        } else {
            sendRead();
            mAdapter.notifyItemInserted(mDatas.size() - 1);
            mRecyclerView.scrollToPosition(mDatas.size() - 1);
        }

    }

    @Override
    public void refreshQuickUi(ArrayList<QuickReply> list) {
        // A non-empty server list is copied and gets the local default system replies when it has
        // none of its own. An empty list uses local replies chosen by order status.
        im_fr_quick_load.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(list)
        ) {
            ArrayList<QuickReply> allQuickReplyInfo = new ArrayList<>();
            allQuickReplyInfo.addAll(list);
            // \u9996\u5148\u5224\u5b9a\u4e24\u4e2a\u9ad8\u54c1\u8d28\u7684\u7cfb\u7edf\u5feb\u6377\u8bed\u662f\u5426\u6ce8\u6389\u4e86, \u5373\u672c\u5730\u517c\u5bb9\u4e0d\u80fd\u5c11\u4e86\u4e24\u4e2a\u9ed8\u8ba4\u7684\u7cfb\u7edf\u5feb\u6377\u8bed
            if(!UiData.hasSystemQuickReply(allQuickReplyInfo)){
                allQuickReplyInfo.addAll(UiData.getLocalDefaultQuick(this, BasicInfoManager.getInstance().getUtype(), ConversationImHepler.getBizLineCompatibleUserSubtype(mBizLine, mStartImConfig)));
            }
            mQuickUiAdapter.setData(allQuickReplyInfo);
        } else {
            mQuickUiAdapter.setData(UiData.getLocalQuick(this, BasicInfoManager.getInstance().getUtype(), mOrderChatInfo.getOrderStatus(), ConversationImHepler.getBizLineCompatibleUserSubtype(mBizLine, mStartImConfig)));
        }
    }

    protected void registerListener() {
        // Wires send, banner, camera and retry clicks, text changes and list touches; a touch-down
        // on the list closes panel and keyboard.
        findViewById(R.id.tv_send).setOnClickListener(this);
        mTvNewMessage.setOnClickListener(this);
        im_img_camera.setOnClickListener(this);
        mBtSend.setOnClickListener(this);

        findViewById(R.id.im_tv_retry).setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mViewError.setClickable(true);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hidePanelAndKeyboard();
                }
                return false;
            }
        });


        // Voice button callbacks drive the record dialog and the preview bubble.
        mTvVoice.setRecordListener(new ImageViewVoiceButton.RecordListener() {
            @Override
            public void onStartRecording() {
                // \u505c\u6b62\u5f53\u524d\u64ad\u653e\u7684\u58f0\u97f3
                mAdapter.stopPlayProxy();
                ImLogger.logInfoTagged(TAG, "[===\u5f00\u59cb\u5f55\u97f3===]");
                ImRecordDialogManager.show();
                ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_NOMAL);
                addPreViewRecord();
            }

            @Override
            public void onRecording(long time) {
                ImLogger.logInfoTagged(TAG, "[====\u5f55\u97f3\u65f6\u95f4\uff1a===]" + time);
                ImRecordDialogManager.updateRecordTime(time);
            }

            @Override
            public void onBadRecording(int status) {
                // A recording too short or failed removes the preview and shows the matching
                // dialog state for 1000 ms.
                removePreViewRecord();
                switch (status) {
                    case ImageViewVoiceButton.CODE_BAD_TIME:
                        ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_UP_SHORT);
                        break;
                    case ImageViewVoiceButton.CODE_RECORD_FAILED:
                        ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_RECORD_ERROR);


                        break;
                }
                mTvVoice.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ImRecordDialogManager.dismiss();
                    }
                }, 1000);
            }

            @Override
            public void onRecordNormal() {
                ImLogger.logInfoTagged(TAG, "[===\u6b63\u5e38\u5f55\u97f3\u5f55\u97f3===]");
                ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_NOMAL);
            }

            @Override
            public void onRecordTransformCancel() {
                ImLogger.logInfoTagged(TAG, "[===\u677e\u624b\u53d6\u6d88===]");
                ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_UP_CANCEL);
            }

            @Override
            public void onRecordCancel() {
                ImLogger.logInfoTagged(TAG, "[===\u53d6\u6d88\u5f55\u97f3===]");
                cancelRecord();
            }

            @Override
            public void onRecordComplete(long time, String file, int status) {
                mTvVoice.setSelected(false);
                File outFile = new File(file);
                ImLogger.logInfoTagged(TAG, "[====\u5f55\u97f3\u7ed3\u675f===]" + time + "[code] " + status);
                ImLogger.logInfoTagged(TAG, "[====\u5f55\u97f3\u6587\u4ef6\u5b58\u5728\u5426===]" + outFile.exists() + " \u6587\u4ef6\u5927\u5c0f:" + outFile.length());
                ImRecordDialogManager.dismiss();

                // A non-empty file turns the preview bubble into a real voice message with a new
                // id, server time, file and length. The list scrolls only if it is the last row.
                if (outFile.exists() && outFile.length() > 0) {
                    Message message = mAdapter.getPreViewItem();
                    message.messageType = "2";
                    message.isPreview = false;
                    message.isLeft = false;
                    message.hasSensitive = false;
                    message.sendtype = -1;
                    message.msgId = MessageIdGenerator.makeStringId();
                    message.content = "";
                    message.url = myUrl;
                    message.time = getTime();
                    message.voicePath = file;
                    message.voiceInterval = (int) time;
                    message.voiceName = new File(file).getName();
                    int index = mDatas.indexOf(message);
                    mAdapter.notifyItemChanged(index);
                    if (index == mDatas.size() - 1) {
                        mRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollToPosition(mDatas.size() - 1);
                            }
                        }, 100);
                    }

                    // Queued, then the head of the queue uploads, so recordings upload in the
                    // order they finished.
                    uploadList.add(message);
                    try {
                        // Marks the file as used in the disk LRU cache; errors are only printed.
                        AudioCacheUtil.getLruDiskUsage().touch(outFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ImLogger.logInfoTagged(TAG, "onEncodeComplete");
                if (uploadList != null && uploadList.size() > 0) {
                    Message poll = uploadList.remove(0);
                    upLoad(poll);
                }
            }

            @Override
            public boolean havePermissionsDeny() {
                // The record button is told whether the audio permission is denied.
                return ImAudioRecordPermission.checkAndRequestAudioPermission(ConversationActivity.this);
            }

            @Override
            public void havingRecordingEvent() {
                ImLogger.logInfoTagged(TAG, "\u53f8\u4e58IM\u9875\u9762 \u5f53\u524d\u6709\u5176\u4ed6\u5f55\u97f3\u6d3b\u52a8\uff0c\u6240\u4ee5\u4e0d\u80fd\u53d1\u9001\u8bed\u97f3");
                ImToast.showToast(LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_current_have_other_recording_so_not_send_voice));
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    // AbsListView's idle and touch-scroll values equal RecyclerView's idle and
                    // dragging states (0 and 1). Idle at the bottom sends receipts, and a drag
                    // closes the panel and keyboard.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        if (mLayoutManager.findLastVisibleItemPosition() == mDatas.size() - 1) {
                            sendRead();
                        }
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        hidePanelAndKeyboard();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int first = mLayoutManager.findFirstVisibleItemPosition();
                // Asks for the next history page when the first visible row is within the top
                // four, a session exists, none is in flight and more remain.
                if (!TextUtils.isEmpty(mSessionId) && !isRequest && first <= 3 && hasNext) {
                    sendReadMore();
                }
                // Reaching the last row marks everything read.
                if (mLayoutManager.findLastVisibleItemPosition() == mDatas.size() - 1) {
                    sendRead();
                }
            }
        });

        ImApi.addWebSocketStatusListener(this);
        ImApi.addPushMessageObserver2(this);
    }

    @Override
    public void repeatMessage(Message message) {
        // Moves the retried message to the bottom unless it is already last.
        int index = mDatas.indexOf(message);
        if (index != mDatas.size() - 1) {
            mDatas.remove(message);
            mAdapter.notifyItemRemoved(index);
            mDatas.add(message);
            mAdapter.notifyItemInserted(mDatas.indexOf(message));
            smoothScrollToBottom(50);
        }
        // Voice with empty content uploads again. An image not yet uploaded restarts upload, and
        // an uploaded one resends as type 1. Everything else resends the stored socket request.
        if ("2".equals(message.messageType) && TextUtils.isEmpty(message.content)) {
            if (TextUtils.isEmpty(message.content)) {
                upLoad(message);
                return;
            }
        } else if ("1".equals(message.messageType)) {
            if (!message.isImageUploaded) {
                preUpLoadImage(message);
                return;
            }

            sendMessage(1, message);
            return;
        }
        mPresenter.sendMessageWithCallback(message.socketMessage, message);
    }

    protected void retrieveData(Bundle savedInstanceState) {
        // Without extras the screen finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            resetData(bundle, false);
        }
    }

    public void sendContentWithFrequentlyCheck(QuickReply r) {
        // Same MIN_TIME check as typed text, applied to a tapped quick reply.
        if (System.currentTimeMillis() - mLastSendTime < MIN_TIME) {
            ImToast.showToast(LocaleUtil.getLocalContext(this).getString(R.string.im_time_low));
            return;
        }
        mPresenter.wrapMessage(r.getContent(), myUrl, r);
    }

    public void setImSVipTag(ChatConfigDto.ImUserInfo imUserInfo) {
        if (imUserInfo == null) {
            return;
        }

        // The passenger app, except for the subtype compared here, flags its own identity 2 in the
        // adapter. The driver app flags the other side's identity 2 and shows the tag.
        if (TextUtils.equals(BasicInfoManager.getInstance().getAppType(), AppTypeEnum.ZHUAN_CHE_PASSENGER.value)
                && mStartImConfig.getUserSubtype() != UserIdentitySubtypeEnum.SHUN_FENG_CHE_OWNER.value) {
            boolean isSvip = imUserInfo.getUserIdentity() == 2;
            mAdapter.setSVipTag(false, isSvip);
        } else if (TextUtils.equals(BasicInfoManager.getInstance().getAppType(), AppTypeEnum.ZHONG_YUE_DRIVER.value)) {
            boolean isSVip = imUserInfo.getOtherSideUserIdentity() == 2;
            mIvSvipTag.setVisibility(isSVip ? View.VISIBLE : View.GONE);
            mAdapter.setSVipTag(isSVip, false);
        }
    }

    public void setImStatus(ChatConfigDto.ImActiveConfig imActiveConfig) {
        if (imActiveConfig != null) {
            // Maps server status to chat status: 0 becomes 2, 1 becomes 1, 2 becomes 3, and any
            // other value becomes 1. The placeholder text is stored only when chat is limited.
            int imChatStatus = imActiveConfig.getImChatStatus();
            int orderChatStatus;
            switch (imChatStatus) {
                case 0:
                    orderChatStatus = 2;
                    break;
                case 1:
                    orderChatStatus = 1;
                    break;
                case 2:
                    orderChatStatus = 3;
                    break;
                default:
                    orderChatStatus = 1;
                    break;
            }
            mOrderChatInfo.setChatStatus(orderChatStatus);
            if (orderChatStatus != 1) {
                if (!TextUtils.isEmpty(imActiveConfig.getHoldPlace())) {
                    String bottomInputPromptText = imActiveConfig.getHoldPlace();
                    mOrderChatInfo.setBottomInputPromptTextIfCannotChat(bottomInputPromptText);
                }
            }
        }

        // Runs even when the config is null, refreshing from the current status. Needs
        // mOrderChatInfo to be non-null.
        refreshBottomInputUiDependStatus(mOrderChatInfo.getChatStatus());
        refreshPanelDependStatus();
        refreshQuickAddVrDependStatus();
    }

    public void setLatestOrderStatus(int orderStatus) {
        // Ignored without order info.
        if (mOrderChatInfo != null) {
            this.mOrderChatInfo.setOrderStatus(orderStatus);
        }
    }

    public void smoothFitContent() {
        // Jumps to the bottom after 100 ms.
        smoothScrollToBottom(100);
    }

    @Override
    public void textMsgFailSend(Message message) {
        message.sendtype = 3;
        mAdapter.notifyItemChanged(mDatas.indexOf(message));
    }

    @Override
    public void textMsgSuccSend(Message message, ReceivedMessage receivedMessage) {
        // Same result rules as sendMessage: no content means delivered but unread, code 202 means
        // flagged as sensitive, and anything else is a plain refresh.
        if (receivedMessage.getContent() == null) {
            message.sendtype = 2;
            mUnReadMessages.add(message);
            mAdapter.notifyItemChanged(mDatas.indexOf(message));
        } else if (receivedMessage.getContent().getCode() == 202) {
            message.hasSensitive = true;
            mAdapter.notifyItemChanged(mDatas.indexOf(message));
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(mDatas.indexOf(message));
                }
            }, 100);
        } else {
            mAdapter.notifyItemChanged(mDatas.indexOf(message));
        }
    }

    private Message produceCommonMsg(Message message, String messageType) {
        // Stamps server time and type on the given message and returns it.
        message.time = ServerTimeUtil.currentServerTime();
        message.messageType = messageType;
        return message;
    }

    /**
     * <pre> {@code
     * 1. IM\u6d88\u606f \u9605\u8bfb\u5b57\u6bb5
     * }
     * </pre>
     */
    @Override
    public void sendRead(Message message) {
        // Acknowledges one message by id; it does not touch mUnReadList, and the result is
        // ignored.
        ArrayList<String> msgIds = new ArrayList<>();
        msgIds.add(message.msgId);
        ImLogger.logInfoTagged(TAG, "sendRead = " + message.msgId);
        IMContainerProxy.sendReadMessage(mSessionId, msgIds, new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errorCode, String error, String msgId, byte cmd) {

            }

            @Override
            public void onSuccessSend(String response, String msgId, byte cmd) {

            }
        });
    }

    /**
     * Compresses a large photo off the main thread, then posts realUploadImage to the main
     * handler. Compression failure posts a null file, which marks the image failed.
     */
    class CompressRunnable implements Runnable {
        private Message message;

        CompressRunnable(Message message) {
            this.message = message;
        }

        @Override
        public void run() {
            File outFile = null;
            List<File> list;
            try {
                Luban.Builder compressor = Luban.with(CommonUtil.getContext());
                compressor.load(message.imagePath);
                compressor.setTargetDir(AudioCacheUtil.getCacheDir().getAbsolutePath());
                // Threshold passed to Luban; only files over 819200 bytes reach this runnable.
                compressor.ignoreBy(600);
                list = compressor.get();
                if (null != list && list.size() > 0) {
                    outFile = list.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ImLogger.logInfoTagged(TAG, "CompressRunnable() \u538b\u7f29\u7ed3\u675f");
            // A null handler means the screen is destroyed, so the upload is dropped.
            final Handler mainHandler = handler;
            if(null == mainHandler){
                return;
            }
            final File finalOutFile = outFile;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    realUploadImage(finalOutFile, message);
                }
            });
        }
    }

}
