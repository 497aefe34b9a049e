// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): answer to a track upload.
package com.amap.sctx.network.track.upload;

import com.amap.sctx.network.BaseResponse;

public class TrackResponse extends BaseResponse {
}
