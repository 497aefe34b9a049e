/*
 * Event carrying one int source value, fixed at construction with no setter.
 */
package cn.belvivo.smart_common.eventbusDTO;

public class EventBusCheckIfNeedMaskRec {
    private int mFrom;

    public EventBusCheckIfNeedMaskRec(int from){
        this.mFrom = from;
    }

    public int getFrom() {
        return mFrom;
    }

}
