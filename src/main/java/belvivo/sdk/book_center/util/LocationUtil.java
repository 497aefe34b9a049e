/*
 * Requests a single high-accuracy fix through the AMap location SDK and reports it through
 * LocationCallback. Each call builds its own client, and the listener stops and destroys that
 * client after delivering its first result.
 */
package belvivo.sdk.book_center.util;

import android.content.Context;

import belvivo.sdk.book_center.BookCenterManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationUtil {
    public static void requestLocation(Context context, final LocationCallback callback) {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Cache off, GPS-first with a 5 s wait, and one-shot mode, so each request asks for a
        // fresh reading rather than a stored one.
        locationOption.setLocationCacheEnable(false);
        locationOption.setGpsFirst(true);
        locationOption.setGpsFirstTimeout(5000);
        locationOption.setHttpTimeOut(1000);
        locationOption.setSensorEnable(true);
        locationOption.setOnceLocation(true);
        locationOption.setMockEnable(false);
        //接口调试
        if (BookCenterManager.baseUrl.startsWith("https://test")) {
            // Mock locations are accepted only when the base URL starts with the test prefix.
            locationOption.setMockEnable(true);
        }
        final AMapLocationClient locationClient = new AMapLocationClient(context.getApplicationContext());
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (callback != null) {
                    // Success means error code 0. Coordinates and speed are passed even on
                    // failure, so callers must check the flag before using them.
                    callback.onLocated(aMapLocation.getErrorCode() == 0, aMapLocation.getLatitude(), aMapLocation.getLongitude(), aMapLocation.getSpeed());
                }
                if (locationClient != null) {
                    locationClient.stopLocation();
                    locationClient.onDestroy();
                }
            }
        });
        locationClient.startLocation();
    }

    public interface LocationCallback {
        void onLocated(boolean success, double lat, double lng, float speed);
    }
}
