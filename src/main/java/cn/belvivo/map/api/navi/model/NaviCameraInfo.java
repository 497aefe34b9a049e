/*
 * Read-only value for one traffic camera; all fields are final and set only in the constructor.
 */
package cn.belvivo.map.api.navi.model;

/**
 * A traffic camera ahead: distance (m), position, type and speed limit.
 */
public class NaviCameraInfo {
    private final int distance;
    /**
     * x and y are stored exactly as given; the code that builds the object decides which is
     * longitude.
     */
    private final double x;
    private final double y;
    private final int type;
    private final int speed;

    /**
     * Argument order is distance, x, y, type, speed.
     */
    public NaviCameraInfo(int distance, double x, double y, int type, int speed) {
        this.distance = distance;
        this.x = x;
        this.y = y;
        this.type = type;
        this.speed = speed;
    }

    public int getDistance() {
        return distance;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public int getType() {
        return type;
    }

    public int getSpeed() {
        return speed;
    }
}
