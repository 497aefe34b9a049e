/*
 * Runs a customer-service chat screen. It shows a message list, sends typed, voice and image
 * messages, and reacts to server pushes that move the conversation between smart answers, a queue
 * and a human agent. Pushes enter through onWebSocketNotification, which reads the cmd field and
 * routes each command to its own handler; the contract view methods and the session-status HTTP
 * call feed the same state. That state is USER_ANCHOR (the session code showBottomView turns into
 * the bottom bar), the service type in ServiceTypeManager (97, 98 and 99, logged as smart, human
 * and mix), mFlags for one-time views, and mDatas, the list the adapter draws. onCreate must run
 * retrieveData before initView, because buildTalk reads the start config, and initView before
 * registerListener, which wires the adapters initView builds.
 */
package com.belvivo.im.imui.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.ListUtils;
import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.recycler.RecyclerUtil;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import com.belvivo.im.ImApi;
import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.R;
import com.belvivo.im.ServiceTypeManager;
import com.belvivo.im.bean.ServiceClickLinkInfo;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.adapter.BaseAdapter;
import com.belvivo.im.imui.adapter.HorizontalServiceLineTagAdapter;
import com.belvivo.im.imui.adapter.ServiceChatAdapter;
import com.belvivo.im.imui.bean.HumanEvaluateMessageData;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.bean.SystemQueueItemSelectTextState;
import com.belvivo.im.imui.bean.response.SessionStatus;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.bean.response.SmartServiceTipsResponse;
import com.belvivo.im.imui.bean.response.VoicePath;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.constant.ContentCategoryEnum;
import com.belvivo.im.imui.dialog.IMConfirmDialog;
import com.belvivo.im.imui.dialog.ImRecordDialogManager;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.dialog.SelectImageDialog;
import com.belvivo.im.imui.event.AudioRecordFailedEvent;
import com.belvivo.im.imui.event.CloseCustomerServiceEvent;
import com.belvivo.im.imui.event.ServiceChatItemSelectBusinessTypeEvent;
import com.belvivo.im.imui.event.ServiceChatItemSmartAnswerClickLinkEvent;
import com.belvivo.im.imui.event.ServiceChatItemSmartAnswerClickRecommendEvent;
import com.belvivo.im.imui.event.ServiceChatItemSystemClickActionEvent;
import com.belvivo.im.imui.event.SmartEvaluateClickEvent;
import com.belvivo.im.imui.util.AudioCacheUtil;
import com.belvivo.im.imui.util.BitmapUtil;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.imui.util.ImAudioRecordPermission;
import com.belvivo.im.imui.util.ImHelper;
import com.belvivo.im.imui.util.ImagePathUtil;
import com.belvivo.im.imui.util.InputUtils;
import com.belvivo.im.imui.util.OssServerManager;
import com.belvivo.im.imui.util.PhotoPlugin;
import com.belvivo.im.imui.util.ServiceHelper;
import com.belvivo.im.imui.util.UiThread;
import com.belvivo.im.imui.view.CatchLinearLayoutManager;
import com.belvivo.im.imui.view.ImDefaultItemAnimator;
import com.belvivo.im.imui.view.ImVoiceButton;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.belvivo.im.websocket.bean.request.SmartServiceBizSelectRequest;
import com.belvivo.im.websocket.bean.response.CreateTalkAgainResponse;
import com.belvivo.im.websocket.bean.response.CustomerAssignResponse;
import com.belvivo.im.websocket.bean.response.EndTalkResponse;
import com.belvivo.im.websocket.bean.response.MessageInfoResponse;
import com.belvivo.im.websocket.bean.response.MessageIsReadResponse;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.bean.response.QueueNumberResponse;
import com.belvivo.im.websocket.bean.response.ReceivedMessage;
import com.belvivo.im.websocket.bean.response.SmartServiceP2pResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.ImWebSocketStatusChangedListener;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.utils.MessageGenerator;
import com.belvivo.im.websocket.utils.MessageIdGenerator;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.OnKeyboardListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Registered under the router path shown, so callers open the screen by that path; it is also the
 * contract view for CustomerServiceIMPresenter and a push observer.
 */
