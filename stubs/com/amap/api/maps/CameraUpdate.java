// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): a camera change, worked out by plain computation.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    static final int KIND_POSITION = 0;
    static final int KIND_TARGET = 1;
    static final int KIND_ZOOM_TO = 2;
    static final int KIND_ZOOM_BY = 3;
    static final int KIND_BOUNDS = 4;

    final int kind;
    final LatLng target;
    final float zoom;
    final CameraPosition position;
    final LatLngBounds bounds;
    final int padLeft;
    final int padRight;
    final int padTop;
    final int padBottom;

    CameraUpdate(int kind, LatLng target, float zoom, CameraPosition position, LatLngBounds bounds,
                 int padLeft, int padRight, int padTop, int padBottom) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.position = position;
        this.bounds = bounds;
        this.padLeft = padLeft;
        this.padRight = padRight;
        this.padTop = padTop;
        this.padBottom = padBottom;
    }

    /** The camera after this update, for a map view of the given size in pixels. */
    CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float minZoom, float maxZoom) {
        switch (kind) {
            case KIND_POSITION:
                return clamp(position, minZoom, maxZoom);
            case KIND_TARGET:
                // A zoom of 0 or less keeps the current zoom in this stub, so newLatLngZoom(p, 0)
                // acts as newLatLng(p), where the AMap SDK clamps such a zoom up to the minimum
                // zoom level.
                return new CameraPosition(target, zoom > 0 ? clampZoom(zoom, minZoom, maxZoom) : current.zoom,
                        current.tilt, current.bearing);
            case KIND_ZOOM_TO:
                return new CameraPosition(current.target, clampZoom(zoom, minZoom, maxZoom), current.tilt, current.bearing);
            case KIND_ZOOM_BY:
                return new CameraPosition(current.target, clampZoom(current.zoom + zoom, minZoom, maxZoom),
                        current.tilt, current.bearing);
            case KIND_BOUNDS:
            default:
                if (bounds == null || bounds.southwest == null) {
                    return current;
                }
                int w = Math.max(1, viewWidth - padLeft - padRight);
                int h = Math.max(1, viewHeight - padTop - padBottom);
                LatLng center = bounds.getCenter();
                double lngSpan = Math.max(1e-9, bounds.northeast.longitude - bounds.southwest.longitude);
                double ySpan = Math.max(1e-9, mercY(bounds.northeast.latitude) - mercY(bounds.southwest.latitude));
                // Pixels of the whole world at zoom 0 are 256; at zoom z, 256 * 2^z.
                double zx = log2(w * 360.0 / (256.0 * lngSpan));
                double zy = log2(h * 2 * Math.PI / (256.0 * ySpan));
                float z = (float) Math.min(zx, zy);
                return new CameraPosition(center, clampZoom(z, minZoom, maxZoom), current.tilt, current.bearing);
        }
    }

    private static CameraPosition clamp(CameraPosition p, float minZoom, float maxZoom) {
        return new CameraPosition(p.target, clampZoom(p.zoom, minZoom, maxZoom), p.tilt, p.bearing);
    }

    private static float clampZoom(float z, float minZoom, float maxZoom) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    private static double mercY(double lat) {
        double r = Math.toRadians(Math.max(-85.0, Math.min(85.0, lat)));
        return Math.log(Math.tan(Math.PI / 4 + r / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
