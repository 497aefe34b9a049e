/*
 * Maps a conversation's business line and ride-sharing order status to an integer chat status for
 * the chat window. A business line other than the shunfengche value or its two compatible codes
 * gives 1. For those lines, status CREATED_1 gives 3, statuses 71, 81, 91, 92 and 93 log an error
 * and give 2, and every other status gives 1.
 */
package com.belvivo.im.imui.util;

import android.text.TextUtils;

import com.belvivo.im.imui.constant.BizLineEnum;
import com.belvivo.im.support.ImLogger;

public class ControlChatStatusUtil {


    final static  public  String TAG = "ControlChatStatusUtil";

    /**
     * conversationId is never read, and orderId appears only in the log text.
     */
    public static int getChatStatusForWinDow(String conversationId, String bizLine, String orderId, int orderStatus) {
        if (!TextUtils.equals(bizLine, BizLineEnum.SHUN_FENG_CHE.value)
                && !TextUtils.equals(bizLine, ConversationImHepler.BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_OWNER)
                && !TextUtils.equals(bizLine, ConversationImHepler.BIZ_LINE_COMPATIBLE_SHUN_FENG_CHE_PASSENGER)) {
            // 不是顺风车
            return 1;
        }

        // Example: bizLine "1601" with orderStatus 41 falls to the default and returns 1; with 91
        // it logs and returns 2.
        switch (orderStatus) {
            case ShunfengCheOrder.CREATED_1:
                return 3;

            case ShunfengCheOrder.PASSENGER_ACKED_ARRIVED_END_POS:
            case ShunfengCheOrder.ROUTE_FINISHED:
            case ShunfengCheOrder.ORDER_CANCELED:
            case ShunfengCheOrder.ROUTE_CANCELED:
            case ShunfengCheOrder.ROUTE_EXPIRED:
                ImLogger.logError(TAG,"不应该存在这种订单状态, bizLine=" + bizLine + "\t orderId=" + orderId + "\t orderStatus=" + orderStatus);
                return 2;

            default:
                return 1;
        }
    }


    /**
     * 顺风车 订单状态
     */
    public interface ShunfengCheOrder {
        // 状态 1
        int CREATED_1 = 1;
        // 状态 11
        int DRIVER_ACKED = 11;
        // 状态 21
        int PASSENGER_ACKED = 21;
        // 状态 31
        int DRIVER_STARTED = 31;
        // 状态 41
        int DRIVER_ARRIVED_START_POS = 41;
        // 状态 51
        int PASSENGER_ARRIVED_START_POS = 51;
        // 状态 61
        int DRIVER_ACKED_ARRIVED_END_POS = 61;
        // 状态 71
        int PASSENGER_ACKED_ARRIVED_END_POS = 71;
        // 状态 81
        int ROUTE_FINISHED = 81;
        // 状态 91
        int ORDER_CANCELED = 91;
        // 状态 92
        int ROUTE_CANCELED = 92;
        // 状态 93
        int ROUTE_EXPIRED = 93;
    }
}
