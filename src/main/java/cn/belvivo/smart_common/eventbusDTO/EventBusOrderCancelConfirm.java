/*
 * Event carrying one order number as a long, fixed at construction with no setter.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 广播确认
 */

public class EventBusOrderCancelConfirm {
    private long mOrderNo;

    public EventBusOrderCancelConfirm(long orderNo) {
        mOrderNo = orderNo;
    }

    public long getOrderNo() {
        return mOrderNo;
    }
}
