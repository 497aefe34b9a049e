// Stand-in for the AMap search SDK (results need vendor servers; answered here from a small local data set): plain model.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class AoiItem {
    private String aoiId;
    private String aoiName;
    private String adCode;
    private LatLonPoint aoiCenterPoint;
    private Float aoiArea;

    public String getAoiId() {
        return aoiId;
    }

    public void setId(String aoiId) {
        this.aoiId = aoiId;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdcode(String adCode) {
        this.adCode = adCode;
    }

    public LatLonPoint getAoiCenterPoint() {
        return aoiCenterPoint;
    }

    public void setLocation(LatLonPoint point) {
        this.aoiCenterPoint = point;
    }

    public Float getAoiArea() {
        return aoiArea;
    }

    public void setArea(Float area) {
        this.aoiArea = area;
    }
}
