/*
 * Event carrying a public end-address flag and an int retainTime, both set by the constructor.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 通知小巢航信息更新
 */
public class EventBusNaviInfoUpdateFromSCTX {
    public boolean isEndAddress;
    public int retainTime;

    public EventBusNaviInfoUpdateFromSCTX(boolean isEndAddress, int time){
        this.isEndAddress= isEndAddress;
        this.retainTime = time;
    }
}
