/*
 * Holds one traffic segment: the navigation step it belongs to, a status string, an int distance
 * and its points. It does not implement Serializable, unlike most beans in this package.
 */
package cn.belvivo.smart_common.DTO;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * 路况分段：所属导航段序号、路况、长度、坐标
 */
public class StepTMC {

    /**
     * An int step number that nothing here checks against any step list.
     */
    private int step;
    private String status;
    /**
     * An int whose unit is not fixed by this class.
     */
    private int distance;
    /**
     * A list of AMap LatLonPoint values; the getter returns the stored list itself.
     */
    private List<LatLonPoint> polyline;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }
}
