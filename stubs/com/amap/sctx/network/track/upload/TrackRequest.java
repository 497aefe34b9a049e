// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): a track upload request.
package com.amap.sctx.network.track.upload;

public class TrackRequest {
    private final TrackData trackData;

    public TrackRequest(TrackData trackData) {
        this.trackData = trackData;
    }

    public TrackData getTrackData() {
        return trackData;
    }
}
