package cn.belvivo.map.api.maps.listener;

/**
 * The device's heading changed (degrees).
 */
public interface OnOrientationListener {
    void onOrientationChanged(float degree);
}
