// Stand-in for the AMap location SDK (needs a device and vendor servers): location listener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
