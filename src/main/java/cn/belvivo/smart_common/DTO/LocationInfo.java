/*
 * Holds the latest location fix: coordinates, city code, city name and address. copy overwrites
 * all five fields from an AMapLocation and returns this object, so it can be chained after the
 * constructor. The two static helpers turn a missing city value into "" for copy and for any other
 * caller.
 */
package cn.belvivo.smart_common.DTO;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.io.Serializable;

/**
 * 最近一次定位（AppPreferences stores it as JSON under sp_location_name）
 */
public class LocationInfo implements Serializable {

    private double lat;
    private double lng;
    private String cityCode;
    private String cityName;
    private String address;

    public LocationInfo() {
    }

    /**
     * Sets only the coordinates, so the three strings stay null until copy or the setters fill
     * them.
     */
    public LocationInfo(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Fills this object from the fix and returns it.
     */
    public LocationInfo copy(AMapLocation location) {
        // A null fix leaves every field as it was.
        if (location == null) {
            return this;
        }
        // Every field is overwritten; nothing from the previous fix survives the copy.
        this.lat = location.getLatitude();
        this.lng = location.getLongitude();
        // Goes through the helpers so the city fields end up as "" instead of null, whereas
        // address is copied as is and may be null.
        this.cityCode = processCityInfoCode(location);
        this.cityName = processCityInfoName(location);
        this.address = location.getAddress();
        return this;
    }

    /**
     * City code of the fix; "" when the fix carries none.
     */
    public static String processCityInfoCode(AMapLocation location) {
        // TextUtils.isEmpty treats null and "" the same, so a null city code gives "".
        if (location == null || TextUtils.isEmpty(location.getCityCode())) {
            return "";
        }
        return location.getCityCode();
    }

    /**
     * City name of the fix; "" when the fix carries none.
     */
    public static String processCityInfoName(AMapLocation location) {
        // Same rule for the city name: a fix whose getCity returns null yields "".
        if (location == null || TextUtils.isEmpty(location.getCity())) {
            return "";
        }
        return location.getCity();
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
