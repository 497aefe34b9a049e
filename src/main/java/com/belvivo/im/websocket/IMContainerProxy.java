/*
 * Turns user-level IM actions into outgoing socket messages. Each action builds a request object
 * with MessageGenerator, serializes it to JSON with JsonUtil, and passes the JSON plus the
 * request's msgId to wrapSendMessage. wrapSendMessage hands both to ServiceContainer, so
 * ServiceContainer matches send results back to the callback by that msgId. The methods keep no
 * state of their own. Logout is the one action that goes through ServiceContainer's separate
 * logout path rather than wrapSendMessage.
 */
package com.belvivo.im.websocket;

import androidx.annotation.Nullable;

import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.bean.SocketMessage;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.belvivo.im.websocket.bean.request.UnReadMessageRequest;
import com.belvivo.im.websocket.callback.MessageSendCallBack;
import com.belvivo.im.websocket.utils.MessageGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：操作类,用户的消息操作，都放在这里
 */
public class IMContainerProxy {

    /**
     * 用户退出，发送下线消息
     *
     * @param messageSendCallBack
     */
    public static void onUserLogOut(MessageSendCallBack messageSendCallBack) {
        // Goes straight to sendLogOutMessage instead of wrapSendMessage, so the offline request
        // takes ServiceContainer's dedicated logout path.
        SocketMessage socketMessage = MessageGenerator.offLineRequest();
        ServiceContainer.get().sendLogOutMessage(socketMessage.getMsgId(), JsonUtil.toJsonString(socketMessage), messageSendCallBack);
    }

    /**
     * 乘客和服务端发送消息
     *
     * @param p2PRequest
     * @param callBack
     */
    public static void sendCSMessage(P2pRequest p2PRequest, MessageSendCallBack callBack) {
        // The caller's P2pRequest is serialized as is, and its own msgId identifies the send for
        // the callback.
        String message = JsonUtil.toJsonString(p2PRequest);
        wrapSendMessage(message, p2PRequest.getMsgId(), callBack);
    }

