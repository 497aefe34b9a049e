package cn.belvivo.smart_common.config;

import java.util.ArrayList;
import java.util.List;

import cn.belvivo.smart_common.DTO.DcOrder;

/**
 * Map defaults and the reservation orders shown on the map pages.
 */
public class MapConstants {
    /** Zoom level of a map centred on one point. */
    public static final float DEFAULT_ZOOM = 16f;

    /** Order being served (0 when none). */
    public static long currentOrderId = 0L;

    /** Reservation orders listed by the order center, newest first. */
    public static final List<DcOrder> reservationOrders = new ArrayList<>();

    /** Position of the order with the same order number in reservationOrders, -1 if absent. */
    public static int indexOf(DcOrder order) {
        return reservationOrders.indexOf(order);
    }
}
