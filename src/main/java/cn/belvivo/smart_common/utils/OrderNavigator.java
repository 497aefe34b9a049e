/*
 * Decides what happens when an order is tapped. Finished orders show a cancel notice. Orders of
 * biz type 88 show an informational dialog. Every other order opens the detail screen through the
 * router, passing the order as a serializable extra.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;

import belvivo.sdk.router.Router;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.ordercancel.OrderCancelTexts;

public class OrderNavigator {

    public static void handleOrderClick(Activity activity, DcOrder order) {
        if (order == null) return;

        StatusUtils.UIState uiState = StatusUtils.getUIState(order.getBizType(), order.getOrderStatus());
        if (uiState == StatusUtils.UIState.FINISH) {
            int orderStatus = order.getOrderStatus();
            // Statuses -1, 5, 6 and 7 pick message variant 1 for the notice. Every other finished
            // status picks variant 0.
            if (orderStatus == -1
                    || orderStatus == 5
                    || orderStatus == 6
                    || orderStatus == 7) {
                OrderCancelTexts.showCancelNotice(OrderCancelTexts.buildOrderMessage(1, null), order.getOrderNo());
            } else {
                OrderCancelTexts.showCancelNotice(OrderCancelTexts.buildOrderMessage(0, null), order.getOrderNo());
            }
        } else {
            navigateToOrderDetail(activity, order);
        }
    }

    public static void navigateToOrderDetail(Activity activity, DcOrder order) {
        if (order == null) return;
        // Biz type 88 never reaches the detail route; the driver gets a single-button dialog
        // instead.
        if (order.getBizType() != 88) {
            Router.buildPostcardFor("/vip/main")
                    .withSerializable("arouter_name_order", order)
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(activity);
        } else {
            DialogUtils.showSingleButtonDialogWithButtonText(activity,
                    "该订单不可线上操作，请以计价器展示情况为准。",
                    null,
                    "我知道了",
                    null);
        }
    }
}
