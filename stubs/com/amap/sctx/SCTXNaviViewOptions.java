// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers). Obfuscated names are kept as the callers use them.
// SCTXNaviViewOptions: display switches of the navigation view (kept).
package com.amap.sctx;

public class SCTXNaviViewOptions {
    public enum NaviViewMapMode {
        DAY, NIGHT, AUTO
    }

    public enum NaviAngleMode {
        CAR_UP_MODE, NORTH_UP_MODE
    }

    private boolean layoutVisible = true;
    private e overlayOptions;
    private boolean autoChangeZoom = true;
    private boolean trafficLine = true;
    private boolean autoLockCar = true;
    private boolean trafficLayer = true;
    private NaviViewMapMode mapMode = NaviViewMapMode.DAY;

    /** Traffic layer on the map. */
    public void p(boolean on) {
        trafficLayer = on;
    }

    public void o(boolean on) {
        autoChangeZoom = on;
    }

    public void q(NaviViewMapMode mode) {
        mapMode = mode;
    }

    public void r(e options) {
        overlayOptions = options;
    }

    public void s(boolean visible) {
        layoutVisible = visible;
    }

    public void t(boolean on) {
        trafficLine = on;
    }

    public void u(boolean on) {
        autoLockCar = on;
    }

    public boolean isTrafficLayerEnabled() {
        return trafficLayer;
    }

    public NaviViewMapMode getMapMode() {
        return mapMode;
    }

    public e getOverlayOptions() {
        return overlayOptions;
    }
}
