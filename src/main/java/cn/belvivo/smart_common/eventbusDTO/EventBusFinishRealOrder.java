/*
 * Immutable EventBus event that names, by its numeric order number, the real-time order whose
 * confirmation page is to close.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 实时单已结束，关闭对应的确认页
 */
public class EventBusFinishRealOrder {

    private long orderNo;

    public EventBusFinishRealOrder(long orderNo) {
        this.orderNo = orderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }
}
