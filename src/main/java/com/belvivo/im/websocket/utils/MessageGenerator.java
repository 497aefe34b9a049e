/*
 * Builds the request objects that this IM layer sends to its server, one static factory method per
 * request kind, and returns each one without sending it. Every builder creates a request, calls
 * one onCmd method on it, fills a nested Content from its arguments and, for some, from the
 * BasicInfoManager singleton, then stamps the envelope with ServerTimeUtil.currentServerTime(), a
 * dataType and a msgId. The class keeps no state; the only shared state is the singleton, read at
 * call time. Most builders make a fresh id with MessageIdGenerator.makeStringId(), while
 * talkRequest, unReadMessageRequest and customerP2pRequest take the caller's id, and
 * smartServiceBizSelectRequest_21, conversationP2pRequest and wrapAnswerQuickReply25Requeset reuse
 * message.msgId. No call order between the builders is required.
 */
package com.belvivo.im.websocket.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.ListUtils;
import belvivo.sdk.basis.tool.utils.NumberUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.ImStartServiceConfig;
import com.belvivo.im.support.ServerTimeUtil;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.imui.bean.EvaluateExtraBean;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.constant.ContentCategoryEnum;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.imui.event.ImMutliReplyClickEvent;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.bean.request.AbordQueueRequest;
import com.belvivo.im.websocket.bean.request.AnswerQuickReplyRequest;
import com.belvivo.im.websocket.bean.request.ClearRedCountRequest;
import com.belvivo.im.websocket.bean.request.CloseTalkRequest;
import com.belvivo.im.websocket.bean.request.CustomerAssignRequest;
import com.belvivo.im.websocket.bean.request.MessageListRequest;
import com.belvivo.im.websocket.bean.request.MessageReadRequest;
import com.belvivo.im.websocket.bean.request.MessageRedCountRequest;
import com.belvivo.im.websocket.bean.request.OffLineRequest;
import com.belvivo.im.websocket.bean.request.OnLineRequest;
import com.belvivo.im.websocket.bean.request.P2pRequest;
import com.belvivo.im.websocket.bean.request.PullMessageListRequest;
import com.belvivo.im.websocket.bean.request.ServiceEvulateRequest;
import com.belvivo.im.websocket.bean.request.SmartServiceBizSelectRequest;
import com.belvivo.im.websocket.bean.request.TalkRequest;
import com.belvivo.im.websocket.bean.request.UnReadMessageRequest;

import java.util.ArrayList;
import java.util.List;

public class MessageGenerator {

    /**
     * 上线请求
     */
    public static OnLineRequest onLineRequest() {
        // A new id is made on each call, so building the online request twice gives two requests
        // with different ids.
        final String msgId = MessageIdGenerator.makeStringId();

        OnLineRequest onLineRequest = new OnLineRequest();
        OnLineRequest.Content content = new OnLineRequest.Content();
        // Token, uid, push id, app type, nickname and language are read from the singleton now, so
        // they must already be set there; values set later are not picked up by this request.
        BasicInfoManager basicInfoManager = BasicInfoManager.getInstance();
        content.setToken(basicInfoManager.getToken());
        content.setUid(basicInfoManager.getUid());
        // The cast to byte keeps only the low eight bits, so an int user type of 300 would be sent
        // as 44; values from -128 to 127 pass unchanged.
        content.setUtype((byte) basicInfoManager.getUtype());
        content.setPushId(basicInfoManager.getPushId());
        content.setAppType(basicInfoManager.getAppType());
        content.setNickName(basicInfoManager.getNickName());

        content.setLang(basicInfoManager.getLanguage());
        // The version field carries the app's version name, looked up through the shared context
        // from CommonUtil.
        content.setV(VersionUtils.getVersionName(CommonUtil.getContext()));
        onLineRequest.setContent(content);
        onLineRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        onLineRequest.onCmdOnline_2();
        onLineRequest.setDataType((byte) 0);
        onLineRequest.setMsgId(msgId);

        // The extra field is a JSON string built with fastjson, here exactly {"msgDegrade":true};
        // it is the only builder in this class that puts a JSON flag into extra.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgDegrade", true);
        onLineRequest.setExtra(jsonObject.toJSONString());
        return onLineRequest;
    }

