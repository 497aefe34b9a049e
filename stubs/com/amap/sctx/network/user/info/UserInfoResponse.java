// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the passenger's position for an order.
package com.amap.sctx.network.user.info;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.network.BaseResponse;

public class UserInfoResponse extends BaseResponse {
    public LatLng position;
}
