/*
 * Caps the list's measured height at half the display height by rewriting the height spec before
 * RecyclerView measures.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView no taller than android:maxHeight would allow: at most half the screen height.
 */
public class HeightLimitRecyclerView extends RecyclerView {

    public HeightLimitRecyclerView(Context context) {
        super(context);
    }

    public HeightLimitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightLimitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Read on every measure, so it follows display changes such as rotation.
        int max = getResources().getDisplayMetrics().heightPixels / 2;
        int limited = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        int mode = MeasureSpec.getMode(heightSpec);
        // With heightPixels 1920, max is 960: UNSPECIFIED or any spec over 960 becomes AT_MOST
        // 960, while an EXACTLY 500 or AT_MOST 700 passes through unchanged.
        if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > max) {
            heightSpec = limited;
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
