/*
 * Builds spoken announcements for dispatched and grabbed orders and passes them to the speech
 * manager. announceNewOrder speaks only when the dispatch-voice preference is on and the order has
 * at least one tip. It composes the district, first tip and estimated price, plus any thanks,
 * reassign and reward amounts, then the time, start and destination. The two grab announcements
 * speak a fixed sentence with the time, start and destination. Prices use a lazily created shared
 * two-decimal format, and every exception is caught and printed.
 */
package cn.belvivo.smart_common.voice;

import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DestinationUtils;

import java.text.DecimalFormat;

/**
 * 订单语音播报工具类
 */
public class OrderVoiceAnnouncer {
    /**
     * Created on first use by initPriceFormat. With "#0.00", 12.5 becomes "12.50" and 0.5 becomes
     * "0.50".
     */
    private static DecimalFormat priceFormat;

    private static void initPriceFormat() {
        if (priceFormat == null) {
            priceFormat = new DecimalFormat("#0.00");
        }
    }

    /**
     * 播报调度单语音
     */
    public static void announceNewOrder(DcOrder order) {
        if (order == null) {
            return;
        }

        // Exceptions from the order getters, the formatting or the speech call are caught here, so
        // a failed announcement never reaches the caller.
        try {
            StringBuilder sb = new StringBuilder();
            if (DriverPrefs.isBookOrderVoice()) {//开启了调度播报
                if (order.getOrderTips() != null && order.getOrderTips().size() > 0) {//有订单提示时才播报：先播报订单提示，再播报详情
                    sb.append(order.getStartDistrict()).append(order.getOrderTips().get(0)).append("单，");
                    sb.append("预估");
                    initPriceFormat();
                    // initPriceFormat must run before this line, because priceFormat starts out
                    // null.
                    sb.append(priceFormat.format(order.getEstimatePrice())).append("元，");
                    if (order.getDirectMsgs() != null && order.getDirectMsgs().getThanksFee() > 0) {
                        sb.append("感谢费").append(priceFormat.format(order.getDirectMsgs().getThanksFee())).append("元，");
                    }
                    if (order.getReassignFee() != 0) {
                        sb.append("改派费").append(priceFormat.format(order.getReassignFee())).append("元，");
                    }
                    if (order.getDriverReward() != 0) {
                        // The reward is appended as-is rather than through priceFormat, so it
                        // keeps its default string form.
                        sb.append("活动奖励").append(order.getDriverReward()).append("元，");
                    }
                    sb.append(order.getFormatDate()).append("起点").append(order.getStartLocation()).append("，终点").append(DestinationUtils.getDestinationText(order));
                    UXSpeaksManager.getInstance().speak(sb.toString(), 4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音播报实时单抢单
     */
    public static void announceRealtimeGrabbed(DcOrder order) {
        if (order == null) {
            return;
        }
        initPriceFormat();
        try {
            String formatDate = order.getFormatDate();
            String startLocation = order.getStartLocation();
            String destinationText = DestinationUtils.getDestinationText(order);
            // Spoken with 5, where the dispatch announcement uses 4.
            UXSpeaksManager.getInstance().speak("实时单抢单成功，" + formatDate + "，从" + startLocation + "，到" + destinationText + ",请您合理安排行程", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音播报预约单抢单
     */
    public static void announceReservationGrabbed(DcOrder order) {
        if (order == null) {
            return;
        }
        initPriceFormat();
        try {
            String formatDate = order.getFormatDate();
            String startLocation = order.getStartLocation();
            String destinationText = DestinationUtils.getDestinationText(order);
            UXSpeaksManager.getInstance().speak("预约单抢单成功，" + formatDate + "，从" + startLocation + "，到" + destinationText + ",请您合理安排行程", 5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
