// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a passenger-info query.
package com.amap.sctx.network.user.info;

public class UserInfoRequest {
    private final String orderId;

    public UserInfoRequest(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
