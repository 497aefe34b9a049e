// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the driver's vehicle.
package com.amap.sctx;

public class DriverInfo {
    private String vehicleId;
    private String cityCode;
    private String extraInfo;

    public DriverInfo(String vehicleId, String cityCode) {
        this.vehicleId = vehicleId;
        this.cityCode = cityCode;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
