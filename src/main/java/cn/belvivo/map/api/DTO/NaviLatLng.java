package cn.belvivo.map.api.DTO;

import java.io.Serializable;

/**
 * A navigation point (latitude, longitude). Serializable, since it travels in the navigation page's
 * intent extras.
 */
public class NaviLatLng implements Serializable {

    private double latitude;
    private double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
