// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): a custom marker on the built-in navigation page.
package com.amap.api.navi;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.navi.model.NaviLatLng;

public class AMapNaviMarkerOptions {
    private BitmapDescriptor bitmapDescriptor;
    private NaviLatLng position;

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public void setBitmapDescriptor(BitmapDescriptor bitmapDescriptor) {
        this.bitmapDescriptor = bitmapDescriptor;
    }

    public NaviLatLng getPosition() {
        return position;
    }

    public void setPosition(NaviLatLng position) {
        this.position = position;
    }
}
