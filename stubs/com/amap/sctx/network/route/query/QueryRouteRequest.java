// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a route query.
package com.amap.sctx.network.route.query;

public class QueryRouteRequest {
    private String orderId;
    private String routeSdkVersion;
    private String routeVersion;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRouteSdkVersion() {
        return routeSdkVersion;
    }

    public void setRouteSdkVersion(String v) {
        this.routeSdkVersion = v;
    }

    public String getRouteVersion() {
        return routeVersion;
    }

    public void setRouteVersion(String v) {
        this.routeVersion = v;
    }
}
