// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a point of a route (way point or real-track point).
package com.amap.sctx.core.route;

import com.amap.api.maps.model.LatLng;

public class RoutePoint {
    public final LatLng position;
    public final String id;

    public RoutePoint(LatLng position, String id) {
        this.position = position;
        this.id = id;
    }

    @Override
    public String toString() {
        return (id == null ? "" : id + "@") + position.longitude + "," + position.latitude;
    }
}
