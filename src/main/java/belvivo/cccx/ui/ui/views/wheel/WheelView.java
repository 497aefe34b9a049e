/*
 * Extends NumberPicker so that positions 0 to count-1 show the adapter's item texts. Registered
 * listeners hear about changes from user scrolling, through the value listener installed in init.
 * They also hear about them from setCurrentItem, which notifies them itself when the position
 * actually changes.
 */
package belvivo.cccx.ui.ui.views.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import belvivo.cccx.ui.ui.views.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器（基于 NumberPicker）：setViewAdapter 给出各项，setCurrentItem / getCurrentItem 为选中位置。
 */
public class WheelView extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private ArrayWheelAdapter<?> adapter;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Blocking descendant focus keeps the inner text field from being edited by keyboard.
        // Turning off wrapping stops scrolling at the first and last items.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Iterates over a copy, so a listener may add or remove listeners while being
                // notified.
                for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                    listener.onChanged(WheelView.this, oldVal, newVal);
                }
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // The displayed values must be replaced before the range shrinks, and the range must grow
        // before longer values are set.
        setDisplayedValues(null);
        setMinValue(0);
        // An empty or null adapter leaves one position, 0, shown with the default numeric display.
        setMaxValue(Math.max(0, count - 1));
        if (count > 0) {
            String[] values = new String[count];
            for (int i = 0; i < count; i++) {
                CharSequence text = adapter.getItemText(i);
                // A null item text is shown as an empty string.
                values[i] = text == null ? "" : text.toString();
            }
            setDisplayedValues(values);
        }
        // Applied only on API 29 and above, where NumberPicker.setTextColor exists. A color of 0
        // leaves the text color unchanged.
        if (adapter != null && adapter.getTextColor() != 0 && android.os.Build.VERSION.SDK_INT >= 29) {
            setTextColor(adapter.getTextColor());
        }
    }

    public ArrayWheelAdapter<?> getViewAdapter() {
        return adapter;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // With no items, the call does nothing and no listener fires.
        if (count == 0) {
            return;
        }
        int old = getValue();
        // Out-of-range indexes are clamped: with 5 items, 7 becomes 4 and -2 becomes 0.
        int value = Math.max(0, Math.min(count - 1, index));
        setValue(value);
        if (old != value) {
            for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
                listener.onChanged(this, old, value);
            }
        }
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }
}
