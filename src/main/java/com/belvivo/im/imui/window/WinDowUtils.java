/*
 * Listens to websocket pushes, turns incoming chat messages into popup notifications, and reacts
 * to taps on those popups. A single instance is created lazily. Its constructor stores the
 * application context, registers the instance as a push observer, and registers click, quick reply
 * and show/dismiss listeners with MsgUiManager. onWebSocketNotification filters pushes, builds a
 * MsgData of type "1" through WinDowParseUtil and hands it to MsgUiManager. The serialized
 * WinExtraInfoBean in that MsgData's extra is what dealClick and dealQuickReplyClick later read to
 * open the chat or send the chosen reply. The static sound, display time and card mode settings
 * are read each time a popup is built or tapped.
 */
package com.belvivo.im.imui.window;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import branonix.sdk.msgui.MsgUiConfig;
import branonix.sdk.msgui.MsgUiManager;
import branonix.sdk.msgui.bean.MsgData;

import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.router.Router;

import com.alibaba.fastjson.JSON;
import com.belvivo.im.ImApi;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.R;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.WinExtraInfoBean;
import com.belvivo.im.imui.bean.WinQuickReplyExtraBean;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.ImHelper;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.UiData;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.utils.MessageIdGenerator;

public class WinDowUtils implements ImPushMessageObserver {
    public static final String TAG = "WinDowUtils";
    /**
     * Once created, the instance is kept in this static field, so the push observer and listeners
     * are registered through it only once.
     */
    private static WinDowUtils mWinDowUtils;
    private Context mContext;
    private static boolean isSpeakOut = true;
    /**
     * Popup display time, cast to int when each MsgData is built. A change applies only to later
     * pushes.
     */
    private static long DELAY = MsgUiConfig.DEFAULT_DELAY;
    /**
     * When true, tapping a popup opens the chat with pageStyle 1 and a bottom slide-in transition.
     */
    private static boolean cardModeEnable = false;//是否需要自定义点击动画

    private MsgUiManager.MsgClickListener mMsgUiClickListener = null;
    private MsgUiManager.QuickReplyListener mQuickReplyClickListener = null;
    private MsgUiManager.ShowDismissListener mMsgLifecycleListener = null;


    /**
     * Order matters: the context must be stored before initListener runs, because initListener
     * passes mContext to MsgUiManager.getInstance.
     */
    private WinDowUtils(Context mContext) {
        init(mContext.getApplicationContext());
        ImApi.addPushMessageObserver2(this);
        initListener();
    }

    /**
     * Only the first caller's context is used, and both this method and the constructor reduce it
     * to the application context, so no Activity is held.
     */
    public static WinDowUtils getInstance(Context mContext) {
        if (mWinDowUtils == null) {
            mWinDowUtils = new WinDowUtils(mContext.getApplicationContext());
        }
        return mWinDowUtils;
    }

    private void init(Context mContext) {
        this.mContext = mContext;
    }

    public static void setDELAY(long DELAY) {
        WinDowUtils.DELAY = DELAY;
    }

    public static void setIsSpeakOut(boolean isSpeakOut) {
        WinDowUtils.isSpeakOut = isSpeakOut;
    }


    public static void setCardModeEnable(boolean cardModeEnable) {
        WinDowUtils.cardModeEnable = cardModeEnable;
    }

    private void initListener() {
        mMsgUiClickListener = new MsgUiManager.MsgClickListener() {
            @Override
            public void onClickMsgUi(MsgData msgData) {
                ImLogger.logInfoTagged(TAG, "initListener() -> mMsgUiClickListener -> msgData=" + msgData);
                // Only popups created by onWebSocketNotification carry type "1", so taps on any
                // other popup are left alone.
                if (TextUtils.equals(msgData.getType(), "1")) {//如果不是我的消息,直接返回
                    dealClick(msgData);
                }
            }
        };

        mQuickReplyClickListener = new MsgUiManager.QuickReplyListener() {
            @Override
            public void onClickQuickReply(MsgData msgData, MsgData.ImBean.QuickReplyBean quickReplyBean) {
                ImLogger.logInfoTagged(TAG, "initListener() -> mQuickReplyClickListener" +
                        " -> msgData=" + msgData + "\t quickReplyBean=" + quickReplyBean);
                if (TextUtils.equals(msgData.getType(), "1")) {//如果不是我的消息,直接返回
                    dealQuickReplyClick(msgData, quickReplyBean);
                }
            }
        };

        // The show and dismiss handlers only log popups of type "1" and change no state. dismiss
        // also tolerates a null msgData.
        mMsgLifecycleListener = new MsgUiManager.ShowDismissListener() {
            @Override
            public void dismiss(@Nullable MsgData msgData, String dismissType) {
                if (msgData == null || !TextUtils.equals(msgData.getType(), "1")) {//整个弹窗的 生命周期监听 不同类的消息共用一个listener,所以必须过滤出自己的消息
                    return;
                }
                ImLogger.logInfoTagged(TAG, "initListener() -> mMsgLifecycleListener dismiss" +
                        " -> msgData=" + msgData + "\t dismissType=" + dismissType);
            }

            @Override
            public void show(MsgData msgData) {
                if (!TextUtils.equals(msgData.getType(), "1")) {//整个弹窗的 生命周期监听 不同类的消息共用一个listener,所以必须过滤出自己的消息
                    return;
                }
                ImLogger.logInfoTagged(TAG, "initListener() -> mMsgLifecycleListener, show" +
                        "-> msgData=" + msgData);
            }
        };

        // These run once per instance, so the singleton keeps the listeners from being added
        // twice.
        MsgUiManager.getInstance(mContext).addClickListener(mMsgUiClickListener);
        MsgUiManager.getInstance(mContext).addQuickReplyListener(mQuickReplyClickListener);
        MsgUiManager.getInstance(mContext).addShowListener(mMsgLifecycleListener);
    }

