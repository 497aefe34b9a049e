/*
 * Event carrying one AMapLocation from the AMap location SDK; the constructor stores it, and
 * getaMapLocation and setaMapLocation read and replace it.
 */
package cn.belvivo.smart_common.eventbusDTO;

import com.amap.api.location.AMapLocation;

/**
 * 行程组件与公共模块 通知
 * */

public class EventBusTravelLocation {

    AMapLocation mAMapLocation;

    public EventBusTravelLocation(AMapLocation aMapLocation){
        this.mAMapLocation = aMapLocation;
    }

    public AMapLocation getaMapLocation() {
        return mAMapLocation;
    }

    public void setaMapLocation(AMapLocation mAMapLocation) {
        this.mAMapLocation = mAMapLocation;
    }
}
