// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): the signed-in driver of the route sync.
package com.amap.sctx.network;

import com.amap.sctx.DriverInfo;

public class DriverSession {
    private final String driverId;
    private final String serviceId;
    private final DriverInfo driverInfo;

    public DriverSession(String driverId, String serviceId, DriverInfo driverInfo) {
        this.driverId = driverId;
        this.serviceId = serviceId;
        this.driverInfo = driverInfo;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }
}
