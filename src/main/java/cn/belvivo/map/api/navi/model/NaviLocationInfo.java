/*
 * Mutable location bean filled through setters and handed to OnNaviListener.onLocationChange.
 * Fields that are never set keep Java defaults (0 or null).
 */
package cn.belvivo.map.api.navi.model;

import cn.belvivo.map.api.DTO.NaviLatLng;

/**
 * A location fix during navigation.
 */
public class NaviLocationInfo {
    private float accuracy;
    private double altitude;
    private float bearing;
    private float speed;
    /**
     * Stored as given with no unit conversion; the producer decides the time base.
     */
    private long time;
    /**
     * Null until setCoord is called, so readers should expect getCoord to return null.
     */
    private NaviLatLng coord;

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }
}
