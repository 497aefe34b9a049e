// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): car-pool extra data of a route.
package com.amap.sctx;

public class RouteExtra {
    public String data;

    public RouteExtra(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return data;
    }
}
