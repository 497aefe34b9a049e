/*
 * A serializable holder of an order number, a latitude and longitude pair, and address text, with
 * plain getters and setters only.
 */
package cn.belvivo.driver_common.DTO;

import java.io.Serializable;

/**
 * A pick-up or drop-off point of a shared (合乘) order.
 */
public class CarPoolLocations implements Serializable {

    /**
     * Links this point to its order by order number.
     */
    private long orderNo;
    /**
     * Coordinates are stored as given, with no range check.
     */
    private double lat;
    private double lng;
    private String address;

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
