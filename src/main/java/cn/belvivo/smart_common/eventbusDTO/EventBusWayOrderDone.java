/*
 * Event with one toast text, null until setToastDes assigns it.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusWayOrderDone {

    private String toastDes;

    public String getToastDes() {
        return toastDes;
    }

    public void setToastDes(String toastDes) {
        this.toastDes = toastDes;
    }

}
