// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the way points still ahead.
package com.amap.sctx.driver.position;

import com.amap.sctx.core.route.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public class PositionState {
    private final List<RoutePoint> waypoints = new ArrayList<>();

    public List<RoutePoint> getWaypoints() {
        return waypoints;
    }
}