@Route(path = "/online_service/open")
public class CustomerServiceIMActivity extends BaseActivity implements CustomerServiceIMContract.View, View.OnClickListener,
        ImPushMessageObserver {

    private static final String TAG = "CustomerServiceIMActy";
    /**
     * Number of history entries asked for per request; a page that comes back with fewer entries
     * than this is treated as the last one and sets hasNext to false.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Minimum gap in milliseconds between two sends from the send button, measured against
     * mLastSendTime, which both sendContent and sendSmartContent stamp.
     */
    private static final long MIN_TIME = 400;
    /**
     * Image size threshold in bytes, 800 × 1024; preUpLoadImage uploads files at or under it as
     * they are and compresses larger files first, and computeQuality scales its result against it.
     */
    private static final long PICTURE_MAX_SIZE = 819200L;
    /**
     * Title text applied by initView only when non-empty; being static, one value is shared by
     * every instance of the screen.
     */
    public static String mTitleStr;
    private View mViewError;
    private RecyclerView mRecyclerView;
    private RecyclerView horizontal_slide_tag_rv;
    private ViewGroup horizontal_slide_tag_vr;
    private ViewGroup top_hint_rl;
    private TextView top_hint_tv;
    private ImageView bt_back;
    private ImageView im_img_voice;
    private ImageView im_select_img;
    private TextView im_tv_new_message;

    private View im_talk_bottom_hit;
    private TextView im_tv_talk_bottom;
    private View mTalkBottom;
    private View mlayoutBottomTalkInfo;
    private View mBtSend;
    private ImageView bt_close;
    private EditText im_edit_input;
    private TextView tv_send;
    private ImVoiceButton im_tv_voice;
    private View mBottomView;
    /**
     * Backing list of the chat adapter; each insert, removal or change here is paired with the
     * matching adapter notify call, and code that adds rows without one (requestUnReadData)
     * finishes with notifyDataSetChanged instead.
     */
    private ArrayList<Message> mDatas = new ArrayList<>();
    /**
     * Messages the user sent that the server reports as unread (sendtype 2); a cmd 7 read push
     * flips the matching ones to sendtype 1 and removes them from this list.
     */
    private ArrayList<Message> mUnReadMessages = new ArrayList<>();
    /**
     * Ids of received messages still owed a read receipt; sendRead sends a snapshot of them and
     * removes those ids only after the send succeeds, so a failed send leaves them queued.
     */
    private ArrayList<String> mUnReadList = new ArrayList<>();
    /**
     * Synchronized list of recorded voice messages waiting to upload; onRecordComplete adds the
     * new message and then takes the head of the list, so each completed recording starts one
     * upload.
     */
    private List<Message> uploadList = Collections.synchronizedList(new ArrayList<Message>());
    /**
     * Sender ids of agent messages whose session id differs from mSessionId; such messages are
     * recorded here and not shown.
     */
    private HashSet<String> mThirds = new HashSet<>();
    /**
     * Count shown in the new-message tip; receiveMessage increments it while the user is scrolled
     * away from the bottom, and sendRead resets it to 0.
     */
    private int mNewcount = 0;
    private DefaultItemAnimator mDefaultItemAnimator;
    /**
     * Animator with 200 ms add and move durations, installed while a queue option is being picked;
     * dealQueueSwitchQuery, removeSystemView and stopQueueToServer put mDefaultItemAnimator back.
     */
    private ImDefaultItemAnimator mQueueSwitchQueryAnimator;
    private ServiceChatAdapter mAdapter;
    private CatchLinearLayoutManager mLayoutManager;
    private HorizontalServiceLineTagAdapter mHorizontalServiceTagAdapter;
    private CatchLinearLayoutManager mHorizontalSlideTagLayoutManager;
    /**
     * Current session id; read receipts, read pushes and agent messages are matched against it,
     * and it is cleared when a talk ends, the client leaves or the user switches to smart service.
     */
    private String mSessionId = "";

    /**
     * Paging state for history: hasNext stops loading after a short or empty page, page counts
     * successful loads starting at 1, and mLastTime is the cursor sendReadMore passes to the next
     * request.
     */
    private boolean hasNext = true;
    private int page = 1;
    private long mLastTime = 0;
    private String mOtherUid = "-1";
    /**
     * Key under which ImToast shows and hides this screen's loading indicator; initView sets it to
     * the creation time so each screen hides only its own indicator.
     */
    private long mTag;
    /**
     * True between onStop and onStart; while set, receiveMessage neither sends read receipts nor
     * scrolls to new rows, and counts them in the new-message tip instead.
     */
    private boolean isStop;
    private View mEndSessionView;
    private Dialog mEndSessionDialog;
    private SelectImageDialog mSelectImageDialog;
    /**
     * Business types delivered to addBusinessTypeAndPrepareShow; the horizontal tag adapter is
     * given this same list object, which is why it is refilled in place rather than replaced.
     */
    private ArrayList<SmartServiceSelectBusinessTypeResponse> mSmartBusinessTypeList = new ArrayList<>();

    /**
     * Orders delivered with the business types; the first one is attached to the business
     * selection row, and hasMoreOrder records whether more than one exists.
     */
    private List<IMOrder> mIMOrders;
    /**
     * Order to attach to the next smart message that has a content id and request type 3; it is
     * set by a business pick carrying an order or built by sendSmartContent from the start config.
     */
    private IMOrder mWaitSendOrder;

    /**
     * Type id of the business the user picked, reported as a parameter in the end-session tracking
     * events.
     */
    private String selectedBizTypeId;

    private CustomerServiceIMContract.Presenter mPresenter;

    /**
     * Session state code that showBottomView maps to the bottom bar; it comes from the
     * session-status call and from server pushes, and local steps set it too, such as -1 at start,
     * 23 with the greeting and 24 while the business selection row waits.
     */
    private int USER_ANCHOR;
    /**
     * Main-thread handler for delayed UI steps; onDestroy clears its callbacks and sets it to
     * null, which CompressRunnable checks before posting its result.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private InputMethodManager inputMethodManager;
    private String myAvatarUrl;
    private String uid = "";
    private Activity activity;
    private Context context;
    private ImStartServiceConfig mStartServiceConfig;

    /**
     * Greeting text from showTips; the greeting row appears only once both this text and an idle
     * session-status result are in, whichever arrives last.
     */
    private String mSmartGreetings = null;
    /**
     * Queue option the user last tapped, service_queue_select_self or service_queue_select_smart;
     * it decides the confirmation row's text and what stopQueueToServer does on success, and is
     * cleared when the choice is dropped or confirmed for self.
     */
    private String mQueueLastSelectedType = null;
    /**
     * Business type last picked from the selection row or the tag strip, sent again by
     * onItemReconnect in mix mode.
     */
    private SmartServiceSelectBusinessTypeResponse mLastSelectedBusinessType = null;

    /**
     * Time of the last online event seen while the list was hidden, used to skip rebuilds within
     * 500 ms of each other.
     */
    private long mLastOnLineTime;
    private long mLastSendTime;
    /**
     * Time stopQueueToServer last ran; an end-talk push within 15 s of it is treated as caused by
     * that request and swallowed.
     */
    private long mLastSendStopQueueTime = 0;
    /**
     * True while a history page request is in flight; the scroll listener does not start another
     * until messageListCallBack clears it.
     */
    private boolean isRequest;
    /**
     * Bit set of one-time UI steps built from the FLAG_ constants below; getSessionStatus resets
     * it to FLAG_GET_LAST_SESSION_HAD_SUCC_SHOULD_RESTART alone whenever the session comes back
     * idle.
     */
    private int mFlags = 0;
    private static final int FLAG_SMART_SERVICE_GREETING_HAD_SHOW = 1 << 0;
    private static final int FLAG_BOTTOM_INPUT_HAD_SHOW = 1 << 1;
    private static final int FLAG_SMART_SERVICE_BUSINESS_TYPE_HAD_SHOW = 1 << 2;
    /**
     * Set once the session status reports no active human session; both the greeting and the
     * business selection wait for it, so neither shows before the status call returns.
     */
    private static final int FLAG_GET_LAST_SESSION_HAD_SUCC_SHOULD_RESTART = 1 << 3;
    /**
     * Set by stopQueueToServer so that the end-talk push its request causes is swallowed; cleared
     * by that swallow or by the flag reset in getSessionStatus.
     */
    private static final int FLAG_HAD_POST_SERVER_STOP_QUEUE = 1 << 5;
    private static final int FLAG_SMART_SERVICE_BIZ_HAD_SELECT = 1 << 6;
    /**
     * VIP text from the presenter, copied onto queue rows when they are created and onto a queue
     * row already on screen when the text arrives.
     */
    private String mVipDisplayDesc = null;
    /**
     * Last keyboard state reported by the status bar helper; evaluateKeyBoardShow reads it to
     * decide whether to hide the bottom bar.
     */
    private boolean isKeyBoardShow = false;

    /**
     * Reacts to the socket coming online: when the list is hidden a full rebuild starts, otherwise
     * messages newer than the last row are pulled.
     */
    private ImWebSocketStatusChangedListener statusChangedListener = new ImWebSocketStatusChangedListener() {
        @Override
        public void onUserOnline(String userId) {
            ImLogger.logInfoTagged(TAG, " enter statusChangedListener -> onUserOnline ()");
            // Only showError hides the list, so a hidden list means the first load failed and the
            // whole talk must be rebuilt rather than topped up.
            if (mRecyclerView.getVisibility() != View.VISIBLE) {
                // rebuild the talk at most once within 500 ms of going online
                if (System.currentTimeMillis() - mLastOnLineTime > 500) {
                    buildTalk();
                }
                // The time is stamped on every call, so a burst of online events spaced under 500
                // ms apart keeps postponing rebuilds: events at 0, 300 and 700 ms build only at 0,
                // because 700 − 300 is 400.
                mLastOnLineTime = System.currentTimeMillis();
            } else if (mDatas.size() > 0) {
                // The size check matters because requestUnReadData reads the last row's time to
                // ask for newer messages.
                requestUnReadData();
            }
        }
    };

    /**
     * Bridges the voice button to the chat list: starting a recording adds a preview row,
     * completion turns that row into a real voice message and uploads it, and a cancel or bad
     * recording removes it.
     */
    private ImVoiceButton.RecordListener recordListener = new ImVoiceButton.RecordListener() {
        @Override
        public boolean havePermissionsDeny() {
            return ImAudioRecordPermission.checkAndRequestAudioPermission(CustomerServiceIMActivity.this);
        }

        @Override
        public void havingRecordingEvent() {
            ImLogger.logInfoTagged(TAG, "客服页面  当前有其他录音活动，所以不能发送语音");
            ImToast.showToast(getString(R.string.sdk_im_current_have_other_recording_so_not_send_voice));
        }

        @Override
        public void onBadRecording(int code) {
            // A too-short recording and a recorder failure show different dialog states; any other
            // code leaves the dialog as it was, but the button reset and preview removal below
            // still happen.
            if (code == ImVoiceButton.CODE_BAD_TIME) {
                ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_UP_SHORT);
            } else if (code == ImVoiceButton.CODE_RECORD_FAILED) {
                ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_RECORD_ERROR);
            }
            im_tv_voice.setText(context.getString(R.string.im_voice_pressed));
            im_tv_voice.setSelected(false);
            removePreViewRecord();
            // The dialog is closed one second later so its short or error state stays visible long
            // enough to read.
            im_tv_voice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImRecordDialogManager.dismiss();
                }
            }, 1000);
        }

        @Override
        public void onRecordCancel() {
            LogFacade.info(TAG, "[===取消录音===]");
            cancelRecord();
        }

        @Override
        public void onRecordComplete(long duration, String voicePath, int code) {
            File file = new File(voicePath);
            LogFacade.info(TAG, "[====录音结束===]" + duration + "[code] " + code);
            LogFacade.info(TAG, "[====录音文件存在否===]" + file.exists() + " 文件大小:" + file.length());
            ImRecordDialogManager.dismiss();
            im_tv_voice.setText(context.getString(R.string.im_voice_pressed));
            im_tv_voice.setSelected(false);
            if (file.exists() && file.length() > 0) {
                // The preview row from onStartRecording is reused: produceCommonMsg writes into
                // the object it is given and returns it, so the row in place becomes the real
                // voice message and keeps its position.
                int pos = mDatas.indexOf(mAdapter.getPreViewItem());
                Message msg = produceCommonMsg(mDatas.get(pos), "2");
                msg.isPreview = false;
                msg.isLeft = false;
                msg.hasSensitive = false;
                msg.sendtype = -1;
                // A fresh id replaces the preview's id, and the real path, duration and file name
                // replace the placeholder values set in addPreViewRecord.
                msg.msgId = MessageIdGenerator.makeStringId();
                msg.content = "";
                msg.url = myAvatarUrl;
                msg.voicePath = voicePath;
                msg.voiceInterval = (int) duration;
                msg.voiceName = new File(voicePath).getName();
                mAdapter.notifyItemChanged(pos);
                // The scroll runs only when the voice row is the last one, and is posted 100 ms
                // after the change notification.
                if (pos == mDatas.size() - 1) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mDatas.size() - 1);
                        }
                    }, 100);
                }
                // The message is queued here, and the block below takes the head of the queue and
                // uploads it.
                uploadList.add(msg);
                try {
                    // Marks the recorded file as recently used in the audio disk cache; any
                    // failure is only printed and does not stop the upload.
                    AudioCacheUtil.getLruDiskUsage().touch(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (uploadList != null && uploadList.size() > 0) {
                Message msg = uploadList.remove(0);
                msg.imagePath = "";
                msg.imageUrl = "";
                upLoadVoiceFile(msg);
            }
        }

        @Override
        public void onRecordNormal() {
            LogFacade.info(TAG, "[===正常录音录音===]");
            ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_NOMAL);
        }

        @Override
        public void onRecordTransformCancel() {
            LogFacade.info(TAG, "[===松手取消===]");
            ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_UP_CANCEL);
        }

        @Override
        public void onRecording(long time) {
            LogFacade.info(TAG, "[====录音时间：===]" + time);
            ImRecordDialogManager.updateRecordTime(time);
        }

        @Override
        public void onStartRecording() {
            // Any voice message that is playing is stopped before recording starts.
            mAdapter.stopPlayProxy();
            im_tv_voice.setText(context.getString(R.string.im_voice_up));
            im_tv_voice.setSelected(true);
            ImRecordDialogManager.show();
            ImRecordDialogManager.updateShowStatus(ImRecordDialogManager.STATUS_NOMAL);
            // The placeholder row added here is the one onRecordComplete later fills in, or
            // removePreViewRecord removes on cancel.
            addPreViewRecord();
        }
    };

    /**
     * Receives one page of history per sendReadMore call, prepends it above the rows already
     * shown, sends receipts after the first page and prepares the cursor and loading row for the
     * next page.
     */
    private MessageSendCallBack messageListCallBack = new MessageSendCallBack() {
        @Override
        public void onFailureSend(int code, String json, String msgId, byte type) {
            hideTalkLoading();
            // If the top rows are on screen after a failure, the list is moved to row 1, and
            // isRequest is cleared so a later scroll may ask for the page again.
            if (mDatas.size() != 0 && mLayoutManager.findFirstVisibleItemPosition() == 0) {
                mLayoutManager.scrollToPositionWithOffset(1, 0);
            }
            isRequest = false;
        }

        @Override
        public void onSuccessSend(String json, String msgId, byte type) {
            hideTalkLoading();
            MessageInfoResponse response = JsonUtil.parseObject(json, MessageInfoResponse.class);
            // An unparseable page ends this request only, so a later scroll can retry.
            if (response == null) {
                isRequest = false;
                return;
            }
            ArrayList<MessageInfoResponse.Content> content = response.getContent();
            // An empty page ends paging: the loading row at the top is removed when other rows
            // remain and hasNext becomes false; isRequest stays set, but with hasNext false the
            // scroll listener no longer asks.
            if (content == null || content.size() == 0) {
                if (mDatas.size() > 1 && mDatas.get(0).isLoading) {
                    mAdapter.delete(0);
                    mAdapter.notifyItemChanged(0);
                }
                hasNext = false;
                return;
            }
            // A page shorter than PAGE_SIZE is the last one; for example 12 entries are shown and
            // no further page is requested.
            if (content.size() < PAGE_SIZE) {
                hasNext = false;
            }
            // remove the loading item shown on top of the previous page
            if (page != 1 && !mDatas.isEmpty() && mDatas.get(0).isLoading) {
                mAdapter.delete(0);
            }
            // Each entry is inserted at index 0, so the batch shows in reverse of its order above
            // existing rows, and mLastTime ends at the last entry's timestamp, the cursor for the
            // next request.
            for (int i = 0; i < content.size(); i++) {
                MessageInfoResponse.Content item = content.get(i);
                mLastTime = item.getTimestamp();
                Message msg = transformMessage(item);
                msg.mixModeBusyStatusSelectConfig = mStartServiceConfig.getMixModeBusyStatusSelecteConfig();
                // Own messages go on the right; an unread one is kept in mUnReadMessages so a
                // later cmd 7 read push can turn it to read.
                if (uid.equals(item.getUid())) {
                    msg.isLeft = false;
                    msg.url = myAvatarUrl;
                    if (item.getIsRead().equals("0")) {
                        msg.sendtype = 2;
                        mUnReadMessages.add(msg);
                    } else {
                        msg.sendtype = 1;
                    }
                } else {
                    // Unread agent messages other than types 50 and 51 are queued for a read
                    // receipt, and addUnreadList further keeps only types 0, 1 and 13.
                    msg.isLeft = true;
                    msg.url = mOtherUrl;
                    if (item.getIsRead().equals("0") && !TextUtils.equals(msg.messageType, "50")
                            && !TextUtils.equals(msg.messageType, "51")) {
                        msg.sendtype = 2;
                        addUnreadList(msg);
                    } else {
                        msg.sendtype = 1;
                    }
                }
                // Types 50 and 51 carry JSON smart-service content: received ones become type 1003
                // rows with parsed answer content and, when the presenter allows, evaluation data;
                // sent ones become type 1004 rows showing the problem text and id. Other types the
                // client cannot draw are swapped for an upgrade prompt.
                if (!TextUtils.equals(msg.messageType, "50") && !TextUtils.equals(msg.messageType, "51")) {
                    if (ImHelper.isRemindVersionLowMsgType(msg.messageType)) {
                        ImLogger.logError(TAG, "messageListCallBack() 历史消息中，出现 了无法正常显示的消息类型, 第 "
                                + i + "个, -> " + item);
                        msg = ImHelper.setMsgTypeOtherAndUpgradeContent(msg, CustomerServiceIMActivity.this);
                    }
                } else if (msg.isLeft) {
                    msg.messageType = "1003";
                    SmartServiceP2pResponse.SmartP2pContent smartContent = JsonUtil.parseObject(msg.content,
                            SmartServiceP2pResponse.SmartP2pContent.class);
                    msg.smartP2pContent = smartContent;
                    if (mPresenter.isShowSmartEvaluateContent(item.getExtra(), smartContent)) {
                        msg.smartEvaluateMessageData = mPresenter.getSmartEvaluateData(smartContent, msg);
                    }
                } else {
                    msg.messageType = "1004";
                    SmartServiceBizSelectRequest.Content.ProblemBean problemBean = JsonUtil.parseObject(msg.content,
                            SmartServiceBizSelectRequest.Content.ProblemBean.class);
                    msg.content = problemBean.getText();
                    msg.smartContentId = problemBean.getId();
                }
                // Entries with data type -1 are drawn as type -3, the same row type
                // createJobNumberView uses for agent assignment text.
                if (item.getDataType().equals("-1")) {
                    msg.messageType = "-3";
                }
                // Rows already present with the same msgId are skipped, so overlapping pages or
                // pushes received before the history load do not show twice.
                if (!isMessageDuplicate(msg)) {
                    mDatas.add(0, msg);
                    mAdapter.notifyItemInserted(0);
                }
            }
            // After the first page the list jumps to the newest row and read receipts go out for
            // what was just shown.
            if (page == 1) {
                mRecyclerView.scrollToPosition(mDatas.size() - 1);
                sendRead();
            }
            // While more history exists a loading row sits at the top; the next successful page
            // removes it before adding its own entries.
            if (hasNext) {
                Message loading = new Message();
                loading.isLoading = true;
                mDatas.add(0, loading);
                mAdapter.notifyItemInserted(0);
            }
            page++;
            isRequest = false;
            // page has just been incremented, so this holds only right after the first page loads.
            if (page - 1 <= 1) {
                smoothFitContent();
            }
        }
    };

    /**
     * Shows the send button only while the input holds text, and asks for a scroll to the end on
     * every change.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(s)) {
                mBtSend.setVisibility(View.GONE);
            } else if (mBtSend.getVisibility() != View.VISIBLE) {
                mBtSend.setVisibility(View.VISIBLE);
            }
            smoothFitContent();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };


    /**
     * Creates the presenter before super.onCreate, sets up the status bar with keyboard tracking,
     * then runs retrieveData, initView and registerListener in that order.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ImLogger.logInfoTagged(TAG, " enter onCreate ");
        mPresenter = new CustomerServiceIMPresenter(this);
        super.onCreate(savedInstanceState);

        UXTrack.trackEventSimple("E051401", null);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .setOnKeyboardListener(new OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                        // With the keyboard up while the input field lacks focus, as when another
                        // field on screen takes it, the bottom bar is hidden; when the keyboard
                        // closes the bar returns and focus is dropped.
                        isKeyBoardShow = isPopup;

                        if (im_edit_input == null) {
                            return;
                        }

                        if (isPopup) {
                            if (!im_edit_input.hasFocus()) {
                                bottomViewChangeWhenKeyBoardShow(true);
                            }
                        } else {
                            bottomViewChangeWhenKeyBoardShow(false);
                            if (getCurrentFocus() != null) {
                                getCurrentFocus().clearFocus();
                            }
                        }

                    }
                })
                .fitsSystemWindows(true, android.R.color.white)
                .init();
        setContentView(R.layout.sdk_im_activity_mix_customer_service_default);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Registration above comes first, so this instance also receives its own close event;
        // onCloseCustomerServiceEvent ignores it by hash code, while every other registered
        // instance finishes, leaving this one open.
        EventBus.getDefault().post(new CloseCustomerServiceEvent(hashCode()));

        // retrieveData must come first: initView calls buildTalk, which reads mStartServiceConfig.
        retrieveData(savedInstanceState);

        initView();

        registerListener();
    }

    /**
     * Appends a placeholder voice row (preview flag, one-second length, empty path) at the end and
     * registers it with the adapter as the preview item, so removePreViewRecord or
     * onRecordComplete can find it.
     */
    private void addPreViewRecord() {
        Message msg = produceCommonMsg("2");
        msg.isLeft = false;
        msg.hasSensitive = false;
        msg.sendtype = -1;
        msg.msgId = MessageIdGenerator.makeStringId();
        msg.content = "";
        msg.url = myAvatarUrl;
        msg.voicePath = "";
        msg.voiceInterval = 1;
        msg.isPreview = true;
        mDatas.add(msg);
        mAdapter.setPreViewItem(msg);
        int pos = mDatas.size() - 1;
        mAdapter.notifyItemInserted(pos);
        mRecyclerView.scrollToPosition(pos);
    }

    /**
     * Queues a received message id for a read receipt only for types 0, 1 and 13, and skips ids
     * already queued; a type 2 voice message, for example, is never queued here.
     */
    private void addUnreadList(Message item) {
        if (mUnReadList.contains(item.msgId)) {
            return;
        }
        if ("0".equals(item.messageType)) {
            mUnReadList.add(item.msgId);
        }
        if ("1".equals(item.messageType)) {
            mUnReadList.add(item.msgId);
        }
        if ("13".equals(item.messageType)) {
            mUnReadList.add(item.msgId);
        }
    }

    /**
     * Hides the bottom bar and end-session button while a keyboard opened by another field is up;
     * on close it restores the bar and shows the end-session button under the same rule
     * showBottomView uses, service type not 97 and USER_ANCHOR 4.
     */
    private void bottomViewChangeWhenKeyBoardShow(boolean isKeyBoardShow) {

        if (isKeyBoardShow) {
            mBottomView.setVisibility(View.GONE);

            mEndSessionView.setVisibility(View.GONE);
        } else {
            mBottomView.setVisibility(View.VISIBLE);

            if (ServiceTypeManager.getServiceType() != 97 && USER_ANCHOR == 4) {
                mEndSessionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts loading the conversation: refreshes the upload URL, shows the loading indicator and
     * asks the presenter for VIP rights and service config; the boolean passed is true when the
     * start config has no selected order id.
     */
    private void buildTalk() {
        ImLogger.logInfoTagged(TAG, " enter buildTalk(), 发送三个接口，获取相关http请求 ");

        OssServerManager.getInstance().refreshOssUrl();
        showTalkLoading();

        mPresenter.getVipRigth();
        mPresenter.getServiceConfig(TextUtils.isEmpty(mStartServiceConfig.getSelectedOrderId()));
    }

    /**
     * Fully aborts a recording: closes the dialog, resets the button text and state, stops the
     * recorder and removes the preview row; onPause calls it as well.
     */
    private void cancelRecord() {
        ImRecordDialogManager.dismiss();
        im_tv_voice.setText(context.getString(R.string.im_voice_pressed));
        im_tv_voice.setSelected(false);
        im_tv_voice.cancelRecord();
        removePreViewRecord();
    }

    /**
     * When the intent carried no start config, a default is built in mix mode with both smart and
     * self service offered in the busy-state selection; ServiceHelper then checks whichever config
     * is in place.
     */
    private void checkServiceConfig() {
        if (mStartServiceConfig == null) {
            ImLogger.logInfoTagged(TAG, "checkServiceConfig");
            mStartServiceConfig = new ImStartServiceConfig();
            mStartServiceConfig.setMode(ImStartServiceConfig.ModeEnum.MIX_SERVICE);
            ImStartServiceConfig.MixModeBusyStatusSelectConfig mixModeBusyStatusSelectConfig = new ImStartServiceConfig.MixModeBusyStatusSelectConfig();
            mixModeBusyStatusSelectConfig.setShowSmartService(true);
            mixModeBusyStatusSelectConfig.setShowSelfService(true);
            mStartServiceConfig.setMixModeBusyStatusSelecteConfig(mixModeBusyStatusSelectConfig);
        }
        ServiceHelper.checkServiceConfig(this, mStartServiceConfig);

        ImLogger.logInfoTagged(TAG, "retrieveData()-> uid=" + uid + "\t mStartServiceConfig=" + mStartServiceConfig);
    }

    /**
     * The confirmation row is added 500 ms after a queue option tap, after the option row has
     * already been refreshed.
     */
    private void clickQueueSelectCreateSwitchQueryView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                createQueueSwitchQueryView();
            }
        }, 500);
    }

    /**
     * Returns PICTURE_MAX_SIZE × 100 / file length when that falls in 2..100, else 100: a
     * 1,638,400-byte file gives 50; a file at or under 819,200 bytes gives 100 or more and lands
     * on 100; an empty path gives 100.
     */
    private int computeQuality(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return 100;
        }

        File file = new File(imgPath);
        int quality = (int) (PICTURE_MAX_SIZE * 100 / file.length());
        if (quality > 1 && quality < 101) {
            return quality;
        } else {
            return 100;
        }
    }

    /**
     * Inserts a type -4 row with empty content at the top of the list.
     */
    private void createEmptyDataView() {
        Message item = produceCommonMsg("-4");
        item.content = "";
        mDatas.add(0, item);
        mAdapter.notifyItemInserted(0);
    }

    /**
     * Appends a type 20 row with empty content; hideEndTalkOrClientLeaveView removes it when new
     * agent traffic arrives.
     */
    private void createEndTalkView() {
        Message item = produceCommonMsg("20");
        item.content = "";
        mDatas.add(item);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();
    }

    /**
     * Appends a type 1006 row whose evaluation data the presenter builds from the end-talk push;
     * onChatItemClickHumanEvaluateEvent later handles the rating taps.
     */
    private void createHumanEvaluateView(EndTalkResponse endTalkResponse) {

        Message msg = produceCommonMsg("1006");
        msg.msgId = MessageIdGenerator.makeStringId();
        msg.humanEvaluateMessageData = mPresenter.getHumanEvaluateData(endTalkResponse, msg);
        mDatas.add(msg);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();

    }

    /**
     * Appends a type -3 row holding the text from a dispatch or transfer push.
     */
    private void createJobNumberView(String job_num) {

        Message msg = produceCommonMsg("-3");
        msg.content = job_num;
        mDatas.add(msg);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();
    }

    /**
     * Appends a type -2 row with empty content, used when the end-talk push has end type 2.
     */
    private void createLeaveView() {

        Message msg = produceCommonMsg("-2");
        msg.content = "";
        mDatas.add(msg);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();
    }

    /**
     * Appends a type 12 row for the agent-offline push.
     */
    private void createOfflineView() {

        Message item = produceCommonMsg("12");
        mDatas.add(item);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

        smoothFitContent();
    }

    /**
     * Appends the type 1100 confirmation row; its text names self service when the last queue
     * choice was self and the smart service otherwise.
     */
    private void createQueueSwitchQueryView() {

        Message item = produceCommonMsg("1100");
        if (TextUtils.equals(mQueueLastSelectedType, "service_queue_select_self")) {
            item.content = ServiceHelper.getBusyStatusSelectConfigSelfText(this,
                    mStartServiceConfig.getMixModeBusyStatusSelecteConfig());
        } else {
            item.content = getString(R.string.sdk_im_smart_service_xiao_qiao);
        }
        mDatas.add(item);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

        smoothFitContent();
    }

    /**
     * Sets USER_ANCHOR to 2 and shows the wait count: if the last row is already type 18 it is
     * updated in place, otherwise a new type 18 row is appended. Both queue options are re-enabled
     * and the current VIP text attached; a count of 3 becomes the content "3".
     */
    private void createQueueView(int waiteCount) {

        USER_ANCHOR = 2;
        boolean isCreateQueueView = false;
        Message item;
        if (!RecyclerUtil.isEmpty(mDatas) && mDatas.get(mDatas.size() - 1).messageType == "18") {

            item = mDatas.get(mDatas.size() - 1);
        } else {
            item = produceCommonMsg("18");
            isCreateQueueView = true;
        }
        item.content = String.valueOf(waiteCount);
        item.queueTextState = new SystemQueueItemSelectTextState(true, true);
        item.serviceVipRightDesc = mVipDisplayDesc;
        if (isCreateQueueView) {
            mDatas.add(item);
            mAdapter.notifyItemInserted(mDatas.size() - 1);
        } else {
            mAdapter.notifyItemChanged(mDatas.indexOf(item));
        }

        smoothFitContent();
    }

    /**
     * Appends a type 21 row with empty content for the busy push.
     */
    private void createServiceBusyView() {
        Message item = produceCommonMsg("21");
        item.content = "";
        mDatas.add(item);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

        smoothFitContent();
    }

    private void createSmartBusinessTypeSelectView() {
        createSmartBusinessTypeSelectView(false);
    }

    /**
     * Appends a left-side type 1002 row with the given text, used as the local reply after a smart
     * evaluation tap; it is not sent to the server.
     */
    private void createSmartEvaluateAutoReply(String content) {

        Message msg = produceCommonMsg("1002");
        msg.msgId = MessageIdGenerator.makeStringId();
        msg.isLeft = true;
        msg.content = content;
        mDatas.add(msg);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

    }

    /**
     * Marks the greeting as shown, appends it as a left-side type 1002 row and sets USER_ANCHOR to
     * 23, which showBottomView maps to the hint bar until a later step changes it.
     */
    private void createSmartGreetingView() {
        mFlags |= FLAG_SMART_SERVICE_GREETING_HAD_SHOW;
        Message item = produceCommonMsg("1002");
        item.isLeft = true;
        item.url = mOtherUrl;
        item.content = mSmartGreetings;
        USER_ANCHOR = 23;
        mDatas.add(item);
        mAdapter.notifyItemInserted(mDatas.size() - 1);

        smoothScrollToBottom(600);
    }

    /**
     * Human mode marks the greeting as shown without showing one, so the business selection need
     * not wait for it. Otherwise the greeting needs both its text and the idle status; showTips
     * and getSessionStatus both call this, so whichever finishes second shows it.
     */
    private void createSmartGreetingViewAfterGetSession() {
        if (mStartServiceConfig.getMode() == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            mFlags |= FLAG_SMART_SERVICE_GREETING_HAD_SHOW;
            return;
        }

        if (!TextUtils.isEmpty(mSmartGreetings)
                && (mFlags & FLAG_GET_LAST_SESSION_HAD_SUCC_SHOULD_RESTART) != 0) {
            createSmartGreetingView();
        }
    }

    /**
     * Self option tapped on the queue row: a confirmation row below it is removed, self is
     * disabled and smart enabled on that row, and a fresh confirmation row follows 500 ms later.
     */
    private void dealClickQueueSelectSelf() {
        int queuePosition = mAdapter.getQueueViewPosition();
        if (queuePosition < 0) {
            return;
        }
        hideLastQueueSwitchQueueView(queuePosition);
        mDatas.get(queuePosition).queueTextState.setSelfTextEnable(false);
        mDatas.get(queuePosition).queueTextState.setSmartTextEnable(true);
        mAdapter.notifyItemChanged(queuePosition);

        clickQueueSelectCreateSwitchQueryView();
    }

    /**
     * Same as dealClickQueueSelectSelf with the roles swapped: smart is disabled and self enabled
     * before the confirmation row is added.
     */
    private void dealClickQueueSelectSmart() {
        int queuePosition = mAdapter.getQueueViewPosition();
        if (queuePosition < 0) {
            return;
        }
        hideLastQueueSwitchQueueView(queuePosition);
        mDatas.get(queuePosition).queueTextState.setSelfTextEnable(true);
        mDatas.get(queuePosition).queueTextState.setSmartTextEnable(false);
        mAdapter.notifyItemChanged(queuePosition);

        clickQueueSelectCreateSwitchQueryView();
    }

    /**
     * For cmds 0, 1, 3, 6, 14, 15, 16 and 30 the service type becomes 99 and a visible tag strip
     * is hidden; other commands leave both alone.
     */
    private void dealHorizontalBizStateOnWebSocketNotification(byte cmd) {
        if (cmd == 30 || cmd == 16 || cmd == 15 || cmd == 14 || cmd == 6 || cmd == 3 || cmd == 1 || cmd == 0) {

            ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 99);
            if (horizontal_slide_tag_vr.getVisibility() == View.VISIBLE) {
                setHorizontalBizRvAnimVisible(View.GONE);
            }
        }
    }

    /**
     * Resolves the confirmation row. Yes stops the queue on the server, and for the self choice
     * the screen finishes with success; the smart choice completes in stopQueueToServer's success
     * handler. No removes the confirmation row, re-enables both options and clears the choice.
     * Both restore the default animator; a position of 0 counts as absent.
     */
    private void dealQueueSwitchQuery(boolean isSure) {
        if (TextUtils.isEmpty(mQueueLastSelectedType)) {
            return;
        }

        if (isSure) {
            stopQueueToServer();
            if (TextUtils.equals(mQueueLastSelectedType, "service_queue_select_self")) {
                mQueueLastSelectedType = null;
                finishSelf(true);
            }
        } else {
            int switchPosition = mAdapter.getQueueSwitchQueryViewPosition();
            if (switchPosition > 0) {
                mAdapter.delete(switchPosition);
            }
            int queuePosition = mAdapter.getQueueViewPosition();
            if (queuePosition > 0) {
                mDatas.get(queuePosition).queueTextState.setSelfTextEnable(true);
                mDatas.get(queuePosition).queueTextState.setSmartTextEnable(true);
                mAdapter.notifyItemChanged(queuePosition);
            }
            mQueueLastSelectedType = null;
        }
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
    }

    private void dismissEndSessionDialog() {
        if (mEndSessionDialog != null && mEndSessionDialog.isShowing()) {
            mEndSessionDialog.dismiss();
        }
    }

    /**
     * Back or close: while queuing (USER_ANCHOR 2) with no confirmation row on screen, the user is
     * asked before leaving; otherwise the screen closes at once.
     */
    private void finishByBack(boolean success) {
        hideTalkLoading();

        if (USER_ANCHOR == 2 &&
                mAdapter.getQueueSwitchQueryViewPosition() == -1) {
            showExitQueueDialog();
        } else {
            finishSelf(success);
        }
    }

    /**
     * On success the registered start-service listener, if one is set, receives the start config
     * and the current business line before the activity finishes.
     */
    private void finishSelf(boolean success) {
        if (success) {
            if (ServiceHelper.sServiceCbConfig != null &&
                    ServiceHelper.sServiceCbConfig.getStartServiceListener() != null) {
                ServiceHelper.sServiceCbConfig.getStartServiceListener().onStartService(mStartServiceConfig,
                        BasicInfoManager.getInstance().getBizLine());
            }
        }
        finish();
    }

    /**
     * Builds the extra JSON sent with a message: voice length when positive and image size when
     * both sides are positive; for text messages the object is serialized with neither set.
     */
    private String getExtra(Message item) {
        ImExtra extra = new ImExtra();
        if (item.voiceInterval > 0) {
            extra.setVoiceLength(item.voiceInterval);
        }
        if (item.imageWidth > 0 && item.imageHeight > 0) {
            extra.setImageWidth(item.imageWidth);
            extra.setImageHeight(item.imageHeight);
        }
        return JsonUtil.toJsonString(extra);
    }

    /**
     * Linear search of mDatas by msgId; returns -1 for an empty id, an empty list or no match.
     */
    private int getMsgPositionInAdapter(String msgId) {
        if (TextUtils.isEmpty(msgId) || ListUtils.isEmpty(mDatas)) {
            return -1;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            if (TextUtils.equals(msgId, mDatas.get(i).msgId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Asks the server for the current session state and rebuilds the screen from it: sets
     * USER_ANCHOR, requests the first history page, then branches to queue, active, ended or idle
     * handling.
     */
    private void getSessionStatus() {
        ImLogger.logInfoTagged(TAG, " enter getSessionStatus() ");

        HashMap<String, String> map = new HashMap<>(9);
        map.put("uid", BasicInfoManager.getInstance().getUid());
        map.put("token", BasicInfoManager.getInstance().getToken());
        map.put("utype", String.valueOf(BasicInfoManager.getInstance().getUtype()));
        RxHelper.applySchedulers(ImServer.server().getSessionStatus(map))
                .subscribe(new ToastSubscriber<SessionStatus>() {
                    @Override
                    protected void onFailed(int code, String msg) {

                        ImLogger.logInfoTagged(TAG, "getSessionStatus()  onFailed");

                        hideTalkLoading();
                        showError();
                        super.onFailed(code, msg);
                    }

                    @Override
                    protected void onCCSuccess(SessionStatus data) {

                        hideError();
                        hideTalkLoading();

                        final int sessionStatus = data.getSessionStatus();
                        ImLogger.logInfoTagged(TAG, "getSessionStatus() -> data=" + data);

                        // A status of 6 while USER_ANCHOR is still -1 keeps -1, so it falls into
                        // the idle branch instead of the synthetic end-talk path below; any other
                        // combination takes the server value.
                        if (USER_ANCHOR == -1 && sessionStatus == 6) {
                            USER_ANCHOR = -1;
                        } else {
                            USER_ANCHOR = sessionStatus;
                        }

                        // History is requested for every status, before the branches below add
                        // queue, end or greeting rows.
                        sendReadMore();
                        // Statuses 2 and 4 keep the server session id and set mix type 99; 2 shows
                        // the queue row with the wait count, 4 removes any queue row left from
                        // before.
                        if (USER_ANCHOR == 4 || USER_ANCHOR == 2) {
                            mSessionId = String.valueOf(data.getSessionId());
                            ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 99);

                            if (USER_ANCHOR == 2) {

                                createQueueView(data.getWaitCount());
                            } else if (USER_ANCHOR == 4) {
                                removeQueueView();
                            }
                        } else if (USER_ANCHOR == 6) {
                            // Status 6 is replayed as a locally built end-talk push (end type 1,
                            // not evaluated) through the cmd 9 handler, which recomputes the
                            // bottom bar itself unless it swallows the push, hence the return
                            // before showBottomView.
                            EndTalkResponse endTalkMessage = new EndTalkResponse();
                            endTalkMessage.onCmdEndTalk_9();
                            endTalkMessage.setMsgId(MessageIdGenerator.makeStringId());
                            endTalkMessage.setTimestamp(System.currentTimeMillis());
                            EndTalkResponse.Content content = new EndTalkResponse.Content();
                            content.setSessionId(mSessionId);
                            content.setEndTime(System.currentTimeMillis());
                            content.setIsEvaluate("0");
                            content.setEndType("1");
                            endTalkMessage.setContent(content);
                            onWebSocketNotification_end_talk_9(JsonUtil.toJsonString(endTalkMessage));
                            return;
                        } else {
                            // Any other status is treated as idle: smart type 97, anchor -1 and
                            // flags reset to the restart flag alone, then greeting, business
                            // selection and tag strip, each of which checks its own conditions
                            // before showing.
                            ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 97);
                            USER_ANCHOR = -1;
                            mFlags = 0;
                            mFlags |= FLAG_GET_LAST_SESSION_HAD_SUCC_SHOULD_RESTART;
                            createSmartGreetingViewAfterGetSession();
                            showBusinessTypeAfterShowGreetingAndGetSession();
                            setHorizontalBizRvAnimVisible(View.VISIBLE);

                            switchTextInputIfVoiceVisible();
                            KeyboardUtil.hideKeyboard(getCurrentFocus());

                        }

                        showBottomView();
                    }
                });


    }

    /**
     * Hides both the input bar and the hint bar; showError uses it when the error view takes over
     * the screen.
     */
    private void hideBottomView() {
        im_talk_bottom_hit.setVisibility(View.GONE);
        mTalkBottom.setVisibility(View.GONE);
    }

    /**
     * Removes the end-talk (type 20) and client-leave (type -2) rows when new agent traffic
     * arrives; a match at index 0 or 1 is left in place.
     */
    private void hideEndTalkOrClientLeaveView() {
        int endPosition = mAdapter.getDataTypePosition("20");
        if (endPosition > 1) {
            mAdapter.delete(endPosition);
        }

        int leavePosition = mAdapter.getDataTypePosition("-2");
        if (leavePosition > 1) {
            mAdapter.delete(leavePosition);

        }

    }

    /**
     * Undoes showError: the error view is hidden, the list shown again and the bottom bar
     * recomputed from USER_ANCHOR.
     */
    private void hideError() {
        mViewError.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        showBottomView();
    }

    /**
     * Removes the confirmation row only when it sits below the given queue row and both are above
     * index 0.
     */
    private void hideLastQueueSwitchQueueView(int queuePosition) {
        int switchPosition = mAdapter.getQueueSwitchQueryViewPosition();
        if (queuePosition > 0 &&
                switchPosition > 0 && queuePosition < switchPosition) {
            mAdapter.delete(switchPosition);
        }
    }

    private void hideTalkLoading() {
        ImToast.hideLoading(mTag);
    }

    /**
     * Restores the input mode saved by onDestroy: status 2 opens in voice mode with the keyboard
     * hidden 200 ms later, anything else opens in text mode. It also sets context and activity,
     * which later dialogs and pickers use.
     */
    private void initInputType() {
        context = this;
        activity = this;

        ImRecordDialogManager.init(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        long status = InputUtils.getStatus();
        StringBuilder stringBuilder = new StringBuilder(" initInputType() ");
        if (status == 2) {
            stringBuilder.append("  333 ");
            im_edit_input.setVisibility(View.GONE);
            im_tv_voice.setVisibility(View.VISIBLE);
            mBtSend.setVisibility(View.GONE);
            im_img_voice.setSelected(true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                }
            }, 200);
        } else {
            stringBuilder.append("  444 else ");
            im_edit_input.setVisibility(View.VISIBLE);
            im_tv_voice.setVisibility(View.INVISIBLE);
            im_img_voice.setSelected(false);
        }
        ImLogger.logInfoTagged(TAG, stringBuilder.toString());

    }

    /**
     * Builds the chat list and the horizontal business tag strip; the adapters are given the
     * activity's own mDatas and mSmartBusinessTypeList, and the default animator is installed
     * first.
     */
    private void initRvAdapter() {
        mLayoutManager = new CatchLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ServiceChatAdapter(this, mDatas, 1);
        mRecyclerView.setAdapter(mAdapter);

        mQueueSwitchQueryAnimator = new ImDefaultItemAnimator();
        mQueueSwitchQueryAnimator.setAddDuration(200);
        mQueueSwitchQueryAnimator.setMoveDuration(200);

        mDefaultItemAnimator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(mDefaultItemAnimator);


        mHorizontalSlideTagLayoutManager = new CatchLinearLayoutManager(this);
        mHorizontalSlideTagLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        horizontal_slide_tag_rv.setLayoutManager(mHorizontalSlideTagLayoutManager);
        mHorizontalServiceTagAdapter = new HorizontalServiceLineTagAdapter(this, mSmartBusinessTypeList, 1);
        horizontal_slide_tag_rv.setAdapter(mHorizontalServiceTagAdapter);
    }

    /**
     * Linear scan for a row with the same msgId; rows without an id never match, and a message
     * with a null id matches nothing. A page of 20 against n rows costs up to 20n comparisons.
     */
    private boolean isMessageDuplicate(Message msg) {
        if (mDatas == null || mDatas.size() < 1) {
            return false;
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).msgId != null
                        && mDatas.get(i).msgId.equals(msg.msgId)) {
                    return true;
                }
            }
            return false;
        }
    }

    private InputMethodManager obtainInputMethodManager() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        return inputMethodManager;
    }

    /**
     * cmd 22: a new session was created for the user; its id replaces mSessionId and the anchor
     * returns to -1, which shows the empty hint bar.
     */
    private void onWebSocketNotification_create_talk_again_22(String msg) {
        CreateTalkAgainResponse response = JsonUtil.parseObject(msg, CreateTalkAgainResponse.class);
        mSessionId = response.getContent().getSessionId();
        ImLogger.logInfoTagged(TAG, "收到cmd＝22， 重新获取sessionId,  againContent=" + response.getContent());

        USER_ANCHOR = -1;
        showBottomView();
    }

    /**
     * cmd 30: an agent message. Category 0 is ignored. For the current session, or when no session
     * is set yet, it becomes a left-side row whose fields depend on its data type; from another
     * session only the sender id is recorded in mThirds.
     */
    private void onWebSocketNotification_cs_p2p_30(String msg) {
        P2pResponse response = JsonUtil.parseObject(msg, P2pResponse.class);
        P2pResponse.Content content = response.getContent();

        if (content == null) {
            return;
        }
        if (content.getCategory() == 0) {
            return;
        }

        hideEndTalkOrClientLeaveView();

        P2pResponse.Content data_p2p = content;
        if (TextUtils.isEmpty(mSessionId) || mSessionId.equals(data_p2p.getSessionId())) {

            Message item = produceCommonMsg(response.getDataType() + "");
            item.isLeft = true;
            item.msgId = response.getMsgId();
            item.url = mOtherUrl;


            // Text (0, 13) and -1 carry the message as content; voice (2) adds its length from
            // extra; image (1) uses the message as URL and content and adds its size when both
            // sides are positive; other types that cannot be drawn become an upgrade prompt.
            switch (item.messageType) {
                case "0":
                case "13":
                    item.content = data_p2p.getMsg();
                    break;
                case "2":
                    ImExtra voiceExtra = JsonUtil.parseObject(response.getExtra(), ImExtra.class);
                    if (voiceExtra != null) {
                        item.voiceInterval = voiceExtra.getVoiceLength();
                    }
                    item.content = data_p2p.getMsg();
                    break;
                case "1":
                    item.imageUrl = data_p2p.getMsg();
                    item.content = data_p2p.getMsg();
                    ImExtra extra = JsonUtil.parseObject(response.getExtra(), ImExtra.class);
                    if (extra != null && extra.getImageHeight() > 0
                            && extra.getImageWidth() > 0) {
                        item.imageWidth = extra.getImageWidth();
                        item.imageHeight = extra.getImageHeight();
                    }
                    break;
                case "-1":
                    item.content = data_p2p.getMsg();
                    break;
                default:
                    ImLogger.logError(TAG, "onWebSocketNotification_cs_p2p_30() -> 暂不支持的消息类型 -> " + item);
                    if (ImHelper.isRemindVersionLowMsgType(item.messageType)) {
                        item = ImHelper.setMsgTypeOtherAndUpgradeContent(item, this);
                    }
                    break;
            }

            if (!isMessageDuplicate(item)) {
                ImLogger.logInfoTagged(TAG, "onWebSocketNotification_cs_p2p_30() cmd=30，添加消息-> message=" + item);
                receiveMessage(item);
            }
        } else {
            mThirds.add(data_p2p.getFuid());
        }
    }

    /**
     * cmd 6: the talk moves to another agent. USER_ANCHOR becomes 4 before the content check, and
     * the new agent's text is shown as a type -3 row; a timestamp that is not a number throws,
     * which onWebSocketNotification catches and logs.
     */
    private void onWebSocketNotification_cs_transfer_6(String msg) {
        USER_ANCHOR = 4;
        CustomerAssignResponse response = JsonUtil.parseObject(msg, CustomerAssignResponse.class);
        if (response.getContent() == null) {
            return;
        }
        mLastTime = Long.parseLong(response.getContent().getTimestamp());
        removeSystemView();
        showBottomView();

        ImLogger.logInfoTagged(TAG, "客服转接");

        createJobNumberView(response.getContent().getMsg());
    }

    /**
     * cmd 3: an agent was assigned or the user queued. With waiting people above 0 the queue row
     * shows that count (anchor 2); with 0 the agent text is shown (anchor 4). The session id and
     * history cursor come from the push.
     */
    private void onWebSocketNotification_dispatch_cs_3(String msg) {

        hideTalkLoading();
        ImLogger.logInfoTagged(TAG, "收到cmd=3,  申请在线客服 success");
        CustomerAssignResponse response = JsonUtil.parseObject(msg, CustomerAssignResponse.class);
        if (response.getContent() == null) {
            return;
        }

        removeSystemView();
        int waitPeople = response.getContent().getWaitePeople();
        mSessionId = response.getContent().getSessionId();
        mLastTime = Long.parseLong(response.getContent().getTimestamp());
        ImLogger.logError(TAG, "收到cmd=3, mSessionId:" + mSessionId);

        if (waitPeople > 0) {

            ImLogger.logInfoTagged(TAG, "收到cmd=3,  需要排队");
            USER_ANCHOR = 2;

            createQueueView(waitPeople);
        } else {
            USER_ANCHOR = 4;
            removeSystemView();
            ImLogger.logInfoTagged(TAG, "收到cmd=3,  不需要排队");
            createJobNumberView(response.getContent().getMsg());
        }

        KeyboardUtil.hideKeyboard(getCurrentFocus());

        showBottomView();
    }

    /**
     * cmd 9: the talk ended. Service type, anchor and session are reset first; then, unless the
     * push follows our own stop-queue request, an end or leave row is added, tags and text input
     * return, and an evaluation row may follow after 300 ms.
     */
    private void onWebSocketNotification_end_talk_9(String msg) {
        ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 97);
        USER_ANCHOR = ServiceHelper.getAnchorIsSmartNormalAskAnswer25_Or_ServiceOver26DependMode(mStartServiceConfig.getMode());
        mSessionId = null;

        // the end notification caused by our own stop-queue request shortly before is swallowed
        if ((mFlags & FLAG_HAD_POST_SERVER_STOP_QUEUE) != 0
                && System.currentTimeMillis() - mLastSendStopQueueTime < 15000) {
            ImLogger.logInfoTagged(TAG, " 收到cmd=9， 结束命令，但是 属于选择选择智能客服模式，不应该 被显示，所以拦截了 ");
            // The flag is cleared so one stop request swallows one push: a stop at t followed by a
            // push at t+2 s is swallowed, while a push at t+20 s is shown.
            mFlags &= ~FLAG_HAD_POST_SERVER_STOP_QUEUE;
            return;
        }

        removeSystemView();

        EndTalkResponse endTalkResponse = JsonUtil.parseObject(msg, EndTalkResponse.class);

        if (endTalkResponse != null && endTalkResponse.getContent() != null) {
            // End type 2 shows the client-leave row; any other type, or a push that did not parse,
            // shows the end row.
            if (endTalkResponse.getContent().getEndType().equals("2")) {

                createLeaveView();
            } else {
                createEndTalkView();
            }
        } else {
            createEndTalkView();
        }

        showBottomView();

        setHorizontalBizRvAnimVisible(View.VISIBLE);
        switchTextInputIfVoiceVisible();

        KeyboardUtil.hideKeyboard(getCurrentFocus());

        if (mPresenter.isShowHumanEvaluateContent(endTalkResponse)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createHumanEvaluateView(endTalkResponse);
                }
            }, 300);
        }

    }

    /**
     * cmd 7: the agent read messages. For the current session, or when none is set, each id leaves
     * the receipt queue and the matching sent message turns to sendtype 1; a different session is
     * only logged.
     */
    private void onWebSocketNotification_is_read_7(String msg) {
        MessageIsReadResponse response = JsonUtil.parseObject(msg, MessageIsReadResponse.class);
        MessageIsReadResponse.Content IsReadResponseContent = response.getContent();
        if (IsReadResponseContent == null) {
            return;
        }

        if (TextUtils.isEmpty(mSessionId) || mSessionId.equals(IsReadResponseContent.getSessionId())) {
            List<String> msgIds = IsReadResponseContent.getMsgIds();
            if (msgIds == null || msgIds.size() == 0) {
                return;
            }
            for (String msgId : msgIds) {
                mUnReadList.remove(msgId);
                // Only the first matching message per id is updated before the inner loop stops.
                Iterator<Message> iterator = mUnReadMessages.iterator();
                while (iterator.hasNext()) {
                    Message message = iterator.next();
                    if (message.msgId.equals(msgId)) {
                        message.sendtype = 1;
                        iterator.remove();
                        int pos = mDatas.indexOf(message);
                        mAdapter.notifyItemChanged(pos);
                        break;
                    }
                }
            }

        } else {
            ImLogger.logError(TAG, "cmd=7, onWebSocketNotification_is_read_7 -> session不等\t mSessionId="
                    + mSessionId + "\t IsReadResponseContent=" + IsReadResponseContent);
        }
    }

    /**
     * cmd 2: the user came online; the session status is fetched only once the business type list
     * has arrived, so the idle branch has types to offer.
     */
    private void onWebSocketNotification_online_2(String msg) {
        if (!RecyclerUtil.isEmpty(mSmartBusinessTypeList)) {
            getSessionStatus();
        }
    }

    /**
     * cmd 17: the client left. Handled like cmd 9, except that there is no stop-queue check, end
     * type is not read and no evaluation row is offered.
     */
    private void onWebSocketNotification_send_client_leave_17(String msg) {
        ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 97);
        mSessionId = null;
        removeSystemView();
        createEndTalkView();

        USER_ANCHOR = ServiceHelper.getAnchorIsSmartNormalAskAnswer25_Or_ServiceOver26DependMode(mStartServiceConfig.getMode());

        showBottomView();

        setHorizontalBizRvAnimVisible(View.VISIBLE);
        switchTextInputIfVoiceVisible();

        KeyboardUtil.hideKeyboard(getCurrentFocus());
    }

    /**
     * cmd 14: agents are busy; anchor 21 makes the bottom bar show the busy hint under a new busy
     * row.
     */
    private void onWebSocketNotification_send_cs_busy_14(String msg) {

        USER_ANCHOR = 21;
        hideTalkLoading();
        removeSystemView();

        createServiceBusyView();

        showBottomView();
        KeyboardUtil.hideKeyboard(getCurrentFocus());
    }

    /**
     * cmd 16: the agent is offline; anchor 22 shows the offline hint under a new offline row.
     */
    private void onWebSocketNotification_send_cs_offline_16(String msg) {

        USER_ANCHOR = 22;
        hideTalkLoading();
        removeSystemView();

        createOfflineView();

        showBottomView();

        KeyboardUtil.hideKeyboard(getCurrentFocus());
    }

    /**
     * cmd 15: queue position update; updateQueueView edits the queue row when it is last or
     * second-to-last and appends a new one otherwise.
     */
    private void onWebSocketNotification_send_queue_number_15(String msg) {
        hideTalkLoading();
        removeSystemView();

        QueueNumberResponse response = JsonUtil.parseObject(msg, QueueNumberResponse.class);
        if (response != null && response.getContent() != null) {
            int waitPeople = response.getContent().getWaitePeople();
            mSessionId = response.getContent().getSessionId();
            USER_ANCHOR = 2;
            ImLogger.logInfoTagged(TAG, "排队人数为：" + waitPeople);
            updateQueueView(waitPeople);
        }

        showBottomView();
        KeyboardUtil.hideKeyboard(getCurrentFocus());
    }

    /**
     * cmd 21: a smart-service answer. Its content field is itself JSON and is parsed a second
     * time. The session id comes from the answer, the input bar is revealed once, a trailing
     * confirmation row is removed, and evaluation data is attached when the presenter allows.
     */
    private void onWebSocketNotification_smart_service_p2p_21(String msg) {
        ImLogger.logInfoTagged(TAG, " onWebSocketNotification_smart_service_p2p_21() -> msg= " + msg);

        SmartServiceP2pResponse smartP2pResponse = JsonUtil.parseObject(msg, SmartServiceP2pResponse.class);
        SmartServiceP2pResponse.SmartP2pContent smartContent = JsonUtil.parseObject(smartP2pResponse.getContent(), SmartServiceP2pResponse.SmartP2pContent.class);
        ImLogger.logInfoTagged(TAG, " onWebSocketNotification_smart_service_p2p_21() -> 接收到智能客服 p2p 消息,  smartP2pResponse= " + smartP2pResponse);
        ImLogger.logInfoTagged(TAG, " onWebSocketNotification_smart_service_p2p_21() -> 接收到智能客服 p2p 消息,  smartContent= " + smartContent);

        if (smartContent == null) {
            return;
        }

        mSessionId = smartContent.getSessionId();

        Message message = produceCommonMsg("1003");
        message.isLeft = true;
        message.url = mOtherUrl;
        message.msgId = smartP2pResponse.getMsgId();

        // In smart type 97 the anchor becomes 25, which showBottomView maps to the input bar; in
        // human mode the message is only logged, and it is still added below.
        if (ServiceTypeManager.getServiceType() == 97) {
            USER_ANCHOR = 25;
        } else if (mStartServiceConfig.getMode() == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            ImLogger.logInfo(getString(R.string.sdk_im_debug_on_web_socket_notification_smart_service_p2p_21_human_mode_should_not_receive_smart_msg)
                    + msg);
        }

        showBottomInputViewAfterSelectSmartBiz();

        if (mAdapter.isLastQueueSwitchQueryShow()) {
            mAdapter.delete(mDatas.size() - 1);
        }

        message.smartP2pContent = smartContent;

        if (mPresenter.isShowSmartEvaluateContent(smartP2pResponse, smartContent)) {
            message.smartEvaluateMessageData = mPresenter.getSmartEvaluateData(smartContent, message);

        }

        if (!isMessageDuplicate(message)) {
            receiveMessage(message);
        }
    }

    /**
     * Uploads a message's local image, compressing first when larger than PICTURE_MAX_SIZE: a
     * 500,000-byte file goes up directly, a 2,000,000-byte file goes to CompressRunnable on the
     * AsyncTask pool, which hands back to the main thread. A missing file returns with no change;
     * the class-wide lock serializes calls.
     */
    private void preUpLoadImage(Message msg) {
        synchronized (CustomerServiceIMActivity.class) {
            try {
                File file = new File(msg.imagePath);
                if (!file.exists()) {
                    return;
                }

                if (file.length() <= PICTURE_MAX_SIZE) {
                    ImLogger.logInfoTagged(TAG, "图片小于800k");
                    realUploadImage(file, msg);
                } else {
                    ImLogger.logInfoTagged(TAG, "图片大于800k");
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(new CompressRunnable(msg));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles between text and voice input: switching to voice hides the field, send button and
     * keyboard; switching to text shows them and opens the keyboard, then scrolls to the end after
     * 200 ms.
     */
    private void processBottomButton() {
        StringBuilder stringBuilder = new StringBuilder("processBottomButton()-> ");

        if (im_edit_input.getVisibility() == View.VISIBLE) {

            im_edit_input.setVisibility(View.GONE);

            im_tv_voice.setVisibility(View.VISIBLE);

            im_img_voice.setSelected(true);

            mBtSend.setVisibility(View.GONE);

            KeyboardUtil.hideKeyboard(getCurrentFocus());

            smoothFitContent();

        } else {

            im_edit_input.setVisibility(View.VISIBLE);
            mBtSend.setVisibility(View.VISIBLE);

            im_tv_voice.setVisibility(View.INVISIBLE);

            im_img_voice.setSelected(false);

            KeyboardUtil.showKeyboard(im_edit_input);

            smoothScrollToBottom(200);
        }

        ImLogger.logInfoTagged(TAG, stringBuilder.toString());

    }

    /**
     * Jumps to the newest row and sends read receipts; called when the new-message tip is tapped.
     */
    private void processNewMessages() {
        mRecyclerView.scrollToPosition(mDatas.size() - 1);
        sendRead();

    }

    /**
     * Stamps the message, then sets its type; these overloads write into the object passed in and
     * return that same object, so a caller reusing a row, as onRecordComplete does, changes the
     * row itself.
     */
    private Message produceCommonMsg(Message oldMsg, String type) {
        Message msg = produceCommonMsg(oldMsg);
        msg.messageType = type;
        return msg;
    }

    /**
     * Stamps the current server time and the start config's busy-state selection config onto the
     * message.
     */
    private Message produceCommonMsg(Message oldMsg) {

        Message msg = oldMsg;
        msg.time = ServerTimeUtil.currentServerTime();
        msg.mixModeBusyStatusSelectConfig = mStartServiceConfig.getMixModeBusyStatusSelecteConfig();
        return msg;
    }

    private Message produceCommonMsg(String type) {
        return produceCommonMsg(new Message(), type);
    }

    /**
     * Uploads the image as multipart field "file" to the voice URL plus "1/upload". A null or
     * missing file marks the message failed at once; on success the returned path becomes both
     * imageUrl and content, the image is marked uploaded and the message is sent as type 1.
     */
    private void realUploadImage(File file, final Message msg) {

        if (file == null || !file.exists()) {
            msg.isImageUploaded = false;
            mAdapter.uploadImageFailed(msg.msgId);
            return;
        }

        RequestBody pic = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), pic);
        String url = BasicInfoManager.getInstance().getVoiceUrl() + "1/upload";
        RxHelper.applySchedulers(ImServer.server().upload(BasicInfoManager.getInstance().getToken(), url, part))
                .subscribe(new ToastSubscriber<VoicePath>() {
                    @Override
                    protected void onFailed(int code, String msg1) {
                        ImLogger.logInfoTagged(TAG, "upload photo onFailed");
                        super.onFailed(code, msg1);
                        msg.isImageUploaded = false;

                        mAdapter.uploadImageFailed(msg.msgId);
                    }

                    @Override
                    protected void onCCSuccess(VoicePath voicePath) {
                        ImLogger.logInfoTagged(TAG, JsonUtil.toJsonString(voicePath));
                        msg.imageUrl = voicePath.getFile();
                        msg.content = voicePath.getFile();
                        msg.isImageUploaded = true;

                        sendMessage(1, msg);
                    }
                });
    }

    private void removePreViewRecord() {
        mAdapter.removePreView();

    }

    /**
     * Removes every type 18 row, scanning from the end so removals do not shift indexes not yet
     * visited; an exception on one row is ignored.
     */
    private void removeQueueView() {
        for (int i = mDatas.size() - 1; i >= 0; i--) {
            if (mDatas.get(i).messageType == "18") {
                try {
                    mDatas.remove(i);
                    mAdapter.notifyItemRemoved(i);
                } catch (Exception exception) {

                }
            }
        }
    }

    /**
     * Restores the default animator before the adapter removes system rows, so those removals do
     * not run with the 200 ms queue animator.
     */
    private void removeSystemView() {
        if (!(mRecyclerView.getItemAnimator() instanceof DefaultItemAnimator)) {
            mRecyclerView.setItemAnimator(mDefaultItemAnimator);
        }
        mAdapter.removeSystemView();

    }

    /**
     * Pulls messages newer than the last row's time after a reconnect and appends them as unread
     * left-side rows, then refreshes the whole list, scrolls to the end and sends receipts. The
     * batch is walked from its end, so it is appended in reverse order.
     */
    private void requestUnReadData() {
        int size = mDatas.size() - 1;
        if (size < 0) {
            size = 0;
        }
        final Message message = mDatas.get(size);
        message.mixModeBusyStatusSelectConfig = mStartServiceConfig.getMixModeBusyStatusSelecteConfig();
        long time = message.time;
        IMContainerProxy.sendPullUnReadMessages(MessageIdGenerator.makeStringId(), mSessionId, time + "", new MessageSendCallBack() {
            @Override
            public void onFailureSend(int code, String json, String msgId, byte type) {
            }

            @Override
            public void onSuccessSend(String json, String msgId, byte type) {

                MessageInfoResponse response = JsonUtil.parseObject(json, MessageInfoResponse.class);
                List<MessageInfoResponse.Content> content = response.getContent();
                if (content == null || content.size() == 0) {
                    return;
                }
                for (int i = content.size() - 1; i >= 0; i--) {
                    MessageInfoResponse.Content item = content.get(i);
                    Message msg = transformMessage(item);
                    msg.mixModeBusyStatusSelectConfig = mStartServiceConfig.getMixModeBusyStatusSelecteConfig();
                    // A smart-service message type ends the loop, so entries later in
                    // the batch are not processed.
                    if (ServiceHelper.isSmartServiceMessageType(msg.messageType)) {
                        ImLogger.logError(TAG, "requestUnReadData() -> 智能客服 出现了 暂不支持查看此消息的type, -> " + msg);
                        break;
                    }
                    msg.url = mOtherUrl;
                    msg.isLeft = true;
                    msg.sendtype = 2;
                    addUnreadList(msg);

                    if (ImHelper.isRemindVersionLowMsgType(msg.messageType)) {
                        msg = ImHelper.setMsgTypeOtherAndUpgradeContent(msg, CustomerServiceIMActivity.this);
                    }

                    if (!isMessageDuplicate(msg)) {
                        mDatas.add(msg);
                    }
                }
                mAdapter.notifyDataSetChanged();
                mRecyclerView.scrollToPosition(mDatas.size() - 1);
                sendRead();
            }
        });
    }

    /**
     * Overwrites an existing file with the bitmap as JPEG at quality 100; a null bitmap, empty
     * path or file that does not exist does nothing, and write errors are only printed.
     */
    private void saveBitmapToFile(Bitmap bitmap, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        if (bitmap == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an outgoing message over the socket with its extra JSON, then updates the row. Failure
     * sets sendtype 3; a reply without content marks it unread (sendtype 2) and tracks it for read
     * pushes; code 202 flags sensitive content and scrolls to it after 100 ms; other replies only
     * refresh the row.
     */
    private void sendMessage(final int type, final Message item) {

        final String extra = getExtra(item);

        IMContainerProxy.sendCSMessage(MessageGenerator.customerP2pRequest(item.msgId, item.content,
                mSessionId, extra, (byte) type), new MessageSendCallBack() {
            @Override
            public void onFailureSend(int code, String json, String msgId, byte type) {

                item.sendtype = 3;
                int pos = mDatas.indexOf(item);
                mAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onSuccessSend(String json, String msgId, byte type) {

                ReceivedMessage receivedMessageResponse = JsonUtil.parseObject(json, ReceivedMessage.class);

                if (receivedMessageResponse.getContent() == null) {
                    item.sendtype = 2;
                    mUnReadMessages.add(item);
                    int pos = mDatas.indexOf(item);
                    mAdapter.notifyItemChanged(pos);
                } else if (receivedMessageResponse.getContent().getCode() == 202) {

                    item.hasSensitive = true;

                    int pos = mDatas.indexOf(item);
                    mAdapter.notifyItemChanged(pos);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mRecyclerView.scrollToPosition(mDatas.indexOf(item));
                        }
                    }, 100);
                } else {

                    int pos = mDatas.indexOf(item);
                    mAdapter.notifyItemChanged(pos);
                }
            }
        });
    }

    /**
     * Requests the next history page of PAGE_SIZE entries with mLastTime as cursor; isRequest
     * stays set until messageListCallBack handles the reply.
     */
    private void sendReadMore() {
        ImLogger.logInfoTagged(TAG, "获取历史消息 -> 在第" + page + "页");
        isRequest = true;
        IMContainerProxy.sendServicePullHistoryListMessage(mLastTime, PAGE_SIZE, mStartServiceConfig.getMode(), messageListCallBack);
    }

    /**
     * Marks a business as chosen, shows the tag strip and, after the strip's animation duration
     * plus 100 ms, sends the business name and id as smart content with the request type for the
     * current mode.
     */
    private void sendSmartBizContentAndShowHorizontalBizRv(SmartServiceSelectBusinessTypeResponse bizResponse) {

        mFlags |= FLAG_SMART_SERVICE_BIZ_HAD_SELECT;
        setHorizontalBizRvAnimVisible(View.VISIBLE);
        mLastSelectedBusinessType = bizResponse;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendSmartContent(bizResponse.getTypeName(), bizResponse.getTypeId(), ServiceHelper.getSelectBusinessTypeRequestTypeByMode(mStartServiceConfig.getMode()));
            }
        }, getResources().getInteger(R.integer.sdk_im_horizontal_biz_rv_anim_duration) + 100);
    }

    /**
     * Typed text and recommended questions go out with request type 2.
     */
    private void sendSmartContent(String bizName, @Nullable String contentId) {
        sendSmartContent(bizName, contentId, "2");
    }

    /**
     * Voice and image buttons are hidden in smart type 97 and shown in every other type.
     */
    private void setBottomVoiceAndSelectImgAlpha() {
        if (ServiceTypeManager.getServiceType() == 97) {
            im_img_voice.setVisibility(View.GONE);
            im_select_img.setVisibility(View.GONE);
        } else {
            im_img_voice.setVisibility(View.VISIBLE);
            im_select_img.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Showing the strip needs smart type 97, a non-empty type list and a config that does not
     * prevent it; otherwise the strip is hidden and no scroll follows. Any other visibility is
     * applied as given, followed by a scroll to the end.
     */
    private void setHorizontalBizRvAnimVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            if (ServiceTypeManager.getServiceType() != 97 || mSmartBusinessTypeList == null
                    || mSmartBusinessTypeList.size() == 0
                    || mStartServiceConfig.isPreventHorizontalBusinessTypeDisplay()) {
                horizontal_slide_tag_vr.setVisibility(View.GONE);
                horizontal_slide_tag_rv.setVisibility(View.GONE);
                return;
            }
            // The adapter is refreshed before the strip shows, since addBusinessTypeAndPrepareShow
            // may have refilled its list.
            mHorizontalServiceTagAdapter.notifyDataSetChanged();
        }

        horizontal_slide_tag_vr.setVisibility(visibility);
        horizontal_slide_tag_rv.setVisibility(visibility);

        smoothFitContent();
    }

    /**
     * Shows the bottom bar at most once until the flags are reset, on the first smart answer.
     */
    private void showBottomInputViewAfterSelectSmartBiz() {
        if ((mFlags & FLAG_BOTTOM_INPUT_HAD_SHOW) != 0) {
            return;
        } else {
            mFlags |= FLAG_BOTTOM_INPUT_HAD_SHOW;
        }
        showBottomView();
    }

    /**
     * Derives the bottom area from USER_ANCHOR: listed codes show the hint bar with a text chosen
     * per code, 24 hides both bars, and every other code, such as 4 or 25, shows the input bar.
     * Then the end-session button appears only outside smart type 97 with anchor 4, and an open
     * end-session dialog is closed otherwise.
     */
    private void showBottomView() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("showBottomView() -> ").append("USER_ANCHOR =").append(USER_ANCHOR).append("\t ");
        switch (ServiceTypeManager.getServiceType()) {
            case 98:
                stringBuilder.append(" 人工 ");
                break;
            case 99:
                stringBuilder.append(" mode_mix");
                break;
            case 97:
                stringBuilder.append(" mode_smart");
                break;
            default:
                break;
        }
        ImLogger.logInfoTagged(TAG, stringBuilder.toString());

        switch (USER_ANCHOR) {
            case -1:
            case 0:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(null);
                break;
            case 1:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_staff_offline_please_wait));
                break;
            case 2:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_queue_ing_please_wait));
                break;
            case 5:
            case 6:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_please_select_query_content_first));
                break;
            case 8:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_staff_offline_please_wait));
                break;
            case 21:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_staff_buy_please_wait));
                break;
            case 22:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_staff_offline_please_wait));
                break;
            case 23:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_staff_offline_please_wait));
                break;
            case 24:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.GONE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_please_select_biz_line));
                break;
            case 26:
                mTalkBottom.setVisibility(View.GONE);
                im_talk_bottom_hit.setVisibility(View.VISIBLE);
                im_tv_talk_bottom.setText(getString(R.string.sdk_im_conversation_is_over));
                break;
            default:
                mTalkBottom.setVisibility(View.VISIBLE);
                im_talk_bottom_hit.setVisibility(View.GONE);
                break;
        }

        setBottomVoiceAndSelectImgAlpha();

        if (ServiceTypeManager.getServiceType() != 97 && USER_ANCHOR == 4) {
            mEndSessionView.setVisibility(View.VISIBLE);
            // With the end-session button over the list, 45 dp bottom padding and no clipping let
            // the last rows scroll clear of it; otherwise 5 dp with clipping.
            mRecyclerView.setPadding(0, 0, 0, SizeUtil.dpToPx(45));
            mRecyclerView.setClipToPadding(false);
        } else {
            mEndSessionView.setVisibility(View.GONE);
            mRecyclerView.setPadding(0, 0, 0, SizeUtil.dpToPx(5));
            mRecyclerView.setClipToPadding(true);

            if (mEndSessionDialog != null && mEndSessionDialog.isShowing()) {
                mEndSessionDialog.dismiss();
            }
        }
    }

    /**
     * Shows the business selection 300 ms later once the greeting is shown and the idle status is
     * in, if it has not been shown; createSmartBusinessTypeSelectView checks the flags again when
     * it runs, so several posts still add one row.
     */
    private void showBusinessTypeAfterShowGreetingAndGetSession() {
        if ((mFlags & FLAG_SMART_SERVICE_BUSINESS_TYPE_HAD_SHOW) == 0
                && (mFlags & FLAG_SMART_SERVICE_GREETING_HAD_SHOW) != 0
                && (mFlags & FLAG_GET_LAST_SESSION_HAD_SUCC_SHOULD_RESTART) != 0) {
            ImLogger.logInfoTagged(TAG, "showBusinessTypeAfterShowGreetingAndGetSession() -> 准备发送 handler.postDelay");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    createSmartBusinessTypeSelectView();
                }
            }, 300);
        }
    }

    /**
     * Confirm dialog for ending the session: OK tracks the choice and sends the end-talk message,
     * whose callbacks do nothing here; cancel only tracks. The dialog is kept in mEndSessionDialog
     * so showBottomView and onDestroy can close it.
     */
    private void showEndSessionDialog() {
        if (isFinishing()) {
            return;
        }

        IMConfirmDialog.Builder builder = new IMConfirmDialog.Builder(this);
        builder.setTitle(getString(R.string.sdk_im_stop_service_dialog_title));
        builder.setPositiveButton(getString(R.string.sdk_im_ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Map<String, String> map = new HashMap<>();
                        map.put("param1", BasicInfoManager.getInstance().getAppType());
                        map.put("param2", selectedBizTypeId);
                        map.put("param3", "1");
                        UXTrack.trackEventWithParams("E050602", "", map);
                        IMContainerProxy.sendEndTalkMessage(mSessionId, new MessageSendCallBack() {
                            @Override
                            public void onSuccessSend(String json, String msgId, byte type) {
                            }

                            @Override
                            public void onFailureSend(int code, String json, String msgId, byte type) {
                            }
                        });

                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new HashMap<>();
                        map.put("param1", BasicInfoManager.getInstance().getAppType());
                        map.put("param2", selectedBizTypeId);
                        map.put("param3", "2");
                        UXTrack.trackEventWithParams("E050602", "", map);
                        dialog.dismiss();
                    }
                });
        mEndSessionDialog = builder.create();
        mEndSessionDialog.show();
    }

    /**
     * Leaving while queued: OK stops the queue on the server and finishes without the
     * start-service callback; cancel keeps the screen.
     */
    private void showExitQueueDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("");
        alertDialog.setMessage(getString(R.string.sdk_im_now_is_queue_leave_will_queue_again));
        alertDialog.setPositiveButton(getString(R.string.sdk_im_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopQueueToServer();
                finish();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Opens at most one image source dialog at a time; camera and gallery each ask for their
     * permission before launching.
     */
    private void showSelectImageDialog() {
        if (isFinishing()) {
            return;
        }
        if (mSelectImageDialog != null && mSelectImageDialog.isShowing()) {
            return;
        }
        mSelectImageDialog = new SelectImageDialog(context);
        mSelectImageDialog.setSelectImageCallback(new SelectImageDialog.SelectImageCallback() {
            @Override
            public void callCamera() {
                startCamera();
            }

            @Override
            public void callGallery() {
                startGallery();
            }
        });
        mSelectImageDialog.show();
    }

    private void showTalkLoading() {
        ImToast.showLoading(this, true, mTag);
    }

    /**
     * Scrolls by Integer.MAX_VALUE after the delay; the layout manager consumes only the distance
     * that exists, so this lands on the end of the list.
     */
    private void smoothScrollToBottom(long delay) {
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                mRecyclerView.scrollBy(0, Integer.MAX_VALUE);
            }
        }, delay);
    }

    /**
     * Launches the camera only after the camera permission is granted; a refusal only runs the
     * adapter's default handling.
     */
    private void startCamera() {
        ExplainRequest explainRequest = ExplainRequest.with(this);
        explainRequest.setPermission(Manifest.permission.CAMERA);
        explainRequest.request(new ResultCallbackAdapter() {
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
                PhotoPlugin.startForCamera(activity);
            }
        });

    }

    /**
     * Opens the gallery only after the storage read permission is granted.
     */
    private void startGallery() {
        ExplainRequest explainRequest = ExplainRequest.with(this);
        explainRequest.setPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        explainRequest.request(new ResultCallbackAdapter() {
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
                PhotoPlugin.startForGalley(activity);
            }
        });
    }

    /**
     * Asks the server to stop queuing for mSessionId. The flag and time are set before the request
     * so the end-talk push it causes is recognized. On success with the smart choice the
     * confirmation and queue rows go, the greeting shows and smart mode starts; in all cases the
     * bottom bar is recomputed and the default animator restored.
     */
    private void stopQueueToServer() {
        HashMap<String, String> map = new HashMap<>(9);
        map.put("sessionId", mSessionId);
        map.put("token", BasicInfoManager.getInstance().getToken());
        ImLogger.logInfoTagged(TAG, "调用停止排队接口 -> stopQueueToServer mSessionId:" + mSessionId);
        mFlags |= FLAG_HAD_POST_SERVER_STOP_QUEUE;
        mLastSendStopQueueTime = System.currentTimeMillis();
        RxHelper.applySchedulers(ImServer.server().sendStopWait(map))
                .subscribe(new ToastSubscriber<Object>() {
                    @Override
                    protected void onCCSuccess(Object data) {
                        ImLogger.logInfoTagged(TAG, "调用停止排队接口 -> onCCSuccess()  "
                                + data + "\t mQueueLastSelectedType = " + mQueueLastSelectedType);

                        if (TextUtils.equals(mQueueLastSelectedType, "service_queue_select_smart")) {
                            // The confirmation row is deleted first; it was appended after the
                            // queue row, so the queue position looked up next is not shifted.
                            int switchPosition = mAdapter.getQueueSwitchQueryViewPosition();
                            if (switchPosition > 0) {
                                mAdapter.delete(switchPosition);
                            }

                            int queuePosition = mAdapter.getQueueViewPosition();
                            if (queuePosition > 0) {
                                mAdapter.delete(queuePosition);
                            }

                            ImLogger.logInfoTagged(TAG, "调用停止排队接口() -> queuePosition=" + queuePosition + "\t switchPosition=" + switchPosition);

                            createSmartGreetingView();
                            ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 97);
                            USER_ANCHOR = ServiceHelper.getAnchorIsSmartNormalAskAnswer25_Or_ServiceOver26DependMode(mStartServiceConfig.getMode());

                            setHorizontalBizRvAnimVisible(View.VISIBLE);
                        }

                        showBottomView();
                        smoothFitContent();

                        mRecyclerView.setItemAnimator(mDefaultItemAnimator);
                    }
                });
    }

    /**
     * Switches back to text input if voice input is showing; the callers move to smart type 97,
     * where the voice toggle is hidden.
     */
    private void switchTextInputIfVoiceVisible() {
        if (im_tv_voice.getVisibility() == View.VISIBLE) {
            im_edit_input.setVisibility(View.VISIBLE);
            im_tv_voice.setVisibility(View.INVISIBLE);
            im_img_voice.setSelected(false);
        }
    }

    /**
     * Maps a history entry to a row: content, time and id are copied, and for types 2 and 1 the
     * voice length or image size is read from extra.
     */
    @NonNull
    private Message transformMessage(MessageInfoResponse.Content item) {
        Message msg = produceCommonMsg(item.getDataType());
        msg.content = item.getContent();
        msg.time = item.getTimestamp();
        msg.msgId = item.getMsgId();
        if ("2".equals(msg.messageType)) {
            ImExtra extra = JsonUtil.parseObject(item.getExtra(), ImExtra.class);
            if (extra != null) {
                msg.voiceInterval = extra.getVoiceLength();
            }
        } else if ("1".equals(msg.messageType)) {
            ImExtra extra = JsonUtil.parseObject(item.getExtra(), ImExtra.class);
            if (extra != null && extra.getImageHeight() > 0 && extra.getImageWidth() > 0) {
                msg.imageWidth = extra.getImageWidth();
                msg.imageHeight = extra.getImageHeight();
            }
        }
        return msg;
    }

    /**
     * Uploads the recorded file and then sends it as type 2 with the returned path as content; on
     * failure the row shows sendtype 3 and keeps empty content, which is how repeatMessage knows
     * to upload again.
     */
    private void upLoadVoiceFile(final Message message) {
        File file = new File(message.voicePath);
        RequestBody pic = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), pic);
        String url = BasicInfoManager.getInstance().getVoiceUrl() + "1/upload";
        RxHelper.applySchedulers(ImServer.server().upload(BasicInfoManager.getInstance().getToken(), url, part))
                .subscribe(new ToastSubscriber<VoicePath>() {
                    @Override
                    protected void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        message.sendtype = 3;
                        int pos = mDatas.indexOf(message);
                        mAdapter.notifyItemChanged(pos);
                    }

                    @Override
                    protected void onCCSuccess(VoicePath voicePath) {
                        message.content = voicePath.getFile();
                        sendMessage(2, message);
                    }
                });
    }

    /**
     * Edits the queue row when the adapter finds it last or second-to-last, otherwise creates a
     * new one.
     */
    private void updateQueueView(int waiteCount) {

        if ((mAdapter.isQueueShown() || mAdapter.isPenultQueueShow())) {
            mAdapter.updateQueue(waiteCount);
        } else {
            createQueueView(waiteCount);
        }
    }

    /**
     * Adds an outgoing image row pointing at the local file, so it shows before the upload, then
     * starts the upload; a path to a file that does not exist adds nothing.
     */
    private void uploadLocalImage(String path) {
        final File file = new File(path);
        if (!file.exists()) {
            return;
        }
        final Message msg = produceCommonMsg("1");

        int[] sizeInfo = BitmapUtil.getPictureSizeWithDegree(path);
        msg.imageWidth = sizeInfo[0];
        msg.imageHeight = sizeInfo[1];
        msg.isPreview = false;
        msg.isLeft = false;
        msg.hasSensitive = false;
        msg.sendtype = -1;
        msg.msgId = MessageIdGenerator.makeStringId();
        msg.content = "";
        msg.url = myAvatarUrl;
        msg.voicePath = "";
        msg.voiceInterval = 0;
        msg.imagePath = path;
        // content becomes the local path, replacing the empty value above; realUploadImage later
        // replaces it with the server path.
        msg.content = path;
        msg.isImageReady = true;
        msg.isImageUploaded = false;
        mDatas.add(msg);
        mAdapter.notifyItemInserted(mDatas.size() - 1);
        smoothFitContent();

        preUpLoadImage(msg);
    }

    /**
     * Refills the business types in place, keeps the orders, tracks when orders exist, and lets
     * the selection row appear if greeting and session status are already in.
     */
    @Override
    public void addBusinessTypeAndPrepareShow(ArrayList<SmartServiceSelectBusinessTypeResponse> list, List<IMOrder> orders) {

        ImLogger.logInfoTagged(TAG, "addBusinessTypeAndPrepareShow() -> 得到客服 业务类型列表 ->" + list);
        mSmartBusinessTypeList.clear();
        mSmartBusinessTypeList.addAll(list);

        mIMOrders = orders;
        if (!RecyclerUtil.isEmpty(orders)) {
            UXTrack.trackEventSimple("E050605", null);
        }

        showBusinessTypeAfterShowGreetingAndGetSession();
    }

    /**
     * Makes room for a row being evaluated: hides the bottom bar if the keyboard is up, then after
     * 200 ms aligns the row's bottom with the list's bottom; a last or unknown row scrolls to the
     * end instead.
     */
    public void evaluateKeyBoardShow(final Message originMessage) {

        if (originMessage == null) {
            return;
        }

        if (isKeyBoardShow) {
            bottomViewChangeWhenKeyBoardShow(true);
        }

        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                int position = mDatas.indexOf(originMessage);
                if (position < 0 || position == mDatas.size() - 1) {
                    mRecyclerView.scrollBy(0, Integer.MAX_VALUE);
                    return;
                }

                // scroll so that the bottom of the item lines up with the bottom of the list
                int[] loc = new int[2];
                mRecyclerView.getLocationOnScreen(loc);
                int[] itemLoc = new int[2];
                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForLayoutPosition(position);
                // A row that is not laid out has no holder, so the list scrolls to its position
                // instead.
                if (holder == null) {
                    mRecyclerView.scrollToPosition(position);
                    return;
                }

                holder.itemView.getLocationOnScreen(itemLoc);

                // Example: list top 100 px with height 1000 gives listBottom 1100; a row at 900 px
                // that is 400 px tall ends at 1300, so the list scrolls by 200.
                int listBottom = loc[1] + mRecyclerView.getHeight();
                int itemBottom = itemLoc[1] + holder.itemView.getHeight();
                mRecyclerView.smoothScrollBy(0, itemBottom - listBottom);
            }
        }, 200);

    }

    /**
     * Every finish call, from any path, goes through here and applies the slide transition before
     * finishing.
     */
    @Override
    public void finish() {
        overridePendingTransition(R.anim.sdk_im_conversation_from_left_in, R.anim.sdk_im_conversation_toright_out);

        super.finish();
    }

    /**
     * Looks up views, resets USER_ANCHOR to -1 and the loading key, restores the input mode,
     * builds the adapters, then starts loading with buildTalk.
     */
    protected void initView() {
        mEndSessionView = findViewById(R.id.fl_end_session);
        mEndSessionView.setOnClickListener(this);
        im_tv_new_message = (TextView) findViewById(R.id.im_tv_new_message);
        tv_send = findViewById(R.id.tv_send);

        im_img_voice = (ImageView) findViewById(R.id.im_img_voice);
        bt_back = findViewById(R.id.bt_back);

        if (!TextUtils.isEmpty(mTitleStr)) {
            TextView titleLabel = (TextView) findViewById(R.id.im_tv_title);
            titleLabel.setText(mTitleStr);
        }
        bt_close = findViewById(R.id.im_btn_close);
        im_select_img = findViewById(R.id.im_select_img);
        im_edit_input = (EditText) findViewById(R.id.im_edit_input);
        im_tv_voice = (ImVoiceButton) findViewById(R.id.im_tv_voice);
        mRecyclerView = (RecyclerView) findViewById(R.id.im_talk_rv);
        mViewError = findViewById(R.id.im_chat_error);
        mTalkBottom = findViewById(R.id.im_talk_bottom);
        mBottomView = findViewById(R.id.im_fr_index);
        im_talk_bottom_hit = findViewById(R.id.im_talk_bottom_hit);
        im_tv_talk_bottom = (TextView) findViewById(R.id.im_tv_talk_bottom);
        mBtSend = findViewById(R.id.bt_send);
        mlayoutBottomTalkInfo = findViewById(R.id.im_talk_info);
        horizontal_slide_tag_rv = findViewById(R.id.horizontal_slide_tag_rv);
        horizontal_slide_tag_vr = findViewById(R.id.horizontal_slide_tag_vr);
        top_hint_rl = findViewById(R.id.customer_top_hint_rl);
        top_hint_tv = findViewById(R.id.sdk_im_custom_server_hint_tv);
        USER_ANCHOR = -1;
        mViewError.setVisibility(View.GONE);
        mTag = System.currentTimeMillis();
        initInputType();
        initRvAdapter();
        buildTalk();
    }

    /**
     * Handles picker results only when they succeed: gallery and camera images are uploaded, and
     * request 10012 returns a chosen order.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case PhotoPlugin.GALLEY_RESULT:
                if (data == null || data.getData() == null) {
                    return;
                }
                String pathResult = ImagePathUtil.getPath(context, data.getData());

                ImLogger.logInfoTagged(TAG, "GALLEY_RESULT image:" + pathResult);

                uploadLocalImage(pathResult);
                break;

            case PhotoPlugin.REQUEST_CODE_CAMERA_IMAGE:
                String imgPath = PhotoPlugin.getImage_path();

                ImLogger.logInfoTagged(TAG, "CAMERA_RESULT  image:" + imgPath);

                uploadLocalImage(imgPath);
                break;

            default:
                // 10012 carries the order picked from the order list; it is put on the newest
                // selection row and then handled as a business pick carrying only that order.
                if (requestCode == 10012) {
                    IMOrder selectOrder = data.getParcelableExtra("select_order");
                    for (int i = mAdapter.getDatas().size() - 1; i >= 0; i--) {
                        Message message = (Message) mAdapter.getDatas().get(i);
                        if ("1101".equals(message.messageType)) {
                            message.setIMOrder(selectOrder);

                            mAdapter.notifyItemChanged(i);


                            SmartServiceSelectBusinessTypeResponse response = new SmartServiceSelectBusinessTypeResponse();
                            response.setImOrder(selectOrder);
                            onChatItemClickSelectSmartBizEvent(new ServiceChatItemSelectBusinessTypeEvent(response));
                            break;
                        }
                    }

                }
                break;
        }
    }

    /**
     * Sends the human service rating: type 11 sends rating 0 without tags, type 14 sends rating 1
     * with the chosen tag ids and text, and other types send nothing. Scrolls when the rated row
     * is last.
     */
    public void onChatItemClickHumanEvaluateEvent(int type, HumanEvaluateMessageData data, List<Integer> evaluateTagIds) {

        ImLogger.logReport(TAG, "onChatItemClickHumanEvaluateEvent() -> 点击 人工客服评价  ＝ " + data);

        if (data == null) {
            return;
        }
        if (type == 11) {

            IMContainerProxy.sendHumanServiceEvaluate(data.getSessionId(), "0", null, null);
        }
        else if (type == 14) {

            String content = data.getEvaluateStr();
            IMContainerProxy.sendHumanServiceEvaluate(data.getSessionId(), "1", evaluateTagIds, content);
        }
        int pos = getMsgPositionInAdapter(data.getMsgId());
        if (pos == mDatas.size() - 1) {
            smoothScrollToBottom(100);
        }
    }

    /**
     * Link taps inside smart answers: tracked first, blocked with a toast in smart mode until a
     * business is chosen, then handed to the registered link listener if one exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemClickLinkEvent(ServiceChatItemSmartAnswerClickLinkEvent event) {

        ImLogger.logReport(TAG, "onChatItemSystemActionClickEvent() -> 接收到 超链接的 点击操作 ＝ " + event);

        Map<String, String> map = new HashMap<>();
        map.put("param1", "1");
        map.put("param2", event.getUrl());

        UXTrack.trackEventWithParams("E052202", null, map);


        if (ServiceTypeManager.getServiceType() == 97 &&
                (mFlags & FLAG_SMART_SERVICE_BIZ_HAD_SELECT) == 0) {
            ImToast.showToast(getString(R.string.sdk_im_please_select_biz_first));
            return;
        }

        if (ServiceHelper.sServiceCbConfig != null && ServiceHelper.sServiceCbConfig.getServiceClickLinkListener() != null) {
            ServiceClickLinkInfo info = new ServiceClickLinkInfo(event.getTitle(), event.getUrl());
            info.setBizLine(BasicInfoManager.getInstance().getBizLine());
            info.setStartServiceConfig(mStartServiceConfig);
            ServiceHelper.sServiceCbConfig.getServiceClickLinkListener().onServiceLinkClick(info);
        } else {
            ImLogger.logInfo(getString(R.string.sdk_im_debug_not_set_click_link_callback));
        }
    }

    /**
     * Recommended-question taps send the question as smart content, with the same business-chosen
     * check as links.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemClickRecommendEvent(ServiceChatItemSmartAnswerClickRecommendEvent event) {
        ImLogger.logReport(TAG, "onChatItemSystemActionClickEvent() -> 接收到 推荐问题的 点击操作 ＝ " + event);


        if (ServiceTypeManager.getServiceType() == 97 &&
                (mFlags & FLAG_SMART_SERVICE_BIZ_HAD_SELECT) == 0) {
            ImToast.showToast(getString(R.string.sdk_im_please_select_biz_first));
            return;
        }

        sendSmartContent(event.getName(), event.getId());
    }

    /**
     * Handles a business pick from the selection row or an order result, then removes the
     * selection row and sends the pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemClickSelectSmartBizEvent(ServiceChatItemSelectBusinessTypeEvent event) {

        ImLogger.logReport(TAG, "onChatItemClickSelectSmartBizEvent() -> 点击 客服  业务类型 ＝ " + event);

        // A pick with an order must match a listed type, where a listed ZHUAN_CHE type also
        // accepts a ZHONG_YUE pick; the listed name is copied onto the pick. With no match the
        // miss is tracked, the order is taken off the newest selection row and nothing is sent.
        if (event.getBizResponse().getImOrder() != null) {
            mWaitSendOrder = event.getBizResponse().getImOrder();
            boolean had = false;
            for (SmartServiceSelectBusinessTypeResponse response :
                    mSmartBusinessTypeList) {
                if (response.getTypeId().equals(event.getBizResponse().getTypeId())
                        || (TextUtils.equals(response.getTypeId(), BizLineEnum.ZHUAN_CHE.value) &&
                        TextUtils.equals(event.getBizResponse().getTypeId(), BizLineEnum.ZHONG_YUE.value))) {
                    event.getBizResponse().setTypeName(response.getTypeName());
                    had = true;
                    break;
                }
            }

            if (!had) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("param1", mWaitSendOrder.getOrderNo());
                map.put("param2", mWaitSendOrder.getBiz() + "");
                UXTrack.trackEventWithParams("F000110", null, map);

                for (int i = mAdapter.getDatas().size() - 1; i >= 0; i--) {
                    Message message = (Message) mAdapter.getDatas().get(i);
                    if ("1101".equals(message.messageType)) {
                        message.setIMOrder(null);

                        mAdapter.notifyItemChanged(i);
                        break;
                    }
                }

                return;
            }
        }

        // The selection row is removed when found above index 0, before the choice is sent.
        int pos = mAdapter.getDataTypePosition("1101");
        if (pos > 0) {
            mAdapter.delete(pos);
        }
        selectedBizTypeId = event.getBizResponse().getTypeId();
        sendSmartBizContentAndShowHorizontalBizRv(event.getBizResponse());
    }

    /**
     * Records the evaluation choice, adds a local auto reply, sends the evaluation to the server
     * (0 for helpful, 1 with a tag otherwise) and tracks it with rate 1 or 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemClickSmartEvaluateEvent(SmartEvaluateClickEvent event) {

        ImLogger.logReport(TAG, "onChatItemClickSmartEvaluateEvent() -> 点击  ＝ " + event);
        SmartEvaluateMessageData smartEvaluateData = event.getMessageData();
        if (smartEvaluateData == null) {
            ImLogger.logError(TAG, "onChatItemClickSmartEvaluateEvent() -> smartEvaluateData == null");
            return;
        }
        smartEvaluateData.setSelectedType(event.getType());
        if (event.getType() == SmartEvaluateClickEvent.TYPE_USE) {
            createSmartEvaluateAutoReply(getString(R.string.sdk_im_thank_you_for_your_support_i_will_word_hard_server_you));
            IMContainerProxy.sendSmartServiceEvaluate(smartEvaluateData.getSessionId(),
                    smartEvaluateData.getMsgId(), "0", smartEvaluateData.getProblemId(), null);
        } else if (event.getType() == SmartEvaluateClickEvent.TYPE_SECOND_EVALUATE) {
            createSmartEvaluateAutoReply(getString(R.string.sdk_im_sorry_not_resolve_you_promble_i_will_study_hard));
            IMContainerProxy.sendSmartServiceEvaluate(smartEvaluateData.getSessionId(),
                    smartEvaluateData.getMsgId(), "1", smartEvaluateData.getProblemId(), event.getEvaluateBean().getTagId());

            smartEvaluateData.setSelectedTagId(event.getEvaluateBean().getTagId());

        }

        int pos = getMsgPositionInAdapter(smartEvaluateData.getMsgId());
        // The auto reply was just appended, so a row that was at the bottom is now second-to-last:
        // with 11 rows after the reply, a row at 9 gives 9 + 1 == 10 and scrolls.
        if (pos + 1 == mDatas.size() - 1 || pos == mDatas.size() - 1) {
            smoothScrollToBottom(100);
        }
        String rate = event.getType() == SmartEvaluateClickEvent.TYPE_USE ? "1" : "2";

        String evaluateTagName = null;
        String evaluateTagId = null;
        if (event.getEvaluateBean() != null) {
            evaluateTagName = event.getEvaluateBean().getTagName();
            evaluateTagId = event.getEvaluateBean().getTagId() + "";
        }

        EmbedmentUtil.click("E047901", smartEvaluateData.getProblemId(), rate, evaluateTagName, evaluateTagId);
    }

    /**
     * Taps on system rows: the string type is mapped to an action number and dispatched. Actions 0
     * and 1 pick a queue option, 2 leaves, 3 switches to smart service, and 4 and 5 answer the
     * confirmation row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatItemSystemClickActionEvent(ServiceChatItemSystemClickActionEvent event) {

        ImLogger.logReport(TAG, "onChatItemSystemActionClickEvent() -> 接收到系统消息 某些行为的点击操作 ＝ " + event);

        int actionType;
        switch (event.getType()) {
            case "service_queue_select_self":
                actionType = 0;
                break;
            case "service_queue_select_smart":
                actionType = 1;
                break;
            case "service_select_self":
                actionType = 2;
                break;
            case "service_select_smart":
                actionType = 3;
                break;
            case "service_queue_switch_query_yes":
                actionType = 4;
                break;
            case "service_queue_switch_query_no":
                actionType = 5;
                break;
            default:
                actionType = -1;
                break;
        }

        switch (actionType) {
            case 0:
                ImLogger.logReport(TAG, "点击 排队中的 自助服务");
                mQueueLastSelectedType = event.getType();
                // For self the queue animator is set before the option row update, for smart after
                // it; either way it is in place before the confirmation row is added 500 ms later.
                mRecyclerView.setItemAnimator(mQueueSwitchQueryAnimator);
                dealClickQueueSelectSelf();
                break;
            case 1:
                ImLogger.logReport(TAG, "点击 选择 排队中的 智能客服");
                mQueueLastSelectedType = event.getType();
                dealClickQueueSelectSmart();
                mRecyclerView.setItemAnimator(mQueueSwitchQueryAnimator);
                break;
            case 2:
                finishByBack(true);
                break;
            case 3:
                // The last row is deleted, then smart type, anchor 25, tag strip and greeting
                // follow, and the session id is cleared.
                mAdapter.delete(mDatas.size() - 1);

                ServiceTypeManager.setServiceType(mStartServiceConfig.getMode(), 97);
                USER_ANCHOR = 25;
                showBottomView();

                setHorizontalBizRvAnimVisible(View.VISIBLE);
                createSmartGreetingView();
                mSessionId = null;
                break;
            case 4:
                ImLogger.logInfoTagged(TAG, "点击 确认切换 mQueueLastSelectedType=" + mQueueLastSelectedType);
                dealQueueSwitchQuery(true);
                break;
            case 5:
                ImLogger.logInfoTagged(TAG, "点击 暂不切换  mQueueLastSelectedType=" + mQueueLastSelectedType);
                dealQueueSwitchQuery(false);
                break;
            default:
                break;
        }
    }

    /**
     * Routes taps by view id; send, voice and image taps are ignored or redirected in smart type
     * 97.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.im_tv_new_message) {
            if (v.getVisibility() == View.VISIBLE) {
                processNewMessages();
                v.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.im_img_voice) {

            if (ServiceTypeManager.getServiceType() == 97) {
                ImLogger.logInfoTagged(TAG, " 语音按钮，处于 智能客服 状态，点击无效 ");
            } else {
                processBottomButton();
            }
        } else if (v.getId() == R.id.bt_back) {
            UXTrack.trackEventWithSource("E051402", null);
            finishByBack(false);
        } else if (v.getId() == R.id.im_btn_close) {
            finishByBack(false);
        } else if (v.getId() == R.id.tv_send) {

            // Sends closer than MIN_TIME apart are refused, for example one 300 ms after the last.
            if (System.currentTimeMillis() - mLastSendTime < MIN_TIME) {
                ImToast.showToast(getString(R.string.im_time_low));
                return;
            }

            String text = im_edit_input.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // Text over 100 characters is refused and kept in the field; whitespace-only text
                // is cleared without sending.
                if (text.length() > 100) {
                    ImToast.showToast(getString(R.string.sdk_im_message_is_to_long_more_than_word_limit));
                    return;
                }

                if (!(text.trim().length() == 0)) {
                    im_edit_input.setText("");
                } else {
                    im_edit_input.setText("");
                    return;
                }

                // Smart type 97 sends through the smart channel with request type 2; every other
                // type sends a plain text message.
                if (ServiceTypeManager.getServiceType() == 97) {
                    sendSmartContent(text, null);
                } else {
                    sendContent(text);
                }

            }
        } else if (v.getId() == R.id.im_tv_retry) {
            hideError();
            buildTalk();
        } else if (v.getId() == R.id.im_select_img) {
            if (ServiceTypeManager.getServiceType() == 97) {
                ImLogger.logInfoTagged(TAG, " 选择图像 按钮，处于 智能客服 状态，点击无效 ");
            } else {
                KeyboardUtil.hideKeyboard(getCurrentFocus());
                showSelectImageDialog();
            }
        } else if (v.getId() == R.id.sdk_im_custom_server_hint_close_iv) {
            top_hint_rl.setVisibility(View.GONE);
        } else if (v.getId() == R.id.fl_end_session) {

            Map<String, String> map = new HashMap<>();
            map.put("param1", BasicInfoManager.getInstance().getAppType());
            map.put("param2", selectedBizTypeId);
            UXTrack.trackEventWithParams("E050601", "", map);
            showEndSessionDialog();
        }
    }

    /**
     * Each new screen posts its own hash from onCreate; every other registered screen finishes,
     * leaving only the newest.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseCustomerServiceEvent(CloseCustomerServiceEvent event) {
        ImLogger.logInfoTagged(TAG, "onCloseConversationEvent");
        if (event.getActivityHash() == hashCode()) {
            return;
        }
        finish();
    }

    /**
     * Tears down listeners, helpers and dialogs; nulling handler tells a running CompressRunnable
     * to drop its result, and the input mode is saved as 2 for voice or 1 for text for
     * initInputType.
     */
    @Override
    protected void onDestroy() {
        ImmersionBar.with(this).destroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        ImRecordDialogManager.destroy();
        mAdapter.releaseAudioPlayer();
        ImToast.onDestyoy();
        UiThread.clearCallBack();
        ImApi.removePushMessageObserver2(this);
        ImApi.removeWebSocketStatusListener(statusChangedListener);

        hideTalkLoading();
        InputUtils.saveStatus(context, im_img_voice.isSelected() ? 2L : 1L);
        im_edit_input.removeTextChangedListener(watcher);
        super.onDestroy();
        if (mEndSessionDialog != null && mEndSessionDialog.isShowing()) {
            mEndSessionDialog.dismiss();
        }
        if (mSelectImageDialog != null && mSelectImageDialog.isShowing()) {
            mSelectImageDialog.dismiss();
            mSelectImageDialog = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHavingOtherRecording(AudioRecordFailedEvent event) {
        ImLogger.logInfoTagged(TAG, "onHavingOtherRecording  拥有其他录音互动 ");
        ImToast.showToast(getString(R.string.sdk_im_current_have_other_recording_so_not_send_voice));
    }

    /**
     * Ask-again from an ended talk: mix mode resends the last business type; other modes clear the
     * shown flag and show the selection row again unless the last row already is one, with
     * exceptions only logged.
     */
    public void onItemReconnect() {
        ImLogger.logInfoTagged(TAG, "点击了 再次咨询 onItemReconnect");

        if (mStartServiceConfig.getMode() == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            IMContainerProxy.sendQueryAgain(mLastSelectedBusinessType, null);
        } else {
            mFlags &= ~FLAG_SMART_SERVICE_BUSINESS_TYPE_HAD_SHOW;
            try {
                if (mAdapter.isLastSelectBusinessTypeShow()) {
                    return;
                }
                createSmartBusinessTypeSelectView(true);
            } catch (Exception e) {
                ImLogger.logInfo(getString(R.string.sdk_im_debug_human_mode_click_ask_again_exception));
                e.printStackTrace();
            }
        }
    }

    /**
     * The back key goes to finishByBack without calling super, and finishByBack decides whether to
     * ask, leave or stay.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishByBack(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A recording in progress is cancelled and voice playback stopped whenever the screen pauses.
     */
    @Override
    protected void onPause() {
        ImLogger.logInfoTagged(TAG, "[onPause]");
        cancelRecord();
        mAdapter.stopPlayProxy();
        im_tv_voice.stopCount();
        super.onPause();
    }

    /**
     * On return, if the last row is visible, read receipts go out for messages that arrived while
     * stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();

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

    /**
     * Entry point for server pushes: reads cmd, updates the tag strip state, then dispatches. Any
     * exception from parsing or a handler is caught and logged, so a bad push is dropped without
     * affecting others.
     */
    @Override
    public void onWebSocketNotification(String msg) {
        try {
            byte cmd = JsonUtil.getByteField(msg, "cmd");
            ImLogger.logInfoTagged(TAG, "onWebSocketNotification() 长链接接收到消息. cmd=" + cmd + "\t msg=" + msg);
            dealHorizontalBizStateOnWebSocketNotification(cmd);
            switch (cmd) {

                case 2:
                    ImLogger.logInfoTagged(TAG, "onWebSocketNotification(), 收到了cmd＝2， 返回的信息 -> " + msg);
                    onWebSocketNotification_online_2(msg);
                    break;
                case 3:
                    onWebSocketNotification_dispatch_cs_3(msg);
                    break;
                case 6:
                    onWebSocketNotification_cs_transfer_6(msg);
                    break;
                case 7:
                    onWebSocketNotification_is_read_7(msg);
                    break;
                case 9:
                    onWebSocketNotification_end_talk_9(msg);
                    break;
                case 30:
                    onWebSocketNotification_cs_p2p_30(msg);
                    break;
                case 21:
                    onWebSocketNotification_smart_service_p2p_21(msg);
                    break;
                case 22:
                    onWebSocketNotification_create_talk_again_22(msg);
                    break;
                case 14:
                    onWebSocketNotification_send_cs_busy_14(msg);
                    break;
                case 15:
                    onWebSocketNotification_send_queue_number_15(msg);
                    break;
                case 16:
                    onWebSocketNotification_send_cs_offline_16(msg);
                    break;
                case 17:
                    onWebSocketNotification_send_client_leave_17(msg);
                    break;
                default:
                    ImLogger.logError(TAG, "onWebSocketNotification() 出现了未知的cmd类型 ＝ " + msg);
                    break;
            }

        } catch (Exception e) {
            ImLogger.logError(TAG, "onWebSocketNotification() 出现了异常 ＝ " + msg);
            e.printStackTrace();
        }
    }

    /**
     * Appends a received row, queues a read receipt unless it is a smart answer (type 1003), and
     * either follows it or counts it in the new-message tip.
     */
    public void receiveMessage(Message item) {

        mDatas.add(item);

        if (!TextUtils.equals("1003", item.messageType)) {
            addUnreadList(item);
        }

        // The view follows only if the row that was last before this insert is visible and the
        // screen is started: 10 rows with last visible 9 gives size 11 and 9 + 1 == 10.
        if (mLayoutManager.findLastVisibleItemPosition() + 1 == mDatas.size() - 1 && !isStop) {
            sendRead();
            mAdapter.notifyItemInserted(mDatas.size() - 1);
            mRecyclerView.scrollToPosition(mDatas.size() - 1);
        } else {
            mAdapter.notifyItemInserted(mDatas.size() - 1);
            mNewcount++;

            im_tv_new_message.setVisibility(View.VISIBLE);
            im_tv_new_message.setText(mNewcount + getString(R.string.sdk_im_several_new_message));
        }

    }

    /**
     * Wires clicks, the record listener, socket listeners, scroll and touch behavior; it needs the
     * views and adapters from initView.
     */
    protected void registerListener() {
        im_tv_new_message.setOnClickListener(this);
        im_img_voice.setOnClickListener(this);
        im_select_img.setOnClickListener(this);
        mBtSend.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        bt_back.setOnClickListener(this);
        bt_close.setOnClickListener(this);
        findViewById(R.id.im_tv_retry).setOnClickListener(this);
        findViewById(R.id.sdk_im_custom_server_hint_close_iv).setOnClickListener(this);
        im_tv_voice.setRecordListener(recordListener);
        ImApi.addWebSocketStatusListener(statusChangedListener);
        ImApi.addPushMessageObserver2(this);

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = MotionEventCompat.getActionMasked(event);
                if (action == MotionEvent.ACTION_DOWN) {
                    KeyboardUtil.hideKeyboard(getCurrentFocus());
                }
                return false;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (mLayoutManager.findLastVisibleItemPosition() == mDatas.size() - 1) {
                            sendRead();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (im_edit_input.hasFocus()) {
                            KeyboardUtil.hideKeyboard(getCurrentFocus());
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItem = mLayoutManager.findFirstVisibleItemPosition();
                // Older history loads when one of the first four rows is visible, no request is in
                // flight and more exists.
                if (!isRequest && firstItem <= 3 && hasNext) {
                    sendReadMore();
                }
                if (mLayoutManager.findLastVisibleItemPosition() == mDatas.size() - 1) {
                    sendRead();
                }
            }
        });

        im_edit_input.addTextChangedListener(watcher);


        im_edit_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImLogger.logInfoTagged(TAG, event.getAction() + "");
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    smoothScrollToBottom(200);
                }
                return false;
            }
        });

        // Tag strip taps send the tapped type at once, without the delay
        // sendSmartBizContentAndShowHorizontalBizRv uses, and remember it for ask-again.
        mHorizontalServiceTagAdapter.setOnItermClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                mFlags |= FLAG_SMART_SERVICE_BIZ_HAD_SELECT;
                sendSmartContent(mSmartBusinessTypeList.get(position).getTypeName(), mSmartBusinessTypeList.get(position).getTypeId(), ServiceHelper.getSelectBusinessTypeRequestTypeByMode(mStartServiceConfig.getMode()));

                mLastSelectedBusinessType = mSmartBusinessTypeList.get(position);
            }
        });
    }

    /**
     * Retries a failed message, moving it to the bottom if it is not already last; with 10 rows a
     * failed row at 4 is removed, appended at 9 and scrolled to.
     */
    @Override
    public void repeatMessage(Message oldChatModel) {
        int pos = mDatas.indexOf(oldChatModel);
        if (pos != mDatas.size() - 1) {

            mDatas.remove(oldChatModel);
            mAdapter.notifyItemRemoved(pos);

            mDatas.add(oldChatModel);
            pos = mDatas.indexOf(oldChatModel);
            mAdapter.notifyItemInserted(pos);
            smoothScrollToBottom(50);
        }

        P2pRequest request = new P2pRequest();
        ImLogger.logInfoTagged(TAG, " repeatMessage（）-> message= " + oldChatModel);
        // Voice with empty content and images not yet uploaded go back through upload, which sends
        // on success; smart messages go to repeatSmartServiceMessage; the rest are rebuilt as a
        // p2p request keeping the original id and time.
        if ("2".equals(oldChatModel.messageType)) {
            request.setDataType((byte) 2);
            if (TextUtils.isEmpty(oldChatModel.content)) {

                upLoadVoiceFile(oldChatModel);
                return;
            }
        } else if ("0".equals(oldChatModel.messageType)) {
            request.setDataType((byte) 0);
        } else if ("1".equals(oldChatModel.messageType)) {
            request.setDataType((byte) 1);
            if (!oldChatModel.isImageUploaded) {
                preUpLoadImage(oldChatModel);
                return;
            }
        } else if (TextUtils.equals("50", oldChatModel.messageType)
                || TextUtils.equals("51", oldChatModel.messageType)
                || TextUtils.equals("1004", oldChatModel.messageType)) {
            repeatSmartServiceMessage(oldChatModel);
            return;
        }

        final Message item = oldChatModel;
        request.onCmdP2p_0();
        P2pRequest.Content content = new P2pRequest.Content();
        content.setSessionId(mSessionId);
        content.setMsg(item.content);
        content.setCategory(ContentCategoryEnum.customer_1.value);
        request.setContent(content);
        request.setTimestamp(item.time);
        request.setMsgId(item.msgId);


        final String extra = getExtra(oldChatModel);

        IMContainerProxy.sendRetryMessage(request, oldChatModel.msgId, extra, new MessageSendCallBack() {
            @Override
            public void onFailureSend(int code, String json, String msgId, byte type) {
                item.sendtype = 3;
                int pos = mDatas.indexOf(item);
                mAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onSuccessSend(String json, String msgId, byte type) {
                ReceivedMessage receivedMessageResponse = JsonUtil.parseObject(json, ReceivedMessage.class);
                if (receivedMessageResponse.getContent() == null) {
                    item.sendtype = 2;
                    mUnReadMessages.add(item);
                } else if (receivedMessageResponse.getContent().getCode() == 202) {
                    item.hasSensitive = true;
                }
                int pos = mDatas.indexOf(item);
                mAdapter.notifyItemChanged(pos);
            }
        });
    }

    /**
     * Resends a smart message with its stored request type; success puts it back to sendtype -10,
     * the value sendSmartContent gives new smart messages, and failure sets 3.
     */
    public void repeatSmartServiceMessage(Message oldMessage) {
        ImLogger.logInfoTagged(TAG, "repeatSmartServiceMessage() mSessionId=" + mSessionId + "\t Message=" + oldMessage);

        IMContainerProxy.sendSmartServiceContent(oldMessage, mSessionId, oldMessage.smartServiceRequestType, new MessageSendCallBack() {
            @Override
            public void onSuccessSend(String json, String msgId, byte type) {
                ImLogger.logInfoTagged(TAG, "repeatSmartServiceMessage()->  onSuccessSend() msgId= " + msgId);

                hideTalkLoading();
                oldMessage.sendtype = -10;
                int pos = mDatas.indexOf(oldMessage);
                mAdapter.notifyItemChanged(pos);
            }

            @Override
            public void onFailureSend(int code, String json, String msgId, byte type) {
                ImLogger.logError(TAG, "repeatSmartServiceMessage()->  onFailureSend() msgId= " + msgId);

                oldMessage.sendtype = 3;
                int pos = mDatas.indexOf(oldMessage);
                mAdapter.notifyItemChanged(pos);
            }
        });
    }

    /**
     * Reads the user's avatar and uid, then the start config and business line from the intent
     * extras, and ensures a config exists either way.
     */
    protected void retrieveData(Bundle savedInstanceState) {

        if (mNewcount > 0) {
            mThirds.add(mOtherUid);
        }
        myAvatarUrl = BasicInfoManager.getInstance().getAvatar();
        uid = BasicInfoManager.getInstance().getUid();


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mStartServiceConfig = (ImStartServiceConfig) bundle.getSerializable("key_start_service_config");
            String bizLine = bundle.getString("key_start_service_biz_line");
            BasicInfoManager.getInstance().setBizLineIfNotEmpty(bizLine);
            checkServiceConfig();
        } else {
            checkServiceConfig();
        }
    }

    /**
     * Appends an outgoing text row in sending state (sendtype -1), scrolls to it, stamps
     * mLastSendTime for the send throttle and sends it as type 0.
     */
    public void sendContent(String content) {
        final Message item = produceCommonMsg("0");
        item.isLeft = false;
        item.content = content;
        item.sendtype = -1;
        item.msgId = MessageIdGenerator.makeStringId();
        item.url = myAvatarUrl;

        mDatas.add(item);
        final int position = mDatas.size() - 1;

        mAdapter.notifyItemInserted(position);
        mRecyclerView.scrollToPosition(position);

        mLastSendTime = System.currentTimeMillis();
        sendMessage(0, item);
    }

    /**
     * Sends a receipt for one message in the current session; on success that id leaves the
     * receipt queue. Without a session id nothing is sent.
     */
    @Override
    public void sendRead(final Message oldMsg) {
        if (!TextUtils.isEmpty(mSessionId)) {
            ImLogger.logInfoTagged(TAG, "sendRead(Message)");
            final ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(oldMsg.msgId);
            IMContainerProxy.sendReadMessage(mSessionId, arrayList, new MessageSendCallBack() {
                @Override
                public void onSuccessSend(String json, String msgId, byte type) {
                    mUnReadList.removeAll(arrayList);
                }

                @Override
                public void onFailureSend(int code, String json, String msgId, byte type) {

                }
            });
        } else {
            ImLogger.logError(TAG, "sendRead(Message) mSessionId=null");
        }
    }

    /**
     * Keeps the VIP text for future queue rows and applies it to a queue row already shown as last
     * or second-to-last.
     */
    @Override
    public void setVipDisplayDes(String vipRigthDesc) {
        mVipDisplayDesc = vipRigthDesc;

        if (mAdapter.isQueueShown()) {
            mDatas.get(mDatas.size() - 1).serviceVipRightDesc = mVipDisplayDesc;
            mAdapter.notifyItemChanged(mDatas.size() - 1);
        }

        if (mAdapter.isPenultQueueShow()) {
            mDatas.get(mDatas.size() - 2).serviceVipRightDesc = mVipDisplayDesc;
            mAdapter.notifyItemChanged(mDatas.size() - 2);
        }
    }

    /**
     * Shows the error view only when no rows exist; with rows on screen a failure only hides the
     * loading indicator. The hidden list is what onUserOnline reads to decide on a rebuild.
     */
    @Override
    public void showError() {

        hideTalkLoading();
        if (mDatas.size() > 0) {
            return;
        }

        mViewError.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.INVISIBLE);
        hideBottomView();
    }

    /**
     * Shows the top hint when the tips carry content, stores the greeting, and lets greeting and
     * business selection appear if the session status is already in.
     */
    @Override
    public void showTips(SmartServiceTipsResponse baseResponse) {

        if (!TextUtils.isEmpty(baseResponse.getContent())) {
            top_hint_rl.setVisibility(View.VISIBLE);
            top_hint_tv.setText(baseResponse.getContent());
        }
        mSmartGreetings = baseResponse.getGreetings();

        createSmartGreetingViewAfterGetSession();
        showBusinessTypeAfterShowGreetingAndGetSession();
    }

    /**
     * Scrolls to the end after 100 ms, the delay most row additions use.
     */
    public void smoothFitContent() {
        smoothScrollToBottom(100);
    }

    /**
     * Shows the business selection once per flag reset, and only when types exist and the greeting
     * has been shown. A preselected business from the start config is sent directly; otherwise a
     * type 1101 selection row is added with the first order attached.
     */
    private void createSmartBusinessTypeSelectView(boolean isClickAgainQuery) {

        if (mSmartBusinessTypeList == null || mSmartBusinessTypeList.size() == 0) {
            return;
        }

        if ((mFlags & FLAG_SMART_SERVICE_GREETING_HAD_SHOW) != 0
                && (mFlags & FLAG_SMART_SERVICE_BUSINESS_TYPE_HAD_SHOW) == 0) {
            mFlags |= FLAG_SMART_SERVICE_BUSINESS_TYPE_HAD_SHOW;

            ImLogger.logInfoTagged(TAG, "createSmartBusinessTypeSelectView() -> mBizLineIdFromOnCreate="
                    + mStartServiceConfig.getSelectedBusinessTypeId()
                    + "准备 显示 业务线 列表->mSmartBusinessTypeList="
                    + mSmartBusinessTypeList);
            SmartServiceSelectBusinessTypeResponse queryBizToStartResponse = null;
            // On ask-again the start config's preselection is not consulted, so the selection row
            // is shown.
            if (!isClickAgainQuery) {
                queryBizToStartResponse = ServiceHelper.getMatchBizResopneCompareId(mStartServiceConfig, mSmartBusinessTypeList);
            }
            if (queryBizToStartResponse != null) {
                sendSmartBizContentAndShowHorizontalBizRv(queryBizToStartResponse);
            } else {
                Message item = produceCommonMsg("1101");
                item.BusinessTypeSelectList = mSmartBusinessTypeList;

                if (!RecyclerUtil.isEmpty(mIMOrders)) {
                    item.setIMOrder(mIMOrders.get(0));
                    item.setHasMoreOrder(mIMOrders.size() > 1);
                }

                mDatas.add(item);
                mAdapter.notifyItemInserted(mDatas.size() - 1);
            }

            // Anchor 24 hides both bottom bars until a business is chosen.
            USER_ANCHOR = 24;
            showBottomView();

            smoothScrollToBottom(600);
        }
    }

    /**
     * Appends an outgoing smart row (type 1004, sendtype -10) and sends it through the smart
     * channel; 202 marks it sensitive and scrolls to it, failure sets sendtype 3.
     */
    private void sendSmartContent(String content, @Nullable String contentId, String smartServiceRequestType) {
        Message item = produceCommonMsg("1004");
        item.isLeft = false;
        item.content = content;
        item.isSmartService = true;
        // ZHONG_YUE ids are sent as ZHUAN_CHE.
        if (TextUtils.equals(contentId, BizLineEnum.ZHONG_YUE.value)) {
            contentId = BizLineEnum.ZHUAN_CHE.value;
        }
        if (!TextUtils.isEmpty(contentId)) {
            item.smartContentId = contentId;
        }
        item.sendtype = -10;
        item.msgId = MessageIdGenerator.makeStringId();
        item.smartServiceRequestType = smartServiceRequestType;
        item.url = myAvatarUrl;


        // Without a pending order, one is built from the start config's selected order id:
        // business type "25" maps to biz 2, AUTO_PILOT to the ZHUAN_CHE value, and any other id is
        // parsed as the biz number.
        if (mWaitSendOrder == null) {
            if (mStartServiceConfig != null && !TextUtils.isEmpty(mStartServiceConfig.getSelectedOrderId())) {
                mWaitSendOrder = new IMOrder();

                if (TextUtils.equals(mStartServiceConfig.getSelectedBusinessTypeId(), "25")) {
                    mWaitSendOrder.setBiz(2);
                } else if (TextUtils.equals(mStartServiceConfig.getSelectedBusinessTypeId(), BizLineEnum.AUTO_PILOT.value)) {
                    mWaitSendOrder.setBiz(NumberUtil.toInt(BizLineEnum.ZHUAN_CHE.value));
                } else {
                    mWaitSendOrder.setBiz(NumberUtil.toInt(mStartServiceConfig.getSelectedBusinessTypeId()));
                }
                mWaitSendOrder.setOrderNo(mStartServiceConfig.getSelectedOrderId());
                mWaitSendOrder.setBizName(content);
            }
        }
        // The order is attached only to messages with a content id and request type "3".
        if (mWaitSendOrder != null &&
                !TextUtils.isEmpty(contentId) &&
                TextUtils.equals("3", smartServiceRequestType)) {
            item.setIMOrder(mWaitSendOrder);
        }
        mDatas.add(item);
        final int position = mDatas.size() - 1;

        mAdapter.notifyItemInserted(position);
        smoothFitContent();
        mLastSendTime = System.currentTimeMillis();
        ImLogger.logInfoTagged(TAG, "sendSmartContent() -> content=" + content
                + "\t id=" + contentId + "\t mSessionId=" + mSessionId);

        IMContainerProxy.sendSmartServiceContent(item, mSessionId, smartServiceRequestType, new MessageSendCallBack() {
            @Override
            public void onSuccessSend(String json, String msgId, byte type) {
                hideTalkLoading();

                ReceivedMessage receivedMessageResponse = JsonUtil.parseObject(json, ReceivedMessage.class);
                if (receivedMessageResponse != null && receivedMessageResponse.getContent() != null &&
                        receivedMessageResponse.getContent().getCode() == 202) {
                    item.hasSensitive = true;
                    int pos = mDatas.indexOf(item);
                    mAdapter.notifyItemChanged(pos);
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            mRecyclerView.scrollToPosition(mDatas.indexOf(item));
                        }
                    }, 100);
                }

            }

            @Override
            public void onFailureSend(int code, String json, String msgId, byte type) {
                item.sendtype = 3;
                int pos = mDatas.indexOf(item);
                mAdapter.notifyItemChanged(pos);
            }
        });
    }

    /**
     * Hides the new-message tip, then sends receipts for all queued ids when a session exists;
     * with nothing queued it returns after hiding the tip.
     */
    private void sendRead() {

        im_tv_new_message.setVisibility(View.GONE);
        if (mUnReadList.size() == 0) {
            return;
        }
        mNewcount = 0;
        // A copy is sent, so ids queued while the request is out stay queued after removeAll.
        final ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(mUnReadList);

        if (!TextUtils.isEmpty(mSessionId)) {
            ImLogger.logInfoTagged(TAG, "sendRead() normal");
            IMContainerProxy.sendReadMessage(mSessionId, arrayList, new MessageSendCallBack() {
                @Override
                public void onSuccessSend(String json, String msgId, byte type) {
                    mUnReadList.removeAll(arrayList);
                }

                @Override
                public void onFailureSend(int code, String json, String msgId, byte type) {
                }
            });
        } else {
            ImLogger.logError(TAG, "sendRead() mSessionId=null");
        }
    }

    /**
     * Compresses a message's image on a background thread into the audio cache directory and posts
     * the upload back to the main handler; if compression fails, the upload receives null and
     * marks the message failed.
     */
    class CompressRunnable implements Runnable {

        private Message msg;

        CompressRunnable(Message msg) {
            this.msg = msg;
        }

        @Override
        public void run() {
            File outFile = null;
            try {
                Luban.Builder builder = Luban.with(CommonUtil.getContext());
                builder.load(msg.imagePath);
                builder.setTargetDir(AudioCacheUtil.getCacheDir().getAbsolutePath());
                builder.ignoreBy(600);
                final List<File> files = builder.get();
                if (files != null && files.size() > 0) {
                    outFile = files.get(0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            ImLogger.logInfoTagged(TAG, "CompressRunnable() 压缩结束");
            // handler is read once into a local; if onDestroy already set it to null, the result
            // is dropped.
            final Handler mainHandler = handler;
            if (mainHandler == null) {
                return;
            }
            final File finalOutFile = outFile;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    realUploadImage(finalOutFile, msg);
                }
            });
        }

    }
}
