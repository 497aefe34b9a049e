// Stand-in for the AMap location SDK (needs a device and vendor servers): a location fix with its address parts.
package com.amap.api.location;

import android.location.Location;

/**
 * Each fix starts as a successful GPS fix with every address part "", and stays so until a setter
 * changes it. clone copies every field but shares one quality report between the copy and the
 * original. toStr joins the fields with '#' and prints the street value under both road and
 * street.
 */
public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_INVALID_PARAMETER = 1;
    public static final int ERROR_CODE_FAILURE_LOCATION = 6;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    public static final int LOCATION_TYPE_GPS = 1;
    public static final int LOCATION_TYPE_SAME_REQ = 2;
    public static final int LOCATION_TYPE_FIX_CACHE = 4;
    public static final int LOCATION_TYPE_WIFI = 5;
    public static final int LOCATION_TYPE_CELL = 6;
    public static final int LOCATION_TYPE_AMAP = 7;
    public static final int LOCATION_TYPE_OFFLINE = 8;
    public static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private int locationType = LOCATION_TYPE_GPS;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";
    private String street = "";
    private String streetNum = "";
    private String aoiName = "";
    private String description = "";
    private AMapLocationQualityReport qualityReport = new AMapLocationQualityReport();

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getLocationDetail() {
        return errorInfo;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setNumber(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public AMapLocationQualityReport getLocationQualityReport() {
        return qualityReport;
    }

    public void setLocationQualityReport(AMapLocationQualityReport report) {
        this.qualityReport = report;
    }

    public String toStr() {
        return "latitude=" + getLatitude() + "#longitude=" + getLongitude() + "#province=" + province
                + "#city=" + city + "#district=" + district + "#cityCode=" + cityCode + "#adCode=" + adCode
                + "#address=" + address + "#country=" + country + "#road=" + street + "#poiName=" + poiName
                + "#street=" + street + "#streetNum=" + streetNum + "#aoiName=" + aoiName + "#errorCode="
                + errorCode + "#errorInfo=" + errorInfo + "#locationType=" + locationType + "#accuracy="
                + getAccuracy() + "#speed=" + getSpeed() + "#bearing=" + getBearing();
    }

    @Override
    public AMapLocation clone() {
        AMapLocation c = new AMapLocation(this);
        c.errorCode = errorCode;
        c.errorInfo = errorInfo;
        c.locationType = locationType;
        c.country = country;
        c.province = province;
        c.city = city;
        c.cityCode = cityCode;
        c.district = district;
        c.adCode = adCode;
        c.address = address;
        c.poiName = poiName;
        c.street = street;
        c.streetNum = streetNum;
        c.aoiName = aoiName;
        c.description = description;
        c.qualityReport = qualityReport;
        return c;
    }
}