    @Override
    public void onWebSocketNotification(String jsonData) {
        // Pushes that arrive while the app is in the background never produce a popup.
        if (!ActivityStateMonitor.isAppOnForeground()) {
            return;
        }
        try {
            // Only commands 0 and 55 are converted, and any other cmd is ignored. Pushes with no
            // content, or with data type 7, are dropped before any UI work.
            byte cmd = JsonUtil.getByteField(jsonData, "cmd");
            if (cmd == 0 || cmd == 55) {
                P2pResponse p2pResponse = JsonUtil.parseObject(jsonData, P2pResponse.class);
                P2pResponse.Content content = p2pResponse.getContent();
                if (content == null) {
                    return;
                }
                if (p2pResponse.getDataType() == 7) {
                    return;
                }
                //初始化对方id
                String oppositeId = null;
                // The peer id is read from the visible ConversationActivity, if there is one, so
                // no popup is shown for the chat the user is already viewing.
                Activity activity = ActivityStateMonitor.getCurrentActivity();
                if (activity instanceof ConversationActivity) {
                    oppositeId = ((ConversationActivity) activity).mOppositeId;
                }
                ImLogger.logInfoTagged(TAG, "onWebSocketNotification() -> ImConstant.mChatOppositeId=" + oppositeId
                        + "\t isChatUiLiving（）=" + (ImApi.isConversationShowing()));
                //如果正在与发送方聊天的IM界面中,直接返回
                if (ImApi.isConversationShowing() && TextUtils.equals(oppositeId, content.getFuid())) {
                    return;
                }
                //转化过程

                //1.转化extra字段
                ImExtra im_extra = JsonUtil.parseObject(p2pResponse.getExtra(), ImExtra.class);
                String bottomContent = "";
                boolean needQuickReply = false;
                // Data types 0 and 9 show the message text and get quick replies. Types 2 and 1
                // show a voice or picture notice. Types flagged by isRemindVersionLowMsgType show
                // a low-version notice, and anything else shows a generic notice.
                if ("0".equals("" + p2pResponse.getDataType()) || "9".equals("" + p2pResponse.getDataType())) {
                    needQuickReply = true;
                    bottomContent = content.getMsg();//聊天信息（msg）
                } else if ("2".equals("" + p2pResponse.getDataType())) {
                    bottomContent = LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_you_receive_voice_message);
                } else if ("1".equals(p2pResponse.getDataType() + "")) {
                    bottomContent = LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_you_receive_pic_message);
                } else if (ImHelper.isRemindVersionLowMsgType(p2pResponse.getDataType() + "")) {
                    bottomContent = LocaleUtil.getLocalContext(mContext).getString(R.string.im_low_version);
                } else {
                    bottomContent = LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_you_receive_message);
                }

