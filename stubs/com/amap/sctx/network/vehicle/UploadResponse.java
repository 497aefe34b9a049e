// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): answer to a vehicle position upload.
package com.amap.sctx.network.vehicle;

import com.amap.sctx.network.BaseResponse;

public class UploadResponse extends BaseResponse {
    public int accepted;
}
