package cn.belvivo.smart_common.utils;

import cn.belvivo.smart_common.DTO.DcOrder;

/**
 * Address texts of an order for lists and detail pages.
 */
public class OrderAddressUtil {

    private OrderAddressUtil() {
    }

    /** The order's final destination ("暂无目的地" when it has none). */
    public static String getAddress(DcOrder order) {
        return DestinationUtils.getDestinationText(order);
    }

    public static String getEndAddress(DcOrder order) {
        return DestinationUtils.getDestinationText(order);
    }
}
