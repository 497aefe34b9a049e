/*
 * Event carrying one order number as a String, fixed at construction, getter only.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusRelayOrderConfirm {
    private String mOrderNo;

    public EventBusRelayOrderConfirm(String orderNo) {
        mOrderNo = orderNo;
    }

    public String getOrderNo() {
        return mOrderNo;
    }
}
