/*
 * Callback invoked once the map has finished loading.
 */
package cn.belvivo.map.listener;

public interface MapLoadedListener {

    void onMapLoaded();
}
