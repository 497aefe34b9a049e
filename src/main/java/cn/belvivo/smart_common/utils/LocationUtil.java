/*
 * Static checks of location readiness built on the system LocationManager providers and the
 * fine-location permission.
 */
package cn.belvivo.smart_common.utils;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;

import belvivo.sdk.permission.PermissionBuilder;

public class LocationUtil {
    /**
     * 获取GPS(定位)是否开启
     */
    public static final boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断网络定位是否开启
     */
    public static final boolean isNetworkEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 判断是否有定位权限且GPS已开启
     */
    public static final boolean isLocationAvailable(Context context) {
        // Only fine-location permission and the GPS provider count; an enabled network provider
        // alone still gives false.
        boolean hasPermission = PermissionBuilder.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION);
        if (!hasPermission) {
            return false;
        }
        if (!isGpsEnabled(context)) {
            return false;
        }
        return true;
    }
}
