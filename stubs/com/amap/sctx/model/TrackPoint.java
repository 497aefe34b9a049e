// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a recorded track point.
package com.amap.sctx.model;

public class TrackPoint {
    public final double lat;
    public final double lng;
    public final long time;

    public TrackPoint(double lat, double lng, long time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }
}
