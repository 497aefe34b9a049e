// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): plain model.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    private int notifyType;
    private String reason;

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