    /**
     * 下线请求
     */
    public static OffLineRequest offLineRequest() {
        // The offline request carries an empty Content and sets no extra, unlike the red-count
        // requests which set extra to an empty string.
        final String msgId = MessageIdGenerator.makeStringId();
        OffLineRequest offLineRequest = new OffLineRequest();
        offLineRequest.onCmdOffline_1();
        final OffLineRequest.Content content = new OffLineRequest.Content();
        offLineRequest.setContent(content);
        offLineRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        offLineRequest.setDataType((byte) 0);
        offLineRequest.setMsgId(msgId);
        return offLineRequest;
    }

    /**
     * 清除未读信息提醒
     */
    public static ClearRedCountRequest clearRedCountRequest(String toUid, int toUtype, String orderId) {
        ClearRedCountRequest clearRedCountRequest = new ClearRedCountRequest();
        clearRedCountRequest.onCmdClearRedCount_28();
        ClearRedCountRequest.Content content = new ClearRedCountRequest.Content();
        content.setToUid(toUid);
        content.setToUtype(toUtype);
        // TextUtils.isEmpty is true for both null and "", so in either case the order id is left
        // at the Content's own default instead of being set.
        if (!TextUtils.isEmpty(orderId)) {
            content.setOrderid(orderId);
        }
        clearRedCountRequest.setContent(content);
        clearRedCountRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        // Extra is set to an empty string rather than left unset.
        clearRedCountRequest.setExtra("");
        clearRedCountRequest.setDataType((byte) 0);
        String msgId = MessageIdGenerator.makeStringId();
        clearRedCountRequest.setMsgId(msgId);
        return clearRedCountRequest;
    }


    /**
     * 判断是否有新消息请求
     */
    public static MessageRedCountRequest messageRedCountRequest(String toUid, int toUtype, @Nullable String orderId) {
        // Built the same way as clearRedCountRequest: target uid and type always set, order id
        // only when non-empty, extra "" and dataType 0.
        MessageRedCountRequest messageRedCountRequest = new MessageRedCountRequest();
        messageRedCountRequest.onCmdRedCount_27();
        MessageRedCountRequest.Content content = new MessageRedCountRequest.Content();
        content.setToUid(toUid);
        content.setToUtype(toUtype);
        if (!TextUtils.isEmpty(orderId)) {
            content.setOrderId(orderId);
        }
        messageRedCountRequest.setContent(content);
        messageRedCountRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        messageRedCountRequest.setExtra("");
        messageRedCountRequest.setDataType((byte) 0);
        String msgId = MessageIdGenerator.makeStringId();
        messageRedCountRequest.setMsgId(msgId);
        return messageRedCountRequest;
    }

    /**
     * 分配客服请求
     */
    public static CustomerAssignRequest customerAssignRequest(String groupId) {
        // Only the group id is taken from the caller; the id, dataType 0 and server time fill the
        // envelope.
        final String msgId = MessageIdGenerator.makeStringId();
        CustomerAssignRequest customerAssignRequest = new CustomerAssignRequest();
        customerAssignRequest.onCmdDispatchCs_3();
        final CustomerAssignRequest.Content content = new CustomerAssignRequest.Content();
        content.setGroupId(groupId);
        customerAssignRequest.setContent(content);
        customerAssignRequest.setMsgId(msgId);
        customerAssignRequest.setDataType((byte) 0);
        customerAssignRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        return customerAssignRequest;
    }

    /**
     * 建立会话请求
     */
    public static TalkRequest talkRequest(String msgId, String uid, String utype, String tag, ImStartImConfig parameterConfigBean) {
        // The caller supplies msgId here, so any id the caller keeps for this request must match
        // the one passed in.
        final TalkRequest talkRequest = new TalkRequest();
        talkRequest.onCmdBuildTalk_26();
        TalkRequest.Content content = new TalkRequest.Content();
        content.setUid(uid);
        // The user type arrives as a string, is converted by NumberUtil.toInt and then narrowed to
        // a byte.
        content.setUtype((byte) NumberUtil.toInt(utype));
        // The order id is copied only when both the config and its order chat info are non-null;
        // otherwise it stays unset.
        if (parameterConfigBean != null && parameterConfigBean.getOrderChatInfo() != null) {
            content.setOrderId(parameterConfigBean.getOrderChatInfo().getOrderId());
        }

        // This branch calls parameterConfigBean without a null check, so a caller passing this tag
        // must pass a non-null config. Both subtypes are sent as strings; the "+ \"\"" turns, for
        // example, subtype 2 into "2".
        if (TextUtils.equals(tag, BizLineEnum.SHUN_FENG_CHE.value)) {
            content.setMyType((parameterConfigBean.getUserSubtype() + ""));
            content.setType(ConversationImHepler.getOppositeSubtypeForShunFengChe(parameterConfigBean.getUserSubtype()) + "");
        }

        content.setTag(tag);
        talkRequest.setContent(content);
        talkRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        talkRequest.setDataType((byte) 0);
        talkRequest.setMsgId(msgId);
        return talkRequest;
    }