                //组件bean部分
                MsgData msgData = new MsgData();
                msgData.setUniqueId(p2pResponse.getMsgId());
                // Type "1" is the marker every listener in initListener checks, so it must match
                // those checks.
                msgData.setType("1");
                msgData.setIsSoundPrompt(isSpeakOut);
                msgData.setDisplayTime((int) DELAY);
                MsgData.ImBean im = WinDowParseUtil.contentAndExtra2MsgImBean(p2pResponse.getMsgId(), content, im_extra,
                        mContext, bottomContent, needQuickReply);
                msgData.setIm(im);
                // The biz line and start config are serialized here and parsed back by
                // msgData2WinExtraInfoBean when the popup or a quick reply is tapped.
                WinExtraInfoBean extra = new WinExtraInfoBean();
                extra.setBizLine(im_extra.getBizLine());
                extra.setStartImConfig(WinDowParseUtil.imExtra2StartImConfig(im_extra, content));
                msgData.setExtra(JSON.toJSONString(extra));
                ImLogger.logInfoTagged(TAG, "转化后的数据为 msgData=" + msgData);
                MsgUiManager.getInstance(mContext).addMsg(msgData);
            }

        } catch (Exception e) {
            // Any exception during conversion, such as one caused by a missing extra, is logged
            // here, and the push is dropped without a popup.
            ImLogger.logError(TAG, "站内信转化 发生异常 -> " + e.toString());
            e.printStackTrace();
        }
    }


    private void dealClick(MsgData msgData) {
        // Navigation needs a current activity; without one the tap does nothing.
        if (ActivityStateMonitor.getCurrentActivity() == null) {
            return;
        }
        WinExtraInfoBean winExtraInfoBean = WinDowParseUtil.msgData2WinExtraInfoBean(msgData);
        Bundle bundle = new Bundle();
        // These bundle keys carry the biz line and the ImStartImConfig built by
        // imExtra2StartImConfig to the /im/chat route.
        bundle.putString("key_start_im_biz_line", winExtraInfoBean.getBizLine());
        bundle.putParcelable("key_start_im_conversation_config", winExtraInfoBean.getStartImConfig());
        if (cardModeEnable) {
            bundle.putInt("pageStyle", 1);
            Router.buildPostcardFor("/im/chat")
                    .with(bundle)
                    .withTransition(R.anim.sdk_im_bottom_in, R.anim.sdk_im_bottom_out)
                    .navigation(ActivityStateMonitor.getCurrentActivity());
        } else {
            Router.buildPostcardFor("/im/chat")
                    .with(bundle)
                    .navigation(ActivityStateMonitor.getCurrentActivity());
        }

    }

    public void dealQuickReplyClick(MsgData msgData, MsgData.ImBean.QuickReplyBean quickReplyBean) {
        // Only a message is sent here, so no current activity is required. The order info, peer
        // and session all come from the popup's stored extra.
        WinExtraInfoBean winExtraInfoBean = WinDowParseUtil.msgData2WinExtraInfoBean(msgData);
        ImStartImConfig startImConfig = winExtraInfoBean.getStartImConfig();
        ImStartImConfig.OrderChatInfo orderChatInfo = startImConfig.getOrderChatInfo();

        // The button's extra holds the QuickReply serialized in getQuickReplyList. It is placed
        // into the message extra and decides whether the message is sent as i18n.
        WinQuickReplyExtraBean extraBean = JsonUtil.parseObject(quickReplyBean.getExtra(), WinQuickReplyExtraBean.class);
        String imExtra = UiData.getImExtra(winExtraInfoBean.getBizLine(), orderChatInfo.getOrderId(), orderChatInfo.getOrderStatus(),
                BasicInfoManager.getInstance().getUtype(),
                0, startImConfig.getUserSubtype(),
                extraBean.getQuickReply(), 0,
                0);
        String msgId = MessageIdGenerator.makeStringId();
        P2pRequest p2pRequest = new P2pRequest();
        // For i18n replies, convertP2pRequestCmdDependIsI18N switches the request command, and the
        // reply's language key is sent as msgCode alongside the plain text.
        boolean isI18nMsg = ConversationImHepler.isI18nMsg(extraBean.getQuickReply());
        p2pRequest = ConversationImHepler.convertP2pRequestCmdDependIsI18N(p2pRequest, isI18nMsg);
        P2pRequest.Content content = new P2pRequest.Content();
        content.setSessionId(startImConfig.getSessionId());
        content.setMsg(quickReplyBean.getContent());
        content.setToUid(startImConfig.getOppositeId());
        content.setToType(startImConfig.getOppositeType());
        content.setCategory(ConversationImHepler.getCategoryDependBizLine(winExtraInfoBean.getBizLine()));
        if (isI18nMsg) {
            if (extraBean.getQuickReply() != null) {
                content.setMsgCode(extraBean.getQuickReply().getContentLanguageKey());
            }
        }

        p2pRequest.setContent(content);
        p2pRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        p2pRequest.setExtra(imExtra);
        // Data type 0 is the value onWebSocketNotification treats as a text message with quick
        // replies.
        p2pRequest.setDataType((byte) (NumberUtil.toInt("0")));
        p2pRequest.setMsgId(msgId);
        // Success is silent. A failure only shows a send-failed toast, and the reply is not
        // retried here.
        IMContainerProxy.sendMessage(p2pRequest, new MessageSendCallBack() {
            @Override
            public void onSuccessSend(String p2pRequestJson, String rawData, byte byteCmd) {
            }

            @Override
            public void onFailureSend(final int ackSequence, String errorMsg, final String rawData,
                                      byte byteCmd) {
                ImToast.showToast(LocaleUtil.getLocalContext(mContext).getString(R.string.sdk_im_send_fail));
            }
        });
    }
}
