/*
 * Converts an incoming p2p chat push and its ImExtra into two things: the card the message popup
 * UI shows, and the configuration needed later to open or answer that chat.
 * contentAndExtra2MsgImBean fills the visible card, calling getBizLineName for the title and
 * getQuickReplyList for the reply buttons. imExtra2StartImConfig builds the order and peer details
 * that get serialized into the popup's extra, and msgData2WinExtraInfoBean parses that extra back
 * when the popup is tapped. The card and the config apply the same shun feng che subtype
 * conversion, so reply lookup and the later chat see the same subtype.
 */
package com.belvivo.im.imui.window;

import android.content.Context;
import android.text.TextUtils;

import branonix.sdk.msgui.bean.MsgData;

import com.alibaba.fastjson.JSON;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.R;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.bean.WinExtraInfoBean;
import com.belvivo.im.imui.bean.WinQuickReplyExtraBean;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.constant.AppTypeEnum;
import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.imui.util.ControlChatStatusUtil;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.UiData;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.im.websocket.bean.response.P2pResponse;

import java.util.ArrayList;
import java.util.List;

public class WinDowParseUtil {
    /**
     * im_extra and content are dereferenced without checks, so both must be non-null. The title
     * stays unset when the biz line has no known name. The prompts and reply list are added only
     * when needQuickReply is true.
     */
    public static MsgData.ImBean contentAndExtra2MsgImBean(String msgId, P2pResponse.Content content,
                                                           ImExtra im_extra, Context context,
                                                           String bottomContent, boolean needQuickReply) {
        //title构建部分
        MsgData.ImBean imBean = new MsgData.ImBean();
        imBean.setMsgId(msgId);
        imBean.setAvatar(im_extra.getUrl());
        imBean.setName(im_extra.getName());
        String title = getBizLineName(context, im_extra.getBizLine());
        if (!TextUtils.isEmpty(title)) {
            imBean.setTitle(title);
        }
        //bottom content构建部分
        imBean.setContent(bottomContent);
        //info构建部分
        imBean.setFuid(content.getFuid());
        //快捷回复构建部分
        if (needQuickReply) {
            imBean.setOutsidePrompt(LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_msg_ui_quick_reply));
            imBean.setSpreadPrompt(LocaleUtil.getLocalContext(null).getString(R.string.sdk_im_msg_ui_answer_other_content));
            // The subtype is converted the same way as in imExtra2StartImConfig before it is used
            // to pick the stored quick replies.
            int subtype = ConversationImHepler.getOppositeSubtypeForShunFengChe(im_extra.getUserSubtype());
            List<MsgData.ImBean.QuickReplyBean> quickReplyList = getQuickReplyList(context, im_extra.getOrderStatus(), im_extra.getBizLine(), subtype);
            imBean.setQuickReply(quickReplyList);
        }
        return imBean;
    }


    /**
     * Returns null for a null or unrecognized biz line. TAXI and TAXI_NEW share one title.
     * ZHUAN_CHE and ZHONG_YUE share another, but both fall through to null when the app type is
     * ZHUAN_CHE_PASSENGER.
     */
    private static String getBizLineName(Context context, String bizLine) {
        if (BizLineEnum.HELP.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_help);
        } else if (BizLineEnum.TAXI.value.equals(bizLine) ||
                BizLineEnum.TAXI_NEW.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_taxi);
        } else if (BizLineEnum.GREEN.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_green);
        } else if (BizLineEnum.ZHUAN_CHE.value.equals(bizLine)
                && !TextUtils.equals(AppTypeEnum.ZHUAN_CHE_PASSENGER.value, BasicInfoManager.getInstance().getAppType())) {
            return context.getString(R.string.sdk_im_msg_ui_title_zhuan_che);
        } else if (BizLineEnum.ZHONG_YUE.value.equals(bizLine)
                && !TextUtils.equals(AppTypeEnum.ZHUAN_CHE_PASSENGER.value, BasicInfoManager.getInstance().getAppType())) {
            return context.getString(R.string.sdk_im_msg_ui_title_zhuan_che);
        } else if (BizLineEnum.SHUN_FENG_CHE.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_shun_feng_che);
        } else if (BizLineEnum.AGGREGATION.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_aggregation);
        } else if (BizLineEnum.AUTO_PILOT.value.equals(bizLine)) {
            return context.getString(R.string.sdk_im_msg_ui_title_auto_pilot);
        }
        return null;
    }

    /**
     * Looks up stored replies for the current user type, the order status and a subtype made
     * compatible with the biz line, then converts them into popup buttons.
     */
    public static List<MsgData.ImBean.QuickReplyBean> getQuickReplyList(Context context, int orderStatus, String bizLine, int oppositeSubtype) {
        List<QuickReply> localQuick = UiData.getLocalQuick(context, BasicInfoManager.getInstance().getUtype(),
                orderStatus, ConversationImHepler.getBizLineCompatibleUserSubtype(bizLine, oppositeSubtype));
        List<MsgData.ImBean.QuickReplyBean> quickReplyBeans = new ArrayList<>();
        // At most five buttons are produced: eight stored replies give five beans, and an empty
        // list gives an empty result.
        for (int i = 0; i < localQuick.size() && i < 5; i++) {
            QuickReply reply = localQuick.get(i);
            MsgData.ImBean.QuickReplyBean replyBean = new MsgData.ImBean.QuickReplyBean();
            replyBean.setReplyId(reply.getReplyId());
            replyBean.setContent(reply.getContent());
            replyBean.setReplyType(String.valueOf(reply.getReplyType()));
            replyBean.setContentCode(reply.getContentCode());
            // The whole QuickReply is kept as JSON in the button's extra so that
            // dealQuickReplyClick can parse it back and send the reply with its language key.
            replyBean.setExtra(JsonUtil.toJsonString(new WinQuickReplyExtraBean(reply)));
            quickReplyBeans.add(replyBean);
        }
        return quickReplyBeans;
    }

    //extraInfo的ImExtra部分 转换为 info中的extra部分
    public static ImStartImConfig imExtra2StartImConfig(ImExtra im_extra, P2pResponse.Content content) {
        // The opened chat starts with the status ControlChatStatusUtil derives from app type, biz
        // line, order id and order status. The opposite id is the sender's fuid, and the session
        // id comes from the push content.
        ImStartImConfig imStartImConfig = new ImStartImConfig();
        ImStartImConfig.OrderChatInfo orderChatInfo = new ImStartImConfig.OrderChatInfo();
        orderChatInfo.setOrderStatus(im_extra.getOrderStatus());
        orderChatInfo.setOrderId(im_extra.getOrderId());
        int chatStatusForWinDow = ControlChatStatusUtil.getChatStatusForWinDow(BasicInfoManager.getInstance().getAppType(),
                im_extra.getBizLine(),
                im_extra.getOrderId(),
                im_extra.getOrderStatus());
        orderChatInfo.setChatStatus(chatStatusForWinDow);
        imStartImConfig.setOrderChatInfo(orderChatInfo);
        imStartImConfig.setOppositeId(content.getFuid());
        imStartImConfig.setOppositeType(im_extra.getUserType());
        imStartImConfig.setUserSubtype(ConversationImHepler.getOppositeSubtypeForShunFengChe(im_extra.getUserSubtype()));//注意对顺风车进行特殊处理
        imStartImConfig.setSessionId(content.getSessionId());
        return imStartImConfig;
    }

    /**
     * Reverses the JSON.toJSONString of WinExtraInfoBean done when the popup is built. The extra
     * must hold that JSON for the fields to be filled.
     */
    public static WinExtraInfoBean msgData2WinExtraInfoBean(MsgData msgData){
        return JSON.parseObject(msgData.getExtra(), WinExtraInfoBean.class);
    }
}
