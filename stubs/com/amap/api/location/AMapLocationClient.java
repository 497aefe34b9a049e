// Stand-in for the AMap location SDK (needs a device and vendor servers): the location client.
// Fixes come from a location source fed by a test (setDeviceLocation) or by the settings (system properties
// standin.location.lat / standin.location.lng); with neither, a fix fails with ERROR_CODE_FAILURE_LOCATION.
// Address parts come from the nearest place of the search stand-in's local data set.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * startLocation posts a tick to the main looper; each tick builds a fix and hands it to every
 * listener. With once-location the tick stops after one fix, otherwise it reposts itself after the
 * option's interval, read anew each time. setLocationOption stores a clone, so later changes to
 * the caller's option have no effect. Only successful fixes become the last known location. The
 * two privacy calls do nothing here, and the client checks no consent.
 */
public class AMapLocationClient {
    private static volatile double[] deviceLocation;
    private static volatile float deviceSpeed;
    private static volatile float deviceBearing;
    private static volatile float deviceAccuracy = 10f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new CopyOnWriteArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation lastKnown;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(makeFix());
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, option.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    /** Sets where the device is (tests); null clears it. */
    public static void setDeviceLocation(double lat, double lng, float speed, float bearing, float accuracy) {
        deviceLocation = new double[]{lat, lng};
        deviceSpeed = speed;
        deviceBearing = bearing;
        deviceAccuracy = accuracy;
    }

    public static void clearDeviceLocation() {
        deviceLocation = null;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option.clone();
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(tick);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(tick);
    }

    public boolean isStarted() {
        return started;
    }

    public AMapLocation getLastKnownLocation() {
        return lastKnown;
    }

    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(AMapLocation fix) {
        if (fix.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            lastKnown = fix;
        }
        for (AMapLocationListener l : listeners) {
            l.onLocationChanged(fix);
        }
    }

    private AMapLocation makeFix() {
        double[] where = currentSource();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setTime(System.currentTimeMillis());
        if (where == null) {
            fix.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            fix.setErrorInfo("定位失败，无可用的位置来源");
            return fix;
        }
        fix.setLatitude(where[0]);
        fix.setLongitude(where[1]);
        fix.setSpeed(deviceSpeed);
        fix.setBearing(deviceBearing);
        fix.setAccuracy(deviceAccuracy);
        fix.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        fix.getLocationQualityReport().setGpsSatellites(8);
        if (option.isNeedAddress()) {
            LatLonPoint p = new LatLonPoint(where[0], where[1]);
            LocalPlaces.Place pl = LocalPlaces.nearest(p);
            if (pl != null) {
                fix.setCountry("中国");
                fix.setProvince(pl.province);
                fix.setCity(pl.city);
                fix.setCityCode(pl.cityCode);
                fix.setDistrict(pl.district);
                fix.setAdCode(pl.adCode);
                fix.setStreet(pl.street);
                fix.setNumber(pl.number);
                fix.setPoiName(pl.name);
                fix.setAoiName(pl.aoi ? pl.name : "");
                fix.setAddress(pl.province + (pl.province.equals(pl.city) ? "" : pl.city) + pl.district
                        + pl.street + pl.number + "靠近" + pl.name);
                fix.setDescription("在" + pl.name + "附近");
            }
        }
        return fix;
    }

    private static double[] currentSource() {
        double[] d = deviceLocation;
        if (d != null) {
            return d;
        }
        String lat = System.getProperty("standin.location.lat");
        String lng = System.getProperty("standin.location.lng");
        if (lat != null && lng != null) {
            try {
                return new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }
}
