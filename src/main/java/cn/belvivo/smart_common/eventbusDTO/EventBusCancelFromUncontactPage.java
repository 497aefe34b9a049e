/*
 * EventBus event carrying one immutable flag that says whether the order was found cancelled;
 * subscribers read it through isCancel.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 联系不上乘客页面得知订单已取消
 */
public class EventBusCancelFromUncontactPage {

    private boolean cancel;

    public EventBusCancelFromUncontactPage(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
