// Stand-in for the AMap 3D map SDK (not usable here: native renderer, API key, vendor servers): plain model class.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HeatMapLayerOptions {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEXAGON = 2;

    private final List<WeightedLatLng> data = new ArrayList<>();
    private Gradient gradient;
    private float opacity = 1f;
    private int type;
    private float zIndex;
    private int size = 2000;
    private boolean visible = true;

    public HeatMapLayerOptions data(Collection<LatLng> points) {
        data.clear();
        if (points != null) {
            for (LatLng p : points) {
                data.add(new WeightedLatLng(p));
            }
        }
        return this;
    }

    public HeatMapLayerOptions weightedData(Collection<WeightedLatLng> points) {
        data.clear();
        if (points != null) {
            data.addAll(points);
        }
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public HeatMapLayerOptions size(int size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public List<WeightedLatLng> getData() {
        return data;
    }

    public Gradient getGradient() {
        return gradient;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getType() {
        return type;
    }

    public int getSize() {
        return size;
    }
}
