package cn.belvivo.smart_common.track;

import belvivo.sdk.log.XLogger;

import cn.belvivo.smart_common.DTO.DcOrder;

/**
 * Records that an order was offered to the driver (order number, business type, status) in the
 * app log.
 */
public class OrderTracker {
    private static final String TAG = "OrderTracker";

    private OrderTracker() {
    }

    public static void track(DcOrder order) {
        if (order == null) {
            return;
        }
        XLogger.info(TAG, "order shown orderNo=" + order.getOrderNo() + " bizType=" + order.getBizType()
                + " status=" + order.getOrderStatus());
    }
}
