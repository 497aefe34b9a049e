// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a car-pool leg: an order's pick-up or drop-off point.
package com.amap.sctx.core.route;

import com.amap.api.maps.model.LatLng;

public class RouteSegment {
    public final String orderId;
    public final int type;
    public final LatLng position;

    public RouteSegment(String orderId, int type, LatLng position) {
        this.orderId = orderId;
        this.type = type;
        this.position = position;
    }

    @Override
    public String toString() {
        return orderId + ":" + type + ":" + position.longitude + "," + position.latitude;
    }
}
