// Stand-in for the AMap search SDK (results need vendor servers; answered here from a small local data set): plain model.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Holds the street number found for a reverse-geocoded point as plain fields; distance stays 0
 * until set.
 */
public class StreetNumber {
    private String street;
    private String number;
    private LatLonPoint latLonPoint;
    private String direction;
    private float distance;

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
