// Stand-in for the AMap navigation SDK (not usable here: native engine, API key, vendor servers): plain model.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private int cameraDistance;
    private double x;
    private double y;
    private int cameraType;
    private int cameraSpeed;

    public int getCameraDistance() {
        return cameraDistance;
    }

    public void setCameraDistance(int cameraDistance) {
        this.cameraDistance = cameraDistance;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public int getCameraType() {
        return cameraType;
    }

    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }

    public void setCameraSpeed(int cameraSpeed) {
        this.cameraSpeed = cameraSpeed;
    }
}
