/*
 * Event with one online flag; the field's initial true is always replaced by the constructor
 * argument, the only constructor.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusGetOnline {
    boolean mGetOnline = true;

    public EventBusGetOnline(boolean getOnline) {
        mGetOnline = getOnline;
    }

    public boolean isGetOnline() {
        return mGetOnline;
    }

    public void setGetOnline(boolean getOnline) {
        mGetOnline = getOnline;
    }
}
