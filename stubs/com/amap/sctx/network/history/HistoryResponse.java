// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): recorded track of an order.
package com.amap.sctx.network.history;

import com.amap.sctx.model.TrackPoint;
import com.amap.sctx.network.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class HistoryResponse extends BaseResponse {
    public Track track;

    public static class Track {
        public List<Segment> segments = new ArrayList<>();
    }

    public static class Segment {
        private final List<TrackPoint> points;

        public Segment(List<TrackPoint> points) {
            this.points = points;
        }

        public List<TrackPoint> getPoints() {
            return points;
        }
    }
}
