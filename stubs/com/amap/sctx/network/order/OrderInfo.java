// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): an order upload.
package com.amap.sctx.network.order;

import com.amap.sctx.core.route.RoutePoint;

import java.util.List;

public class OrderInfo {
    public String orderId;
    public String driverId;
    public int orderStatus;
    public List<RoutePoint> waypoints;
    public String routeId;
    public int routeType;
    public String orderTag;
    public String extra;

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + ", driverId=" + driverId + ", orderStatus=" + orderStatus
                + ", routeId=" + routeId + ", routeType=" + routeType + ", orderTag=" + orderTag
                + ", waypoints=" + waypoints + ", extra=" + extra + "}";
    }
}
