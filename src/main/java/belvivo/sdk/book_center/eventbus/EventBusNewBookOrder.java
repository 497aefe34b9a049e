/*
 * Event object carrying the hadNew flag and an order number. The one-argument constructor leaves
 * orderNo at its initial 0, so a receiver calling getOrderNo() gets 0 whenever only the flag was
 * supplied.
 */
package belvivo.sdk.book_center.eventbus;

public class EventBusNewBookOrder {
    public EventBusNewBookOrder(boolean hadNew) {
        this.hadNew = hadNew;
    }

    public EventBusNewBookOrder(boolean hadNew, long orderNo) {
        this.hadNew = hadNew;
        this.orderNo = orderNo;
    }

    boolean hadNew = false;

    long orderNo = 0;

    public long getOrderNo() {
        return orderNo;
    }

    public boolean isHadNew() {
        return hadNew;
    }

    public void setHadNew(boolean hadNew) {
        this.hadNew = hadNew;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
