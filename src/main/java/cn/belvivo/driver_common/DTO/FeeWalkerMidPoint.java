/*
 * A serializable latitude and longitude pair with plain getters and setters and no check on the
 * ranges of either value.
 */
package cn.belvivo.driver_common.DTO;

import java.io.Serializable;

/**
 * A via point (途经点) of an order: its coordinates.
 */
public class FeeWalkerMidPoint implements Serializable {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
