/*
 * Carries an order number, a business type, and a latitude/longitude pair with location status and
 * type codes, all exposed through plain accessors.
 */
package cn.belvivo.smart_common.DTO;

public class ExtraFeePromtDto {

    private int bizType;
    /**
     * lat and lng are primitive doubles defaulting to 0.0, so an unset position reads as 0,0
     * rather than null.
     */
    private double lat;
    private double lng;
    private int locStatus;
    private int locType;
    private String orderNo;

    public int getBizType() {
        return bizType;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getLocStatus() {
        return locStatus;
    }

    public int getLocType() {
        return locType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocStatus(int locStatus) {
        this.locStatus = locStatus;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
