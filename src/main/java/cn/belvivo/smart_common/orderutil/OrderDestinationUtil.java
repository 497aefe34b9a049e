/*
 * Finds an order's current stop by destinationStatus, returning 0 for a null order.
 */
package cn.belvivo.smart_common.orderutil;

import cn.belvivo.driver_common.DTO.Order;

public class OrderDestinationUtil {
    /**
     * Returns the number of the first destination with status 1, else that of the first entry. An
     * empty list throws here.
     */
    public static long getActiveDestinationNo(Order order) {
        if(order == null) {
            return 0;
        }

        for (Order.Destination destination : order.getDestinationList()) {
            if(destination.getDestinationStatus()==1)
                return destination.getDestinationNo();
        }

        return order.getDestinationList().get(0).getDestinationNo();
    }

    /**
     * For bizType 5 this delegates to getPendingDestinationIndex. Otherwise it returns the index
     * of the first destination with status 1, or 0 when none has it.
     */
    public static int getActiveDestinationIndex(Order order) {
        if(order == null) {
            return 0;
        }

        if(order.getBizType() == 5) {
            return getPendingDestinationIndex(order);
        } else {
            for (Order.Destination destination : order.getDestinationList()) {
                if(destination.getDestinationStatus()==1)
                    return order.getDestinationList().indexOf(destination);
            }
        }
        return 0;
    }

    /**
     * Returns the index of the first destination with status 0, or 0 when none matches. A result
     * of 0 therefore cannot tell "first entry" from "no match".
     */
    public static int getPendingDestinationIndex(Order order) {
        if(order == null) {
            return 0;
        }

        for(int i = 0; i < order.getDestinationList().size(); i++) {
            if(order.getDestinationList().get(i).getDestinationStatus()==0)
                return i;
        }

        return 0;
    }
}
