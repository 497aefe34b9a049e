// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): asks LocalSyncServer for the passenger's position.
package com.amap.sctx.network.user.info;

import android.content.Context;

import com.amap.sctx.core.NetException;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.NetTask;

public class UserInfoTask extends NetTask {
    private final UserInfoRequest request;

    public UserInfoTask(Context context, UserInfoRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    public Object execute() throws NetException {
        if (request.getOrderId() == null) {
            throw new NetException(2001, "订单号为空");
        }
        UserInfoResponse response = new UserInfoResponse();
        response.position = LocalSyncServer.PASSENGERS.get(request.getOrderId());
        response.code = response.position == null ? 2003 : 0;
        response.message = response.position == null ? "乘客位置未知" : "success";
        return response;
    }
}
