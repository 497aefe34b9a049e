// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// e: the route overlay's look (icons per role, traffic textures, info window adapter); kept for the overlay.
package com.amap.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

import java.util.HashMap;
import java.util.Map;

public class e {
    private final Map<String, BitmapDescriptor> icons = new HashMap<>();
    private int routeWidth;
    private AMap.InfoWindowAdapter infoWindowAdapter;

    /** Car icon. */
    public void a(BitmapDescriptor d) {
        icons.put("car", d);
    }

    /** Route texture (smooth). */
    public void c(BitmapDescriptor d) {
        icons.put("route", d);
    }

    /** End icon. */
    public void e(BitmapDescriptor d) {
        icons.put("end", d);
    }

    public void f0(BitmapDescriptor d) {
        icons.put("traffic.slow", d);
    }

    public void h0(BitmapDescriptor d) {
        icons.put("passed", d);
    }

    public void i0(int width) {
        this.routeWidth = width;
    }

    public void l0(BitmapDescriptor d) {
        icons.put("way", d);
    }

    public void n0(BitmapDescriptor d) {
        icons.put("traffic.unknown", d);
    }

    public void o0(BitmapDescriptor d) {
        icons.put("traffic.smooth", d);
    }

    public void p0(BitmapDescriptor d) {
        icons.put("start", d);
    }

    public void q0(BitmapDescriptor d) {
        icons.put("traffic.other", d);
    }

    public void r0(BitmapDescriptor d) {
        icons.put("traffic.jam", d);
    }

    public void V(AMap.InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public BitmapDescriptor getIcon(String role) {
        return icons.get(role);
    }

    public int getRouteWidth() {
        return routeWidth;
    }

    public AMap.InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