    /**
     * 结束会话请求
     */
    public static CloseTalkRequest closeTalkRequest(String sessionId) {
        final String msgId = MessageIdGenerator.makeStringId();
        final CloseTalkRequest closeTalkRequest = new CloseTalkRequest();
        // Unlike most builders, the closing request takes uid and utype from the singleton rather
        // than from arguments.
        closeTalkRequest.onCmdEndTalk_9();
        final CloseTalkRequest.Content content = new CloseTalkRequest.Content();
        content.setSessionId(sessionId);
        content.setUid(BasicInfoManager.getInstance().getUid());
        content.setUtype(BasicInfoManager.getInstance().getUtype());
        closeTalkRequest.setContent(content);
        closeTalkRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        // The dataType comes from parsing the literal "11" and narrowing it to a byte, not from
        // the 0 used by most other builders.
        closeTalkRequest.setDataType((byte)NumberUtil.toInt("11"));
        closeTalkRequest.setMsgId(msgId);
        return closeTalkRequest;
    }

    /**
     * 获取未读消息条数
     */
    public static UnReadMessageRequest unReadMessageRequest(String msgId, String sessionId, String timestamp) {
        // Two timestamps are involved: the caller's string goes into Content, while the envelope
        // gets the current server time.
        UnReadMessageRequest unReadMessageRequest = new UnReadMessageRequest();
        unReadMessageRequest.onCmdGetUnRead_13();
        final UnReadMessageRequest.Content content = new UnReadMessageRequest.Content();
        content.setSessionId(sessionId);
        content.setTimestamp(timestamp);
        unReadMessageRequest.setContent(content);
        unReadMessageRequest.setDataType((byte) 0);
        unReadMessageRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        unReadMessageRequest.setMsgId(msgId);
        return unReadMessageRequest;
    }

    /**
     * Sends text to the fixed target uid "-1" with the SERVICE_3 identity type and the customer_1
     * category; the caller chooses id, extra and the dataType byte.
     */
    public static P2pRequest customerP2pRequest(String msgId, String msg, String sessionId, String extra, byte datyType) {
        P2pRequest customerP2pRequest = new P2pRequest();
        customerP2pRequest.onCmdP2p_0();
        final P2pRequest.Content content = new P2pRequest.Content();
        content.setSessionId(sessionId);
        content.setMsg(msg);
        content.setCategory(ContentCategoryEnum.customer_1.value);
        content.setToUid("-1");
        content.setToType(UserIdentityTypeEnum.SERVICE_3.value);
        customerP2pRequest.setContent(content);
        customerP2pRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        customerP2pRequest.setExtra(extra);
        customerP2pRequest.setDataType(datyType);
        customerP2pRequest.setMsgId(msgId);
        return customerP2pRequest;
    }

    /**
     * 退出排队请求
     */
    public static AbordQueueRequest abordQueueRequest(String sessionId) {
        // Only the session id goes into Content; extra is not set.
        String msgId = MessageIdGenerator.makeStringId();
        AbordQueueRequest abordQueueRequest = new AbordQueueRequest();
        abordQueueRequest.onCmdEndQueue_14();
        final AbordQueueRequest.Content content = new AbordQueueRequest.Content();
        content.setSessionId(sessionId);
        abordQueueRequest.setContent(content);
        abordQueueRequest.setMsgId(msgId);
        abordQueueRequest.setDataType((byte) 0);
        abordQueueRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        return abordQueueRequest;
    }

