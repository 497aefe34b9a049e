// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class HeatMapLayer {
    private final AMap map;
    private final HeatMapLayerOptions options;

    public HeatMapLayer(AMap map, HeatMapLayerOptions options) {
        this.map = map;
        this.options = options;
    }

    public HeatMapLayerOptions getOptions() {
        return options;
    }

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }
}
