// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a track / route upload.
package com.amap.sctx.network.track.upload;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.RouteExtra;

import java.util.List;

public class TrackData {
    public String orderId;
    public int orderStatus;
    public String routeId;
    public List<LatLng> routePoints;
    public String routeTag;
    public String trafficStatus;
    public String waypoints;
    public LatLng carPosition;
    public float speed;
    public float direction;
    public float heading;
    public int remainDistance;
    public int remainTime;
    public RouteExtra carpoolInfo;
    public int carpoolStatus;
}
