package cn.belvivo.map.api.maps.listener;

/**
 * Called once the map view has been created and set up.
 */
public interface MapInitListener {
    void onMapInit();
}
