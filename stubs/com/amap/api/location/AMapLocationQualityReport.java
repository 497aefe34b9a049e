// Stand-in for the AMap location SDK (needs a device and vendor servers): location quality (satellite count as set by the source).
package com.amap.api.location;

public class AMapLocationQualityReport {
    private int gpsSatellites;
    private boolean wifiAble = true;
    private int gpsStatus;

    public int getGPSSatellites() {
        return gpsSatellites;
    }

    public void setGpsSatellites(int n) {
        this.gpsSatellites = n;
    }

    public boolean isWifiAble() {
        return wifiAble;
    }

    public int getGPSStatus() {
        return gpsStatus;
    }
}
