// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers):
// nearest point on a polyline by plain computation.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    public static final int MIN_OFFSET_DEGREE = 50;

    /** Nearest point of the line to the point: (index of the segment's first vertex, the point), or null. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        return calShortestDistancePoint(points, point, -1.0, Double.MAX_VALUE);
    }

    /**
     * Same, skipping segments whose heading differs from the bearing by more than MIN_OFFSET_DEGREE
     * (when a bearing >= 0 is given). The last argument is kept for the signature.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point, double bearing,
                                                                 double maxDistance) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return Pair.create(0, points.get(0));
        }
        double best = Double.MAX_VALUE;
        int bestIndex = -1;
        LatLng bestPoint = null;
        double k = Math.cos(Math.toRadians(point.latitude));
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            if (bearing >= 0 && !headingMatches(a, b, bearing)) {
                continue;
            }
            double ax = a.longitude * k, ay = a.latitude;
            double bx = b.longitude * k, by = b.latitude;
            double px = point.longitude * k, py = point.latitude;
            double dx = bx - ax, dy = by - ay;
            double len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : ((px - ax) * dx + (py - ay) * dy) / len2;
            t = Math.max(0, Math.min(1, t));
            LatLng proj = new LatLng(a.latitude + (b.latitude - a.latitude) * t,
                    a.longitude + (b.longitude - a.longitude) * t);
            double d = AMapUtils.calculateLineDistance(proj, point);
            if (d < best) {
                best = d;
                bestIndex = i;
                bestPoint = proj;
            }
        }
        if (bestPoint == null) {
            return null;
        }
        return Pair.create(bestIndex, bestPoint);
    }

    private static boolean headingMatches(LatLng a, LatLng b, double bearing) {
        double dy = b.latitude - a.latitude;
        double dx = (b.longitude - a.longitude) * Math.cos(Math.toRadians(a.latitude));
        double heading = (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
        double diff = Math.abs(heading - bearing) % 360;
        if (diff > 180) {
            diff = 360 - diff;
        }
        return diff <= MIN_OFFSET_DEGREE;
    }
}
