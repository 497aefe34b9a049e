/*
 * Identifies orders in lists by a single key: the group number when it is non-zero, otherwise the
 * order number. Both lookups scan a copy of the list and return -1 for a null list or when nothing
 * matches.
 */
package belvivo.sdk.book_center.util;

import belvivo.sdk.log.LogFacade;

import cn.belvivo.driver_common.DTO.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderListUtil {

    /**
     * E.g. groupNo 0 with orderNo 42 gives 42, while groupNo 7 gives 7 whatever the orderNo is.
     */
    public static long getOrderKey(Order order) {
        if (order.getGroupNo() != 0) {
            return order.getGroupNo();
        } else {
            return order.getOrderNo();
        }
    }

    public static int indexOfKey(long orderKey, List<Order> orderList) {
        if (orderList == null) {
            LogFacade.error("BookCenterManager", "indexOf 数据为空");
            return -1;
        }
        // The loop indexes a snapshot copy, not the caller's list.
        List<Order> orders = new ArrayList<>();
        orders.addAll(orderList);
        for (int i = 0; i < orders.size(); i++) {
            Order curOrder = orders.get(i);
            // The branch follows each entry's own groupNo, so a key only matches grouped entries
            // by groupNo and ungrouped entries by orderNo.
            if (curOrder.getGroupNo() == 0) {
                if (curOrder.getOrderNo() == orderKey) {
                    return i;
                }
            } else {
                if (curOrder.getGroupNo() == orderKey) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static int indexOfOrder(Order o, List<Order> orderList) {
        if (orderList == null || o == null) {
            LogFacade.error("BookCenterManager", "indexOf 数据为空");
            return -1;
        }
        List<Order> orders = new ArrayList<>();
        orders.addAll(orderList);
        for (int i = 0; i < orders.size(); i++) {
            Order curOrder = orders.get(i);
            // Unlike indexOfKey, the branch follows the target's groupNo. A grouped target matches
            // entries with the same groupNo, and an ungrouped one matches by orderNo alone.
            if (o.getGroupNo() == 0) {
                if (curOrder.getOrderNo() == o.getOrderNo()) {
                    return i;
                }
            } else {
                if (curOrder.getGroupNo() == o.getGroupNo()) {
                    return i;
                }
            }
        }
        return -1;
    }

}
