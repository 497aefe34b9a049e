// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// c_2: one planned path: a() distance in metres, b() time in seconds, d() route id, f() traffic lights.
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class c_2 {
    private final String routeId;
    private final int distance;
    private final int time;
    private final int trafficLights;
    private final List<LatLng> points;

    public c_2(String routeId, int distance, int time, int trafficLights, List<LatLng> points) {
        this.routeId = routeId;
        this.distance = distance;
        this.time = time;
        this.trafficLights = trafficLights;
        this.points = points;
    }

    public int a() {
        return distance;
    }

    public int b() {
        return time;
    }

    public String d() {
        return routeId;
    }

    public int f() {
        return trafficLights;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