    /**
     * 通知服务端清除未读数
     *
     * @param sessionId
     * @param type
     * @param msgId
     * @param callBack
     */
    public static void sendClearRedCountMessage(String sessionId, int type, String msgId, MessageSendCallBack callBack) {
        // The generated request gets its own msgId for callback matching. The msgId parameter is
        // only content of the request.
        SocketMessage socketMessage = MessageGenerator.clearRedCountRequest(sessionId, type, msgId);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * 结束服务
     *
     * @param sessionId
     * @param messageSendCallBack
     */
    public static void sendEndTalkMessage(String sessionId, MessageSendCallBack messageSendCallBack) {
        SocketMessage socketMessage = MessageGenerator.closeTalkRequest(sessionId);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), messageSendCallBack);
    }

    /**
     * 发送人工评分
     *
     * @param serviceId
     * @param score
     * @param labelId
     * @param remark
     */
    public static void sendHumanServiceEvaluate(String serviceId, String score, @Nullable List<Integer> labelId, String remark) {
        // Builds the evaluation with null in the second and fourth slots and the remark last. No
        // callback is passed, so the caller learns nothing about the send's outcome.
        SocketMessage socketMessage = MessageGenerator.serviceEvulateRequest(serviceId, null, score, null, labelId, remark);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), null);
    }

    /**
     * 连接服务端发送消息
     *
     * @param socketMessage
     * @param callBack
     */
    public static void sendMessage(SocketMessage socketMessage, MessageSendCallBack callBack) {
        // Used for messages that were already built, so the msgId is whatever the caller's
        // SocketMessage carries.
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * 发送上线消息
     */
    public static void sendOnlineMessage(MessageSendCallBack messageSendCallBack) {
        SocketMessage socketMessage = MessageGenerator.onLineRequest();
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), messageSendCallBack);
    }

    public static void sendPullRedCountMessage(String sessionId, int type, @Nullable String messId, MessageSendCallBack callBack) {
        // messId may be null and is passed to MessageGenerator unchanged.
        SocketMessage socketMessage = MessageGenerator.messageRedCountRequest(sessionId, type, messId);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * 拉取未读消息
     *
     * @param senderId
     * @param receiverId
     * @param bizID
     */
    public static void sendPullUnReadMessages(String senderId, String receiverId, String bizID, MessageSendCallBack callBack) {
        UnReadMessageRequest message = MessageGenerator.unReadMessageRequest(senderId, receiverId, bizID);
        String gsonMessage = JsonUtil.toJsonString(message);
        wrapSendMessage(gsonMessage, message.getMsgId(), callBack);
        // Runs after the send is queued, recording a click event with the sender id and the
        // request's toString whether or not the send later succeeds.
        EmbedmentUtil.click("F000022", "sendPullUnReadMessages", senderId, message.toString());
    }

    /**
     * 重新启动服务端分配消息
     *
     * @param messageSendCallBack
     */
    public static void sendQueryAgain(@Nullable SmartServiceSelectBusinessTypeResponse message, @Nullable MessageSendCallBack messageSendCallBack) {
        // message may be null; how that is encoded in the request is left to MessageGenerator.
        SocketMessage socketMessage = MessageGenerator.smartServiceBizSelectRequest_22(message);
        String gsonMessage = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(gsonMessage, socketMessage.getMsgId(), messageSendCallBack);
    }

    /**
     * 消息读取的命令
     *
     * @param sessionId
     * @param messageIds
     */
    public static void sendReadMessage(String sessionId, ArrayList<String> messageIds, MessageSendCallBack callBack) {
        // The list of message ids is handed to MessageGenerator unchanged.
        SocketMessage socketMessage = MessageGenerator.messageReadRequest(sessionId, messageIds);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * 拉取更多历史消息
     *
     * @param sessionId
     * @param msgId
     */
    public static void sendReadMoreMessage(String sessionId, String msgId, int type, MessageSendCallBack callBack) {
        // msgId and type are request content that mark where the history page starts. Callback
        // matching uses the generated request's own msgId.
        SocketMessage socketMessage = MessageGenerator.messageListRequest(sessionId, msgId, type);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * Changes extra on the caller's request object before serializing it, so the change stays
     * visible to the caller afterwards. The callback is keyed by the msgId passed in, not by the
     * request's own msgId.
     */
    public static void sendRetryMessage(P2pRequest p2PRequest, String msgId, String extra, MessageSendCallBack callBack) {
        p2PRequest.setExtra(extra);
        String message = JsonUtil.toJsonString(p2PRequest);
        wrapSendMessage(message, msgId, callBack);
    }

    /**
     * 拉取服务端会话消息列表
     *
     * @param sessionId
     * @param page
     * @param type
     */
    public static void sendServicePullHistoryListMessage(long sessionId, int page, ImStartServiceConfig.ModeEnum type, MessageSendCallBack callBack) {
        // The mode enum is handed to MessageGenerator, which decides how it appears in the
        // request.
        SocketMessage socketMessage = MessageGenerator.pullMessageListRequest(sessionId, page, type);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), callBack);
    }

    /**
     * 选择智能客服重新发送消息
     *
     * @param msg
     * @param callId
     * @param businessCode
     * @param messageSendCallBack
     */
    public static void sendSmartServiceContent(Message msg, @Nullable String callId, String businessCode, MessageSendCallBack messageSendCallBack) {
        // callId may be null and is passed through to MessageGenerator.
        SocketMessage socketMessage = MessageGenerator.smartServiceBizSelectRequest_21(msg, callId, businessCode);
        String gsonMessage = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(gsonMessage, socketMessage.getMsgId(), messageSendCallBack);
    }

    /**
     * 智能客服评价
     *
     * @param orderId
     * @param score
     * @param remark
     * @param evalSource
     * @param labelId
     */
    public static void sendSmartServiceEvaluate(String orderId, String score, String remark, String evalSource, int labelId) {
        // Wraps the single label in a one-element list, for example 3 becomes [3], and delegates
        // to the list overload.
        List<Integer> labelIdList = new ArrayList<>();
        labelIdList.add(labelId);
        sendSmartServiceEvaluate(orderId, score, remark, evalSource, labelIdList);
    }

    /**
     * 尝试建立连接
     *
     * @param bizId
     * @param talkSceneId
     * @param times
     * @param isManMachine
     * @param startImConfig
     */
    public static void sendTryTalkMessage(String bizId, String talkSceneId, String times, String isManMachine, ImStartImConfig startImConfig, MessageSendCallBack sendCallback) {
        // All five arguments go into the generated talk request.
        SocketMessage socketMessage = MessageGenerator.talkRequest(bizId, talkSceneId, times, isManMachine, startImConfig);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), sendCallback);
    }

    /**
     * Every send in this class goes through here except logout, so ServiceContainer gets the
     * serialized JSON and the msgId that its callback handling keys on.
     */
    public static void wrapSendMessage(String message, String msgId, MessageSendCallBack callBack) {
        ServiceContainer.get().sendMessage(message, msgId, callBack);
    }

    /**
     * 智能客服评价
     *
     * @param orderId
     * @param score
     * @param remark
     * @param evalSource
     * @param labelIdList
     */
    public static void sendSmartServiceEvaluate(String orderId, String score, String remark, String evalSource, List<Integer> labelIdList) {
        // Passes the remark in the third slot and null last. The human evaluation passes its
        // remark last. No callback is given.
        SocketMessage socketMessage = MessageGenerator.serviceEvulateRequest(orderId, score, remark, evalSource, labelIdList, null);
        String message = JsonUtil.toJsonString(socketMessage);
        wrapSendMessage(message, socketMessage.getMsgId(), null);
    }
}
