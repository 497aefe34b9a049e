/*
 * Converts server message records into UI Message objects, and builds the local outgoing Message
 * for a tapped quick-reply answer. For server records, the extra JSON decides the path. Ordinary
 * types keep their data type and take voice length or image size from the extra. Multi-reply
 * records become an interactive card with imExtra only while they are unanswered and their order
 * status still matches the caller's config.
 */
package com.belvivo.im.imui.util;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.event.ImMutliReplyClickEvent;
import com.belvivo.im.websocket.bean.response.MessageInfoResponse;
import com.belvivo.im.websocket.utils.MessageIdGenerator;

/**
 * 说明: 用于包装消息模型、转换
 */

public class MessageWrapUtil {

    /**
     * 聊天会话（实时聊天）消息转化为 Message
     */
    public static Message conversationHistoryResponseContent2Message(MessageInfoResponse.Content content, @Nullable ImStartImConfig imStartImConfig, boolean newMsgDataTypeFlag) {
        Message message = new Message();
        message.content = content.getContent();
        message.time = content.getTimestamp();
        message.msgId = content.getMsgId();
        if (!ConversationImHepler.isMultiReplyResponseType(content.getExtra())){
            //不是多种类型的回复
            message.messageType = content.getDataType();
            if ("2".equals(message.messageType)) {//语音消息
                // A voice message without a parseable extra keeps length 0.
                ImExtra imLocalExtra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
                if (imLocalExtra != null) {
                    message.voiceInterval = imLocalExtra.getVoiceLength();
                }
            }else if ("1".equals(message.messageType)){//图片消息
                ImExtra imLocalExtra = JsonUtil.parseObject(content.getExtra(), ImExtra.class);
                // The size is copied only when both sides are positive, so a missing or zero
                // dimension leaves the message's default size.
                if (imLocalExtra != null && imLocalExtra.getImageHeight() > 0 && imLocalExtra.getImageWidth() > 0){
                    message.imageWidth = imLocalExtra.getImageWidth();
                    message.imageHeight = imLocalExtra.getImageHeight();
                }
            }
        }else{
            //多选回复消息
            boolean alreadyReplyed = JSON.parseObject(content.getExtra()).getBooleanValue("replyed");

            ImExtra imExtra = ConversationImHepler.assemblyExtra(content.getExtra());

            // True when the caller's current order status differs from the one recorded in the
            // extra. A null config, extra or order info gives false.
            boolean needToDepartUserId = imStartImConfig != null && imExtra != null && imStartImConfig.getOrderChatInfo() != null && imStartImConfig.getOrderChatInfo().getOrderStatus() != imExtra.getOrderStatus();
            //如果更新了订单状态或者已回复
            if (alreadyReplyed || needToDepartUserId){
                message.messageType = content.getDataType();
            }else{
                // The flag chooses between the server's data type and the fixed card type "1005",
                // which ImHelper lists as a supported type.
                if (newMsgDataTypeFlag){
                    message.messageType = content.getDataType();
                }else{
                    message.messageType = "1005";
                }
                 //多选卡片,传ImExtra
                ImExtra mchoiceImExtra = ConversationImHepler.assemblyExtra(content.getExtra());
                message.imExtra = mchoiceImExtra;
            }
        }
        message.msgId = content.getMsgId();
        return message;
    }

    /**
     * 生成用户点击quickreply的message数据
     */
    public static Message wrapClickAnswerQuickReply25Message(ImMutliReplyClickEvent imMutliReplyClickEvent, String url) {
        ImExtra.ExtraAnswersBean answersBean = imMutliReplyClickEvent.getAnswersBean();
        // Builds an outgoing message of text type "0" with isLeft false from the chosen answer. It
        // gets a locally generated id and a server-aligned timestamp.
        final Message message = new Message();
        message.messageType = "0";
        message.isLeft = false;
        message.content = answersBean.getContent();
        message.time = ServerTimeUtil.currentServerTime();
        message.sendtype = -1;
        message.msgId = MessageIdGenerator.makeStringId();
        message.url = url;
        return message;
    }


}
