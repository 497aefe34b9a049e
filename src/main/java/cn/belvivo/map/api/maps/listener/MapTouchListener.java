package cn.belvivo.map.api.maps.listener;

import android.view.MotionEvent;

/**
 * A touch on the map; true when the listener has consumed it.
 */
public interface MapTouchListener {
    boolean onTouch(MotionEvent event);
}
