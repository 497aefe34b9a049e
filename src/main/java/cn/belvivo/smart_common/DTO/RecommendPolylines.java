/*
 * Holds one recommended route as four strings. Unlike most beans in this package it does not
 * implement Serializable, so it cannot be passed through Java serialization as is.
 */
package cn.belvivo.smart_common.DTO;

/**
 * 推荐路线（logged as JSON when the passenger may choose a route）
 */
public class RecommendPolylines {

    private String polylineNo;
    /**
     * Kept as a String even though it is named as a count; no number parsing happens here.
     */
    private String trafficNum;
    /**
     * Time and distance are also strings, so their units and formats come from the sender.
     */
    private String estimateTime;
    private String estimateDistance;

    public String getPolylineNo() {
        return polylineNo;
    }

    public void setPolylineNo(String polylineNo) {
        this.polylineNo = polylineNo;
    }

    public String getTrafficNum() {
        return trafficNum;
    }

    public void setTrafficNum(String trafficNum) {
        this.trafficNum = trafficNum;
    }

    public String getEstimateTime() {
        return estimateTime;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public String getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(String estimateDistance) {
        this.estimateDistance = estimateDistance;
    }
}
