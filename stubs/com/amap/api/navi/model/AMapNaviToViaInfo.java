// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): plain model.
package com.amap.api.navi.model;

public class AMapNaviToViaInfo {
    private int distance;
    private int time;
    private NaviLatLng location;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public NaviLatLng getLocation() {
        return location;
    }

    public void setLocation(NaviLatLng location) {
        this.location = location;
    }
}
