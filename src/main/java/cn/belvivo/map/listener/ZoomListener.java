/*
 * Receives a zoom ratio whenever the map zoom changes.
 */
package cn.belvivo.map.listener;

public interface ZoomListener {

    void onZoom(float zoomRatio);
}
