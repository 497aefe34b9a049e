package belvivo.sdk.book_center.util;

import cn.belvivo.driver_common.DTO.Order;

/**
 * Keys and state of a reservation order.
 */
public class OrderUtil {

    /**
     * The key the book center lists use: the group number of a group order, else the order number.
     */
    public static long getOrderId(Order order) {
        return OrderListUtil.getOrderKey(order);
    }

    public static long getOrderNo(Order order) {
        return order.getOrderNo();
    }

    /**
     * The rob state of the order (Order.ROBSTATUS_*).
     */
    public static int getOrderState(Order order) {
        return order.getRobStatus();
    }
}
