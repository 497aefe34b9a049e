/*
 * Event wrapping one boolean set by the constructor; setComplain overwrites it and isComplain
 * reads it.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusComplain {
    private boolean isComplain;

    public EventBusComplain(boolean isComplain) {
        this.isComplain = isComplain;
    }

    public boolean isComplain() {
        return isComplain;
    }

    public void setComplain(boolean complain) {
        isComplain = complain;
    }
}
