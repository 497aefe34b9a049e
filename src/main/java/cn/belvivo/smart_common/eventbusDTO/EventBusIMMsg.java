/*
 * Event with two constructors that fill separate fields: one takes only orderId, the other only
 * count and fuid, so whichever fields a constructor skips stay null until their setters are
 * called.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusIMMsg {
    public EventBusIMMsg(String orderId) {
        this.orderId = orderId;
    }

    String orderId;
    String count;
    String fuid;

    public String getCount() {
        return count;
    }

    public String getFuid() {
        return fuid;
    }

    public String getOrderId() {
        return orderId;
    }
    public void setCount(String count) {
        this.count = count;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public  EventBusIMMsg(String count,String fuid){
        this.count = count;
        this.fuid = fuid;
    }
}
