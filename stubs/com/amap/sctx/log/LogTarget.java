// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the order a log line is about.
package com.amap.sctx.log;

public class LogTarget {
    public final String orderId;
    public final int orderStatus;

    public LogTarget(String orderId, int orderStatus) {
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }
}
