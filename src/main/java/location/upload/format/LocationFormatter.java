/*
 * Builds the colon-separated text of one location report from the driver number, a city code and
 * an AMap fix. Fields are separated by ':', and longitude, latitude, bearing, speed and altitude
 * are joined by ',' inside the second field. Example: driver 7, fix 120.1/30.2, bearing 0.0, speed
 * 0.0, altitude 0.0 gives "7:120.1,30.2,0.0,0.0,0.0:..." followed by the rest. Null arguments are
 * written as "null".
 */
package location.upload.format;

import com.amap.api.location.AMapLocation;

import belvivo.sdk.basis.tool.utils.DeviceUtil;

/**
 * Text of a location upload (cmd 1003), the same layout UploadLocationManager sends:
 * driverNo:lng,lat,bearing,speed,altitude:fixCityCode:deviceId:locationType:cityCode:accuracy.
 */
public final class LocationFormatter {

    private LocationFormatter() {
    }

    public static String format(String driverNo, String cityCode, AMapLocation location) {
        StringBuilder sb = new StringBuilder();
        sb.append(driverNo);
        sb.append(":");
        sb.append(location.getLongitude());
        sb.append(",");
        sb.append(location.getLatitude());
        sb.append(",");
        sb.append(location.getBearing());
        sb.append(",");
        sb.append(location.getSpeed());
        sb.append(",");
        sb.append(location.getAltitude());
        sb.append(":");
        // This city code comes from the fix itself, while the cityCode argument goes two fields
        // later.
        sb.append(location.getCityCode());
        sb.append(":");
        // The device id is read for every call rather than passed in.
        sb.append(DeviceUtil.getDeviceId());
        sb.append(":");
        sb.append(location.getLocationType());
        sb.append(":");
        sb.append(cityCode);
        sb.append(":");
        sb.append(location.getAccuracy());
        return sb.toString();
    }
}
