// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the last route uploaded for an order.
package com.amap.sctx.network.route.query;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.network.BaseResponse;

import java.util.List;

public class QueryRouteResponse extends BaseResponse {
    public String routeId;
    public List<LatLng> routePoints;
}
