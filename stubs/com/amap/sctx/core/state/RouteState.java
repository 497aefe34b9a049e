// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the current route and the car on it.
package com.amap.sctx.core.state;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.RouteExtra;

import java.util.ArrayList;
import java.util.List;

public class RouteState {
    public LatLng carPosition;
    public long routeId;
    public List<LatLng> routePoints = new ArrayList<>();
    public String routeTag;
    public List<Integer> trafficStatus = new ArrayList<>();
    public float speed;
    public float direction;
    public float heading;
    public int remainDistance;
    public int remainTime;
    public RouteExtra carpoolInfo;

    public LatLng getCarPosition() {
        return carPosition;
    }

    public long getRouteId() {
        return routeId;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public String getRouteTag() {
        return routeTag;
    }

    public List<Integer> getTrafficStatus() {
        return trafficStatus;
    }

    public float getSpeed() {
        return speed;
    }

    public float getDirection() {
        return direction;
    }

    public float getHeading() {
        return heading;
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public RouteExtra getCarpoolInfo() {
        return carpoolInfo;
    }
}
