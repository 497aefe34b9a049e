/*
 * Opens the auto-confirm page for a grabbed order. The relay route is chosen when the order's
 * labels contain RELAY_ORDER, and the plain route otherwise. RobOrderManager.notifyOrderArrival
 * calls it after posting its events.
 */
package cn.belvivo.smart_common.order.rob;

import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;

/**
 * 自动确认页导航器
 */
public class AutoConfirmNavigator {

    /**
     * A null order opens nothing. Both routes pass the order, set the speak flag to true and use
     * the same no-animation enter and exit transition.
     */
    public static void openAutoConfirm(DcOrder order) {
        if (order == null) {
            return;
        }
        boolean isRelayOrder = OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER);
        if (isRelayOrder) {
            Router.buildPostcardFor("/ordercenter/main/autoconfirmrelay")
                    .withSerializable("arouter_name_order", order)
                    .withBoolean("arouter_name_speak", true)
                    .withTransition(R.anim.no_anim, R.anim.no_anim)
                    .navigation();
        } else {
            Router.buildPostcardFor("/ordercenter/main/autoconfirm")
                    .withSerializable("arouter_name_order", order)
                    .withBoolean("arouter_name_speak", true)
                    .withTransition(R.anim.no_anim, R.anim.no_anim)
                    .navigation();
        }
    }
}
