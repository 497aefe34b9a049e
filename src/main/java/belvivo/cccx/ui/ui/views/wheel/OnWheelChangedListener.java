/*
 * Callback for WheelView selection changes, given the old and new positions.
 */
package belvivo.cccx.ui.ui.views.wheel;

/**
 * 滚轮选中项变化
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
