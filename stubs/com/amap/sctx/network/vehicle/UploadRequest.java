// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a vehicle position upload.
package com.amap.sctx.network.vehicle;

public class UploadRequest {
    private final UploadBatch batch;

    public UploadRequest(UploadBatch batch) {
        this.batch = batch;
    }

    public UploadBatch getBatch() {
        return batch;
    }
}