    /**
     * 消息列表请求（客服）
     */
    public static MessageListRequest messageListRequest(String sessionId, String timestamp, int pageSize) {
        // The caller's timestamp string and page size go into Content as given; the envelope
        // timestamp is the separate server time.
        final String msgId = MessageIdGenerator.makeStringId();
        final MessageListRequest messageListRequest = new MessageListRequest();
        messageListRequest.onCmdMessageList_10();
        final MessageListRequest.Content content = new MessageListRequest.Content();
        content.setSessionId(sessionId);
        content.setTimestamp(timestamp);
        content.setPageSize(pageSize);
        messageListRequest.setContent(content);
        messageListRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        messageListRequest.setDataType((byte) 0);
        messageListRequest.setMsgId(msgId);
        return messageListRequest;
    }

    /**
     * 消息列表请求（聊天）
     */
    public static PullMessageListRequest pullMessageListRequest(long timestamp, int pageSize, ImStartServiceConfig.ModeEnum modeEnum) {
        final String msgId = MessageIdGenerator.makeStringId();
        final PullMessageListRequest messageListRequest = new PullMessageListRequest();
        // Only HUMAN_SERVICE and MIX_SERVICE choose a command; any other mode, null included,
        // returns the request with neither onCmd call made.
        if (modeEnum == ImStartServiceConfig.ModeEnum.HUMAN_SERVICE) {
            messageListRequest.onCmdHumanServicePullHistoryList_23();
        } else if (modeEnum == ImStartServiceConfig.ModeEnum.MIX_SERVICE) {
            messageListRequest.onCmdMixServicePullHistoryList_20();
        }
        final PullMessageListRequest.Content content = new PullMessageListRequest.Content();
        // This variant takes the Content timestamp as a long, whereas messageListRequest takes it
        // as a string.
        content.setTimestamp(timestamp);
        content.setPageSize(pageSize);
        messageListRequest.setContent(content);
        messageListRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        messageListRequest.setDataType((byte) 0);
        messageListRequest.setMsgId(msgId);
        return messageListRequest;
    }

    /**
     * 消息已读请求（服务端）
     */
    public static MessageReadRequest messageReadRequest(String sessionId, ArrayList<String> msgIds) {
        // The new msgId identifies this read-receipt request itself; the msgIds list in Content
        // names the messages being reported as read.
        final String msgId = MessageIdGenerator.makeStringId();
        final MessageReadRequest messageReadRequest = new MessageReadRequest();
        messageReadRequest.onCmdIsRead_7();
        final MessageReadRequest.Content content = new MessageReadRequest.Content();
        content.setSessionId(sessionId);
        content.setMsgids(msgIds);
        messageReadRequest.setContent(content);
        messageReadRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        messageReadRequest.setDataType((byte) 0);
        messageReadRequest.setMsgId(msgId);
        return messageReadRequest;
    }

    /**
     * 综合服务建立聊天请求
     */
    public static SmartServiceBizSelectRequest smartServiceBizSelectRequest_21(Message message, @Nullable String sessionId, String requestType) {
        final SmartServiceBizSelectRequest smartServiceBizSelectRequest = new SmartServiceBizSelectRequest();
        smartServiceBizSelectRequest.onCmdSmartService_21();
        final SmartServiceBizSelectRequest.Content content = new SmartServiceBizSelectRequest.Content();
        final SmartServiceBizSelectRequest.Content.ProblemBean problemBean = new SmartServiceBizSelectRequest.Content.ProblemBean();
        // The problem text is the message's content; the problem id falls back to an empty string
        // when smartContentId is null or empty, so an id is always set.
        problemBean.setText(message.content);
        if (!TextUtils.isEmpty(message.smartContentId)) {
            problemBean.setId(message.smartContentId);
        } else {
            problemBean.setId("");
        }
        // The dataType depends on whether the message has an order: with one, bizLine is its biz
        // value as a string (biz 3 gives "3") plus the order number, and dataType is 51; without
        // one it is 50.
        if (message.getIMOrder() != null) {
            SmartServiceBizSelectRequest.Content.OrderInfo orderInfo = new SmartServiceBizSelectRequest.Content.OrderInfo();
            orderInfo.setBizLine(message.getIMOrder().getBiz() + "");
            orderInfo.setOrderNo(message.getIMOrder().getOrderNo());
            problemBean.setOrderInfo(orderInfo);
            smartServiceBizSelectRequest.setDataType((byte) 51);
        } else {
            smartServiceBizSelectRequest.setDataType((byte) 50);
        }
        content.setProblem(problemBean);
        // Target type 3, category 1 and uid "-1" are fixed literals here, and requestType comes
        // from the caller.
        content.setToType(3);
        content.setCategory(1);
        content.setToUid("-1");
        content.setRequestType(requestType);
        content.setAppType(BasicInfoManager.getInstance().getAppType());
        // The session id is set only when non-empty, so a first request without a session leaves
        // the field at its default.
        if (!TextUtils.isEmpty(sessionId)) {
            content.setSessionId(sessionId);
        }
        smartServiceBizSelectRequest.setContent(content);
        // The request reuses the id of the local Message, so the request and that message carry
        // the same id.
        smartServiceBizSelectRequest.setMsgId(message.msgId);
        smartServiceBizSelectRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        return smartServiceBizSelectRequest;
    }

