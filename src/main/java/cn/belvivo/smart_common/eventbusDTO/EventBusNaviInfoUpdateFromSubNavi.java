/*
 * Same shape as the SCTX variant: a public end-address flag and an int retainTime set by the
 * constructor.
 */
package cn.belvivo.smart_common.eventbusDTO;

/**
 * 将 航信息更新的内容 传递给 小巢
 */
public class EventBusNaviInfoUpdateFromSubNavi {
    public boolean isEndAddress;
    public int retainTime;

    public EventBusNaviInfoUpdateFromSubNavi(boolean isEndAddress, int time){
        this.isEndAddress= isEndAddress;
        this.retainTime = time;
    }
}
