// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): sends an order upload (kept by LocalSyncServer).
package com.amap.sctx.network.order;

import android.content.Context;

import com.amap.sctx.core.NetException;
import com.amap.sctx.network.BaseResponse;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.NetTask;

public class OrderUploadTask extends NetTask {
    private final OrderUploadRequest request;

    public OrderUploadTask(Context context, OrderUploadRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    public Object execute() throws NetException {
        OrderInfo info = request.getOrderInfo();
        if (info == null || info.orderId == null || info.orderId.isEmpty()) {
            throw new NetException(2001, "订单号为空");
        }
        LocalSyncServer.ORDERS.put(info.orderId, info);
        BaseResponse response = new BaseResponse();
        response.code = 0;
        return response;
    }
}