    /**
     * 综合服务的二次进入聊天请求
     */
    public static SmartServiceBizSelectRequest smartServiceBizSelectRequest_22(SmartServiceSelectBusinessTypeResponse businessTypeBean) {
        final SmartServiceBizSelectRequest smartServiceBizSelectRequest = new SmartServiceBizSelectRequest();
        smartServiceBizSelectRequest.onCmdCreateTalkAgain_22();
        String msgId = MessageIdGenerator.makeStringId();
        final SmartServiceBizSelectRequest.Content content = new SmartServiceBizSelectRequest.Content();
        final SmartServiceBizSelectRequest.Content.ProblemBean problemBean = new SmartServiceBizSelectRequest.Content.ProblemBean();
        // A null businessTypeBean still yields a request, with empty problem text and id.
        if (businessTypeBean != null) {
            problemBean.setText(businessTypeBean.getTypeName());
            problemBean.setId(businessTypeBean.getTypeId());
        } else {
            problemBean.setText("");
            problemBean.setId("");
        }
        content.setProblem(problemBean);
        content.setToType(3);
        content.setCategory(1);
        content.setToUid("-1");
        // Here requestType is always "4", the session id is always the empty string, and dataType
        // is always 50, unlike smartServiceBizSelectRequest_21, which derives all three from its
        // inputs.
        content.setRequestType("4");
        content.setSessionId("");
        content.setAppType(BasicInfoManager.getInstance().getAppType());
        smartServiceBizSelectRequest.setContent(content);
        smartServiceBizSelectRequest.setMsgId(msgId);
        smartServiceBizSelectRequest.setDataType((byte) 50);
        smartServiceBizSelectRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        return smartServiceBizSelectRequest;
    }

    public static P2pRequest conversationP2pRequest(String extra, int dataType, String sessionId,
                                                    String bizLine, Message message,
                                                    ImStartImConfig parameterConfigBean) {

        // The helper receives a fresh P2pRequest together with the message, and every field below
        // is set on the object it returns.
        P2pRequest p2pRequestCmd = ConversationImHepler.convertP2pRequestCmdDependMsgIsI18N(new P2pRequest(), message);

        final P2pRequest.Content content = new P2pRequest.Content();
        content.setSessionId(sessionId);
        content.setMsg(message.content);
        // parameterConfigBean is dereferenced without a check, so it must be non-null; the target
        // uid and type come from its opposite-party fields.
        content.setToUid(parameterConfigBean.getOppositeId());
        content.setToType(parameterConfigBean.getOppositeType());
        content.setCategory(ConversationImHepler.getCategoryDependBizLine(bizLine));
        // A message code is attached only when the message is marked i18n and has a quickReply;
        // plain messages send just the text.
        if (message.isI18N && message.quickReply != null) {
            content.setMsgCode(message.quickReply.getContentLanguageKey());
        }
        p2pRequestCmd.setContent(content);
        p2pRequestCmd.setTimestamp(ServerTimeUtil.currentServerTime());
        p2pRequestCmd.setExtra(extra);
        // The int dataType is narrowed to a byte, so only values from -128 to 127 pass unchanged.
        p2pRequestCmd.setDataType((byte) dataType);
        p2pRequestCmd.setMsgId(message.msgId);

        return p2pRequestCmd;
    }

