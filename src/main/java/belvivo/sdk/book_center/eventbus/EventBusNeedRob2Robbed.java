/*
 * Event object carrying an order state and an order number, both set by the constructor; the
 * fields are public, so the setters and direct writes change the same values.
 */
package belvivo.sdk.book_center.eventbus;

public class EventBusNeedRob2Robbed {
    public EventBusNeedRob2Robbed(int orderState, long orderNo) {
        this.orderState = orderState;
        this.orderNo = orderNo;
    }

    public int orderState;

    public long orderNo;

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }
}
