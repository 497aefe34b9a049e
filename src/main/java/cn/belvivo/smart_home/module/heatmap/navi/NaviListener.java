/*
 * Receives navigation panel updates: the destination with the current position, location text,
 * route summary and car count.
 */
package cn.belvivo.smart_home.module.heatmap.navi;

import com.amap.api.maps.model.LatLng;

public interface NaviListener {
    void setCurrentLocation(LatLng destination, double currentLat, double currentLng);
    void setLocateText(String locateText);
    void setPathInfo(String pathInfo);
    void setCarNumber(int carNumber);
}
