// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a batch of vehicle positions.
package com.amap.sctx.network.vehicle;

import java.util.List;

public class UploadBatch {
    public String key;
    public String requestId;
    public long timestamp;
    public String type;
    public List<UploadPoint> points;
}
