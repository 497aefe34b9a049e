/*
 * Derives destination information from an order. It gives a display label for the trip's end
 * point, the first stop in the destination list, and the index of the stop with status 1.
 */
package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.DcOrder;

public class DestinationUtils {

    /**
     * 获取终点文本，如果文本为空显示“暂无目的地”
     */
    public static String getDestinationText(DcOrder order) {
        if (order == null) return "暂无目的地";
        Order.Destination destination = null;
        if (order.getOriginDestinationList() != null) {
            // The last entry of the origin-destination list is treated as the trip's final stop.
            // When the list is null or no item comes back, the order's own end location is used
            // instead.
            destination = ListUtil.getItem(order.getOriginDestinationList(), order.getOriginDestinationList().size() - 1);
        }
        if (destination == null) {
            if (TextUtils.isEmpty(order.getEndLocation())) {
                return "暂无目的地";
            }
            return order.getEndLocation();
        }
        if (TextUtils.isEmpty(destination.getEndLocation())) {
            return "暂无目的地";
        }
        return destination.getEndLocation();
    }

    public static Order.Destination getFirstDestination(DcOrder order) {
        return ListUtil.getItem(order.getDestinationList(), 0);
    }

    /**
     * 返回第一个状态为 1 的目的地下标，没有则返回 0
     */
    public static int getCurrentDestinationIndex(DcOrder order) {
        // Index 0 is returned both when the first stop has status 1 and when no stop does, so
        // callers cannot tell those cases apart.
        int index = 0;
        for (Order.Destination destination : order.getDestinationList()) {
            if (destination.getDestinationStatus() == 1) {
                index = order.getDestinationList().indexOf(destination);
                break;
            }
        }
        return index;
    }
}
