/*
 * Receives raw touch events on the map as MotionEvents.
 */
package cn.belvivo.map.listener;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onTouch(MotionEvent motionEvent);
}
