// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): collects what a route upload carries besides the route itself.
package com.amap.sctx.core.route;

import java.util.ArrayList;
import java.util.List;

public class RouteBuilder {
    private List<RoutePoint> waypoints = new ArrayList<>();
    private List<RoutePoint> realTrackPoints = new ArrayList<>();
    private int realTrackIndex = -1;

    public void setWaypoints(List<RoutePoint> waypoints) {
        this.waypoints = waypoints == null ? new ArrayList<RoutePoint>() : waypoints;
    }

    public void setRealTrackPoints(List<RoutePoint> points) {
        this.realTrackPoints = points == null ? new ArrayList<RoutePoint>() : points;
    }

    public void setRealTrackIndex(int index) {
        this.realTrackIndex = index;
    }

    public List<RoutePoint> getWaypoints() {
        return waypoints;
    }

    public List<RoutePoint> getRealTrackPoints() {
        return realTrackPoints;
    }

    public int getRealTrackIndex() {
        return realTrackIndex;
    }

    public boolean hasData() {
        return !waypoints.isEmpty() || !realTrackPoints.isEmpty();
    }
}
