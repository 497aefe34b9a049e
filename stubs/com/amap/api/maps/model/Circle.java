// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;

public final class Circle {
    private final AMap map;
    private final CircleOptions options;
    private boolean visible;

    public Circle(AMap map, CircleOptions options) {
        this.map = map;
        this.options = options;
        this.visible = options.isVisible();
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public boolean contains(LatLng point) {
        return point != null && options.getCenter() != null
                && AMapUtils.calculateLineDistance(point, options.getCenter()) <= options.getRadius();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only stores the flag and draws nothing, whereas the SDK shows or hides the circle on the
     * map.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
