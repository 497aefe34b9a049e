/*
 * Event with one boolean whose initial false is always overwritten by the constructor argument;
 * the setter can change it later and isPreventRealTimeOrder reads it.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 禁止实时单 通知事件
 * */

public class EventBusPreventRealTimeOrder {
    boolean preventRealTimeOrder = false;

    public EventBusPreventRealTimeOrder (boolean preventRealTimeOrder){
        this.preventRealTimeOrder = preventRealTimeOrder;
    }

    public boolean isPreventRealTimeOrder() {
        return preventRealTimeOrder;
    }

    public void setPreventRealTimeOrder(boolean preventRealTimeOrder) {
        this.preventRealTimeOrder = preventRealTimeOrder;
    }
}
