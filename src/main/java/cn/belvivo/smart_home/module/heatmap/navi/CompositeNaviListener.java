/*
 * Fans each navigation panel update out to every listener registered through addListener, in the
 * order they were added, so one source can drive several views.
 */
package cn.belvivo.smart_home.module.heatmap.navi;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class CompositeNaviListener implements NaviListener {

    /**
     * Listeners are never removed or deduplicated: a listener added twice gets each call twice,
     * and with none added every update does nothing.
     */
    private List<NaviListener> listeners = new ArrayList<>();

    @Override
    public void setCurrentLocation(LatLng destination, double currentLat, double currentLng) {
        for (NaviListener listener : listeners) {
            listener.setCurrentLocation(destination, currentLat, currentLng);
        }
    }

    @Override
    public void setLocateText(String locateText) {
        for (NaviListener listener : listeners) {
            listener.setLocateText(locateText);
        }
    }

    @Override
    public void setPathInfo(String pathInfo) {
        for (NaviListener listener : listeners) {
            listener.setPathInfo(pathInfo);;
        }
    }

    @Override
    public void setCarNumber(int carNumber) {
        for (NaviListener listener : listeners) {
            listener.setCarNumber(carNumber);
        }
    }

    public void addListener(NaviListener listener) {
        listeners.add(listener);
    }
}
