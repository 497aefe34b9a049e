// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): navigation view options (kept only).
package com.amap.api.navi;

/**
 * The setters here only store the value; in the SDK these options change what the navigation view
 * shows once they are set on it.
 */
public class AMapNaviViewOptions {
    private boolean modeCrossDisplay = true;
    private boolean realCrossDisplay = true;
    private boolean trafficInfoUpdateEnabled = true;
    private boolean cameraInfoUpdateEnabled = true;
    private boolean screenAlwaysBright = true;
    private boolean trafficLine = true;
    private boolean layoutVisible = true;

    public void setModeCrossDisplayShow(boolean show) {
        modeCrossDisplay = show;
    }

    public boolean isModeCrossDisplayShow() {
        return modeCrossDisplay;
    }

    public void setRealCrossDisplayShow(boolean show) {
        realCrossDisplay = show;
    }

    public boolean isRealCrossDisplayShow() {
        return realCrossDisplay;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        cameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        screenAlwaysBright = bright;
    }

    public boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public void setTrafficLine(boolean trafficLine) {
        this.trafficLine = trafficLine;
    }

    public void setLayoutVisible(boolean visible) {
        layoutVisible = visible;
    }
}
