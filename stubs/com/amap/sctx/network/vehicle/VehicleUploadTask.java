// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): sends vehicle positions (kept by LocalSyncServer per vehicle).
package com.amap.sctx.network.vehicle;

import android.content.Context;

import com.amap.sctx.core.NetException;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.NetTask;

public class VehicleUploadTask extends NetTask {
    private final UploadRequest request;

    public VehicleUploadTask(Context context, UploadRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    public Object execute() throws NetException {
        UploadBatch batch = request.getBatch();
        if (batch == null || batch.points == null) {
            throw new NetException(1, "没有位置点");
        }
        UploadResponse response = new UploadResponse();
        for (UploadPoint p : batch.points) {
            if (p != null && p.vehicleId != null) {
                LocalSyncServer.VEHICLES.put(p.vehicleId, p);
                response.accepted++;
            }
        }
        response.code = 0;
        return response;
    }
}
