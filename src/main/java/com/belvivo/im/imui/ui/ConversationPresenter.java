/*
 * Presenter for a chat screen that turns incoming peer messages into displayable Message objects,
 * loads the chat's configuration from the IM server, and builds and sends outgoing text messages.
 * Every result goes back through methods on the ConversationActivity it holds. The only state it
 * keeps is the config request's Subscription. That request is cancelled when a new one starts or
 * when the presenter is destroyed.
 */
package com.belvivo.im.imui.ui;

import androidx.annotation.Nullable;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.ChatConfigDto;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.ImHelper;
import com.belvivo.im.imui.util.UiData;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.IMContainerProxy;
import com.belvivo.im.websocket.bean.SocketMessage;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.bean.response.ReceivedMessage;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.utils.MessageIdGenerator;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.ArrayList;

import rx.Subscription;

public class ConversationPresenter extends ConversationContract.Presenter {

    public static final String TAG = "ConversationPresenter";
    private final ConversationActivity mActivity;
    /**
     * Holds the latest config request only; it is replaced in getChatConfig and cancelled in
     * onDestroy.
     */
    private Subscription mConfigSubscription;

    public ConversationPresenter(ConversationActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        // Stops a pending config response from calling back into an activity that is being torn
        // down.
        if (mConfigSubscription != null && !mConfigSubscription.isUnsubscribed()) {
            mConfigSubscription.unsubscribe();
        }
    }

    @Override
    void assemblyReceiveCmd0Response(P2pResponse p2pResponse, String nickName) {
        P2pResponse.Content content = p2pResponse.getContent();

        Message newMessage = new Message();
        newMessage.isLeft = true;
        // Incoming messages are shown on the left and stamped with server time; nickName is stored
        // in url as given.
        newMessage.time = ServerTimeUtil.currentServerTime();
        newMessage.msgId = p2pResponse.getMsgId();
        newMessage.url = nickName;
        // The numeric data type becomes the string key for the switch below, e.g. data type 2
        // gives "2".
        newMessage.messageType = p2pResponse.getDataType() + "";
        // A multi-reply extra overrides the data type, so such a message takes the "1005" branch
        // whatever its data type was.
        if (ConversationImHepler.isMultiReplyResponseType(p2pResponse.getExtra())) {
            newMessage.messageType = "1005";
        }
        switch (newMessage.messageType) {
            case "0":
                newMessage.content = content.getMsg();// 文字
                break;
            case "2":
                ImExtra extra = JsonUtil.parseObject(p2pResponse.getExtra(), ImExtra.class);
                if (extra != null) {
                    // A voice length is set only when the extra parses; otherwise voiceInterval
                    // keeps its default.
                    newMessage.voiceInterval = extra.getVoiceLength(); // 语音 时长
                }
                newMessage.content = content.getMsg();// 文字
                break;
            case "7":
            case "9":
                // Types 7 and 9 return before the UI refresh, so this path never shows them.
                ImLogger.logInfoTagged(TAG, "步行引导/场站引导  消息，由新的cmd负责消费");
                return;
            case "1005":
                //多用途回答
                newMessage.imExtra = ConversationImHepler.assemblyExtra(p2pResponse.getExtra());
                newMessage.content = content.getMsg();
                break;
            case "1":
                newMessage.imageUrl = content.getMsg();
                newMessage.content = content.getMsg();
                ImExtra tempExtra = JsonUtil.parseObject(p2pResponse.getExtra(), ImExtra.class);
                // Image size is copied only when both dimensions are positive, so a missing or
                // zero size leaves the Message's defaults.
                if ((tempExtra != null) && (tempExtra.getImageHeight() > 0) && (tempExtra.getImageWidth() > 0)) {
                    newMessage.imageWidth = tempExtra.getImageWidth();
                    newMessage.imageHeight = tempExtra.getImageHeight();
                }
                // 继续执行 default 分支的版本升级检查
            default:
                // 如果是提示版本升级不显示的消息
                if (ImHelper.isRemindVersionLowMsgType(newMessage.messageType)) {
                    // Image messages fall through to here as well; any type that ImHelper flags
                    // for an upgrade notice is replaced by the Message it returns.
                    newMessage = ImHelper.setMsgTypeOtherAndUpgradeContent(newMessage, mActivity);
                }
                break;
        }

        // Every branch except 7 and 9 reaches this refresh.
        mActivity.refreshCmd0MsgUi(newMessage);
    }

