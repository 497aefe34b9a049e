// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): distance on the WGS-84 sphere by plain computation.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class AMapUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle (haversine) distance in metres. */
    public static float calculateLineDistance(LatLng a, LatLng b) {
        if (a == null || b == null) {
            return 0f;
        }
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (float) (2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(h))));
    }

    /** Area of a small polygon in square metres (planar approximation around its first vertex). */
    public static float calculateArea(java.util.List<LatLng> points) {
        if (points == null || points.size() < 3) {
            return 0f;
        }
        LatLng o = points.get(0);
        double k = Math.cos(Math.toRadians(o.latitude));
        double sum = 0;
        for (int i = 0; i < points.size(); i++) {
            LatLng p = points.get(i);
            LatLng q = points.get((i + 1) % points.size());
            double x1 = Math.toRadians(p.longitude - o.longitude) * EARTH_RADIUS * k;
            double y1 = Math.toRadians(p.latitude - o.latitude) * EARTH_RADIUS;
            double x2 = Math.toRadians(q.longitude - o.longitude) * EARTH_RADIUS * k;
            double y2 = Math.toRadians(q.latitude - o.latitude) * EARTH_RADIUS;
            sum += x1 * y2 - x2 * y1;
        }
        return (float) Math.abs(sum / 2);
    }
}
