// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers):
// sends a track upload (kept by LocalSyncServer); toLongLinkData() is the upload as text for a long link.
package com.amap.sctx.network.track.upload;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.amap.sctx.core.NetException;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.NetTask;

public class TrackUploadTask extends NetTask {
    private final TrackRequest request;
    public boolean useLongLink;

    public TrackUploadTask(Context context, TrackRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    public Object execute() throws NetException {
        TrackData data = request.getTrackData();
        if (data == null || data.orderId == null || data.orderId.isEmpty()) {
            throw new NetException(2001, "订单号为空");
        }
        LocalSyncServer.addTrack(data);
        TrackResponse response = new TrackResponse();
        response.code = 0;
        response.message = "success";
        return response;
    }

    public String toLongLinkData() {
        return JSON.toJSONString(request.getTrackData());
    }
}
