// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): an order upload request.
package com.amap.sctx.network.order;

public class OrderUploadRequest {
    private final OrderInfo orderInfo;

    public OrderUploadRequest(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }
}