    /**
     * 服务评价
     */
    public static ServiceEvulateRequest serviceEvulateRequest(String sessionId, String msgIds, String isPleased,
                                                              String problemId, List<Integer> tags, String evaluateContent) {
        final ServiceEvulateRequest serviceEvulateRequest = new ServiceEvulateRequest();
        serviceEvulateRequest.onCmdServieEvaluate_31();
        String msgId = MessageIdGenerator.makeStringId();
        serviceEvulateRequest.setMsgId(msgId);
        // The dataType comes from parsing the literal "50" and narrowing it to a byte.
        serviceEvulateRequest.setDataType((byte) NumberUtil.toInt("50"));
        serviceEvulateRequest.setTimestamp(ServerTimeUtil.currentServerTime());
        final ServiceEvulateRequest.Content content = new ServiceEvulateRequest.Content();
        content.setSessionId(sessionId);
        // With null or empty msgIds the evaluation uses requestType "2" and sets no message id;
        // otherwise, for example with "m1", it sets msgId "m1" and requestType "1".
        if (TextUtils.isEmpty(msgIds)) {
            content.setRequestType("2");
        } else {
            content.setMsgId(msgIds);
            content.setRequestType("1");
        }
        content.setIsPleased(isPleased);
        content.setProblemId(problemId);
        // Tags are set only when the list is non-empty, so a null or empty list leaves the field
        // at its default.
        if (!ListUtils.isEmpty(tags)) {
            content.setTags(tags);
        }

        // Free-text feedback is kept only when isPleased is exactly "1" and the text is non-empty;
        // in every other case it is dropped.
        if (TextUtils.equals("1", isPleased)) {
            if (!TextUtils.isEmpty(evaluateContent)){
                content.setContent(evaluateContent);
            }
        }

        content.setUid(BasicInfoManager.getInstance().getUid());
        // The user type is sent as a string, made by string concatenation.
        content.setUtype(BasicInfoManager.getInstance().getUtype() + "");
        serviceEvulateRequest.setContent(content);
        serviceEvulateRequest.setExtra(getEvaluateExtraString());
        return serviceEvulateRequest;
    }

    /**
     * Serializes a new EvaluateExtraBean built with 1 on each call, giving the JSON used as the
     * evaluation request's extra.
     */
    private static String getEvaluateExtraString() {
        return JsonUtil.toJsonString(new EvaluateExtraBean(1));
    }


    /**
     * 快捷回复
     */
    public static AnswerQuickReplyRequest wrapAnswerQuickReply25Requeset(String extra, String sessionId, String bizLine,
                                                                         Message message, ImStartImConfig parameterConfigBean, ImMutliReplyClickEvent event) {
        // event, its message and its answers bean, along with parameterConfigBean, are
        // dereferenced without checks and must be non-null.
        AnswerQuickReplyRequest answerQuickReplyRequestCmd = new AnswerQuickReplyRequest();
        answerQuickReplyRequestCmd.onCmdAnswerQuickReply_25();
        AnswerQuickReplyRequest.ContentBean contentBean = new AnswerQuickReplyRequest.ContentBean();
        contentBean.setSessionId(sessionId);
        contentBean.setCategory(ConversationImHepler.getCategoryDependBizLine(bizLine));
        contentBean.setToUid(parameterConfigBean.getOppositeId());
        contentBean.setToUtype(parameterConfigBean.getOppositeType());
        // replyMsgId comes from the event's message, while the envelope msgId below comes from the
        // message argument, so the two ids can differ.
        contentBean.setReplyMsgId(event.getMessage().msgId);
        contentBean.setMsg(event.getAnswersBean().getContent());
        // Both the reply text and its language key are taken from the chosen answer, not from the
        // message argument.
        contentBean.setMsgCode(event.getAnswersBean().getContentLanguageKey());
        answerQuickReplyRequestCmd.setContent(contentBean);
        answerQuickReplyRequestCmd.setTimestamp(ServerTimeUtil.currentServerTime());
        answerQuickReplyRequestCmd.setExtra(extra);
        answerQuickReplyRequestCmd.setDataType((byte) 0);
        answerQuickReplyRequestCmd.setMsgId(message.msgId);
        return answerQuickReplyRequestCmd;
    }
}
