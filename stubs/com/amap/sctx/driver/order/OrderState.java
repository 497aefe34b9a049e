// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the order being synced.
package com.amap.sctx.driver.order;

public class OrderState {
    public String orderId;
    public int orderStatus;
    public String driverId;
    public String routeId;
    public int routeType;
    public String orderTag;
    public long lastRouteUploadTime;
    public boolean routeUploaded;
    public boolean routeLockedOnTrip;
    public boolean uploadTrueTrack;
    public boolean carpoolStatusChanged;
}
