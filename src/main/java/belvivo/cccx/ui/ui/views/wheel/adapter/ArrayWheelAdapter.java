/*
 * Holds a list by reference, plus an optional text color, for WheelView. Each element is turned
 * into text with toString, and a null list becomes an empty one.
 */
package belvivo.cccx.ui.ui.views.wheel.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的数据：列表中每项的 toString 为显示文字
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final List<T> items;
    private int textColor;

    public ArrayWheelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public Context getContext() {
        return context;
    }

    public int getItemsCount() {
        return items.size();
    }

    public CharSequence getItemText(int index) {
        // An index out of range gives null, while a null element gives an empty string.
        if (index < 0 || index >= items.size()) {
            return null;
        }
        T item = items.get(index);
        return item == null ? "" : item.toString();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }
}
