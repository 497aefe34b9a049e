/*
 * Builds the cancel or end-of-billing message for an order and shows it. showCancelDialog uses an
 * in-app single-button dialog on the tracked activity when FloatingStateUtils reports an empty
 * balance. Otherwise it routes to /common/robcancel with the extras RobOrderCancelActivity
 * injects. Both paths post EventBusOrderCancelConfirm with the order number once the notice is
 * dismissed.
 */
package cn.belvivo.smart_common.ordercancel;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.PageChecker;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderCancelTexts {

    /**
     * Formats yuan with two decimals, so 12.5 becomes 12.50.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");

    /**
     * 获取自动取消的订单的文本消息
     *
     * @param status        1=完成，其他=取消订单
     * @param passengerName 乘客姓名
     */
    public static String buildOrderMessage(int status, @Nullable String passengerName) {
        // A zero amount and a non-relay flag mean neither the relay prefix nor the compensation
        // sentence appears.
        return buildOrderMessageDetail(status, passengerName, 0, false);
    }

    public static String buildOrderMessageDetail(int status, @Nullable String passengerName, double cancelAmountDes, boolean relayOrder) {
        StringBuilder sb = new StringBuilder();
        // The relay prefix needs navigation started or PageChecker.isCurrentPage(15); otherwise a
        // non-empty passenger name fills the prefix, and with neither the message starts at 订单.
        if (relayOrder && (NaviConfig.naviStarted || PageChecker.isCurrentPage(15))) {
            sb.append("接力");
        } else if (!TextUtils.isEmpty(passengerName)) {
            sb.append("乘客");
            sb.append(passengerName);
            sb.append("的");
        }
        sb.append("订单");

        if (status != 1) {
            sb.append("已取消");
        } else {
            sb.append("已结束计费");
        }

        // The amount is in hundredths: status 0, no name and 1250 yield 订单已取消，该订单有12.50元取消补偿费.
        if (cancelAmountDes != 0.0) {
            sb.append("，该订单有");
            sb.append(decimalFormat.format(cancelAmountDes / 100.0));
            sb.append("元取消补偿费");
        }
        return sb.toString();
    }



    /**
     * 显示订单死亡的消息提示框
     */
    public static void showCancelNotice(String cancelMessage, long orderNo) {
        // Passes false for relay, so the routed screen never starts its auto-disappear countdown.
        showCancelDialog(false,cancelMessage,orderNo);
    }

    public static void showCancelDialog(boolean isRelay,String cancelMessage, final long orderNo) {
        Activity activity = ActivityTracker.getInstance().getActivity();
        // The in-app dialog needs both a tracked activity and an empty balance; a null activity
        // falls through to routing.
        if(activity != null && FloatingStateUtils.isBalanceEmpty()){
            HashMap map = new HashMap<>();
            map.put("param1",orderNo+"");
            map.put("param2",cancelMessage);
            UXTrack.trackEventWithParams("CA180344", null, map);

            DialogUtils.createSingleButtonDialog(activity, cancelMessage, null, "我知道了",
                    false,false, new DialogUtils.SingleClickListener() {
                        @Override
                        public void onClicked() {
                            //点击后通知取消已确认
                            EventBus.getDefault().post(new EventBusOrderCancelConfirm(orderNo));
                        }
                    },true);
        }else {
            // These extra keys match the names RobOrderCancelActivity autowires, and isRelay there
            // decides whether the countdown runs.
            Router.buildPostcardFor("/common/robcancel")
                    .withTransition(R.anim.fade_in, R.anim.fade_out)
                    .withString("order_cancel_content", cancelMessage)
                    .withLong("order_no", orderNo)
                    .withBoolean("key_relay_order",isRelay)
                    .navigation();
        }
    }
}
