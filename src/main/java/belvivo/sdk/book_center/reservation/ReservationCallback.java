/*
 * Callback contract for reservation order events: selecting an order, a named action on an order,
 * refreshing an order, and two separate error paths that each carry a code and a message.
 */
package belvivo.sdk.book_center.reservation;

import cn.belvivo.driver_common.DTO.Order;

public interface ReservationCallback {
    void onOrderSelected(Order order);

    void onOrderAction(Order order, String action);

    void onOrderRefresh(Order order);

    void onError(int code, String msg);

    void onFailed(int code, String msg);
}
