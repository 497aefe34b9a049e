/*
 * Callback with no arguments for a single map event.
 */
package cn.belvivo.map.listener;

public interface MapEventListener {

    void onEvent();
}
