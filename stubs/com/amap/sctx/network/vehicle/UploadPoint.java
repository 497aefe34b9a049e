// Stand-in for the AMap SCTX route-sync SDK (not served; needs native code and vendor servers): one vehicle position.
package com.amap.sctx.network.vehicle;

import com.amap.api.maps.model.LatLng;

public class UploadPoint {
    public String cityCode;
    public String vehicleId;
    public LatLng position;
    public String serviceId;
    public float accuracy;
    public float speed;
    public float bearing;
    public int coordinateType;
    public long locateTime;
    public String extraInfo;
}
