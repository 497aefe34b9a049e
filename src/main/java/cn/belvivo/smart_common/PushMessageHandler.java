/*
 * Turns one pushed network message into speech and sticky EventBus events. The content is parsed
 * twice with fastjson: first into MsgPushDTO to decide on speech, then as a raw JSONObject to find
 * an action block under params. A global-voice flag makes speech unconditional; otherwise balance,
 * navigation and current-page state read from other classes must also allow it. All steps share
 * one try, so any exception is logged and the remaining steps are skipped.
 */
package cn.belvivo.smart_common;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.MsgPushDTO;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_common.eventbusDTO.EventBusWayOrderDone;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.PageChecker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler {
    public static void handlePushMessage(NettyMessage message) {

        try {
            // Null or malformed content makes this parse throw or return null. Either way control
            // ends in the catch before any speech or event.
            MsgPushDTO msgPushDTO = JSON.parseObject(message.getContent(), MsgPushDTO.class);

            if (msgPushDTO.getNeedVoice() == 1 && msgPushDTO.getParams() != null && msgPushDTO.getParams().isGlobalVoice()) {
                //推送语音通用（任何场景都需要主动播）
                UXSpeaksManager.getInstance().speak(msgPushDTO.getVoiceContent(), 4);

            } else if (msgPushDTO.getNeedVoice() == 1 && !FloatingStateUtils.isBalanceEmpty() && !NaviConfig.naviStarted && !PageChecker.isCurrentPage(4)) {
                // Reached when needVoice is 1 without the global flag. It speaks only if the
                // balance check is not empty, navigation has not started and page 4 is not
                // current.
                UXSpeaksManager.getInstance().speak(msgPushDTO.getVoiceContent(), 4);
            }


            JSONObject push = JSON.parseObject(message.getContent());
            JSONObject params = push.getJSONObject("params");
            if (params != null) {
                JSONObject action = params.getJSONObject("action");
                if (action != null) {
                    if (action.containsKey("orderMission")) {
                        // The previous mission event is removed before the new one is read. If
                        // reading orderMission then throws, no mission sticky event is left.
                        EventBus.getDefault().removeStickyEvent(EventBusOrderMission.class);
                        JSONObject orderMission = action.getJSONObject("orderMission");
                        EventBusOrderMission eventBusOrderMission = new EventBusOrderMission();
                        // getIntValue yields 0 when stage is missing; missing string fields come
                        // back null.
                        eventBusOrderMission.setStage(orderMission.getIntValue("stage"));
                        eventBusOrderMission.setTitle(orderMission.getString("title"));
                        eventBusOrderMission.setSubTitle(orderMission.getString("subTitle"));
                        eventBusOrderMission.setRuleId(orderMission.getString("ruleId"));
                        eventBusOrderMission.setRewardName(orderMission.getString("rewardName"));
                        EventBus.getDefault().postSticky(eventBusOrderMission);
                    }
                    if (action.containsKey("onwayOrderComplete")) {
                        JSONObject msgObj = action.getJSONObject("onwayOrderComplete");
                        String toastDes = msgObj.getString("toastDes");
                        EventBusWayOrderDone busWayOrderDone = new EventBusWayOrderDone();
                        busWayOrderDone.setToastDes(toastDes);
                        // postSticky keeps only the latest sticky event per class. A later
                        // completion message replaces this one for subscribers that register
                        // afterwards.
                        EventBus.getDefault().postSticky(busWayOrderDone);
                    }
                }
            }
        } catch (Exception e) {
            LogFacade.error(e);

        }


    }


}
