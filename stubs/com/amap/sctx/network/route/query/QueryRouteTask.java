// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): asks LocalSyncServer for the last route of an order.
package com.amap.sctx.network.route.query;

import android.content.Context;

import com.amap.sctx.core.NetException;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.NetTask;
import com.amap.sctx.network.track.upload.TrackData;

public class QueryRouteTask extends NetTask {
    private final QueryRouteRequest request;

    public QueryRouteTask(Context context, QueryRouteRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    public Object execute() throws NetException {
        if (request.getOrderId() == null || request.getOrderId().isEmpty()) {
            throw new NetException(2001, "订单号为空");
        }
        TrackData route = LocalSyncServer.lastRoute(request.getOrderId());
        QueryRouteResponse response = new QueryRouteResponse();
        if (route == null) {
            response.code = 2002;
            response.message = "没有路线";
            return response;
        }
        response.code = 0;
        response.routeId = route.routeId;
        response.routePoints = route.routePoints;
        return response;
    }
}