    @Override
    void getChatConfig(String bizType, String businessType, int orderStatus, ImStartImConfig imStartImConfig) {
        // Cancels a still-running request so that a stale response cannot overwrite the result of
        // this one.
        if (null != mConfigSubscription && !mConfigSubscription.isUnsubscribed()) {
            mConfigSubscription.unsubscribe();
        }
        // The query combines the uid, language and app type from BasicInfoManager with the
        // business line, the order status as a string and the opposite party's id; imStartImConfig
        // must be non-null here.
        mConfigSubscription = RxHelper.wrap(ImServer.server().getChatConfig(
                BasicInfoManager.getInstance().getUid(),
                ConversationImHepler.getUserTypeCompatibleBizLineForQuickReply(businessType, imStartImConfig),
                businessType,
                bizType,
                "" + orderStatus,
                BasicInfoManager.getInstance().getLanguage(),
                BasicInfoManager.getInstance().getAppType(),
                imStartImConfig.getOppositeId())).subscribe(new ToastSubscriber<ChatConfigDto>() {
            @Override
            protected void onFailed(int errno, String errmsg) {
                super.onFailed(errno, errmsg);
                // On failure the screen is reset: no IM status, no quick replies, and photo taking
                // stays enabled.
                mActivity.setImStatus(null);
                mActivity.refreshQuickUi(null);
                mActivity.enableTakePhoto(true);
            }

            @Override
            protected void onCCSuccess(ChatConfigDto chatConfigDto) {
                ImLogger.logInfoTagged(TAG, "onCCSuccess() -> chatConfigDto=" + chatConfigDto);
                ArrayList<QuickReply> quickReplies = chatConfigDto.getImQuickReplyList();
                ChatConfigDto.ImActiveConfig imActiveConfig = chatConfigDto.getImActiveConfig();
                // The server's order status wins when order info is present; otherwise the
                // caller's status is used. For example, caller 2 and server 5 gives 5.
                int realOrderStatus = orderStatus;
                if (chatConfigDto.getOrderInfo() != null) {
                    realOrderStatus = chatConfigDto.getOrderInfo().getOrderStatus();
                }
                mActivity.setLatestOrderStatus(realOrderStatus);
                mActivity.setImStatus(imActiveConfig);
                mActivity.setImSVipTag(chatConfigDto.getImUserInfo());

                // Quick replies are saved under the resolved status before the UI is refreshed.
                UiData.saveQuickReply(quickReplies, imStartImConfig, businessType, realOrderStatus);

                mActivity.refreshQuickUi(quickReplies);

                // Photo taking is enabled only when the base config exists and allows it; a
                // missing base config disables it.
                if (chatConfigDto.getImBaseConfig() != null
                        && chatConfigDto.getImBaseConfig().isEnableTakePhoto()) {
                    mActivity.enableTakePhoto(true);
                } else {
                    mActivity.enableTakePhoto(false);
                }
            }
        });
    }

    @Override
    void wrapMessage(String text, String nickName, @Nullable QuickReply quickReply) {
        final Message newMessage = new Message();

        // Outgoing text is type "0", shown on the right, and given a locally generated id.
        newMessage.messageType = "0";
        newMessage.isLeft = false;
        newMessage.content = text;
        newMessage.time = ServerTimeUtil.currentServerTime();
        newMessage.sendtype = -1;
        newMessage.msgId = MessageIdGenerator.makeStringId();
        newMessage.url = nickName;
        // The i18n flag comes from the quick reply, which is null for plain typed text.
        newMessage.isI18N = ConversationImHepler.isI18nMsg(quickReply);
        newMessage.quickReply = quickReply;

        // The finished message goes to the activity; this method sends nothing over the socket
        // itself.
        mActivity.addMessageToChatRvAndSend(newMessage);
    }

    @Override
    void sendMessageWithCallback(SocketMessage socketMessage, final Message message) {
        // Both outcomes report back with the same Message instance passed in, so the caller's
        // object is the one that is marked failed or sent.
        IMContainerProxy.sendMessage(socketMessage, new MessageSendCallBack() {
            @Override
            public void onFailureSend(int errno, String errmsg, String msgID, byte btype) {
                mActivity.textMsgFailSend(message);
            }

            @Override
            public void onSuccessSend(String result, String msgID, byte btype) {
                // The raw result is parsed as JSON into a ReceivedMessage and handed over with the
                // original message.
                ReceivedMessage receivedMessage = JsonUtil.parseObject(result, ReceivedMessage.class);
                mActivity.textMsgSuccSend(message, receivedMessage);
            }
        });
    }
}
