// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers):
// helpers of the route sync: history track (from LocalSyncServer), bearings, and the text encodings of uploads.
package com.amap.sctx.util;

import android.content.Context;
import android.os.Build;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.core.route.RouteBuilder;
import com.amap.sctx.core.route.RoutePoint;
import com.amap.sctx.core.route.RouteSegment;
import com.amap.sctx.model.TrackPoint;
import com.amap.sctx.network.LocalSyncServer;
import com.amap.sctx.network.history.HistoryResponse;

import java.util.ArrayList;
import java.util.List;

public final class SctxUtils {
    private SctxUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Car positions uploaded for the order between the two times, as one segment. */
    public static HistoryResponse queryHistoryTrack(Context context, String orderId, int orderStatus, String driverId,
                                                    long startTime, long endTime, boolean correct) {
        HistoryResponse response = new HistoryResponse();
        List<TrackPoint> points = new ArrayList<>();
        List<Object[]> positions = LocalSyncServer.POSITIONS.get(orderId);
        if (positions != null) {
            for (Object[] p : positions) {
                long t = (Long) p[0];
                if (t >= startTime && t <= endTime) {
                    LatLng ll = (LatLng) p[1];
                    points.add(new TrackPoint(ll.latitude, ll.longitude, t));
                }
            }
        }
        response.code = 0;
        response.track = new HistoryResponse.Track();
        response.track.segments.add(new HistoryResponse.Segment(points));
        return response;
    }

    public static List<LatLng> toLatLngList(List<TrackPoint> points) {
        List<LatLng> out = new ArrayList<>();
        if (points != null) {
            for (TrackPoint p : points) {
                out.add(new LatLng(p.lat, p.lng));
            }
        }
        return out;
    }

    /** Bearing from a to b in degrees (0 = north, clockwise). */
    public static float calculateBearing(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /** Device and system of the order upload. */
    public static String buildOrderExtra() {
        return "{\"os\":\"android\",\"osVersion\":\"" + Build.VERSION.RELEASE + "\",\"model\":\"" + Build.MODEL + "\"}";
    }

    /** Traffic status per route segment, comma separated. */
    public static String encodeTrafficStatus(List<Integer> status) {
        StringBuilder sb = new StringBuilder();
        if (status != null) {
            for (Integer s : status) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** Car-pool legs, ';' separated (orderId:type:lng,lat). */
    public static String encodeCarpoolWaypoints(List<RouteSegment> segments) {
        StringBuilder sb = new StringBuilder();
        if (segments != null) {
            for (RouteSegment s : segments) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** Way points and real-track points of a route upload: "w:..|t:index:..". */
    public static String encodeRoute(RouteBuilder builder) {
        StringBuilder sb = new StringBuilder("w:");
        appendPoints(sb, builder.getWaypoints());
        sb.append("|t:").append(builder.getRealTrackIndex()).append(':');
        appendPoints(sb, builder.getRealTrackPoints());
        return sb.toString();
    }

    private static void appendPoints(StringBuilder sb, List<RoutePoint> points) {
        for (int i = 0; points != null && i < points.size(); i++) {
            if (i > 0) {
                sb.append(';');
            }
            sb.append(points.get(i));
        }
    }
}
