/*
 * Builds, in code, a vertical centred column of a 48 dp square icon above an 11 sp grey label.
 * Callers fill the icon through getFloatingWindowIv and the label through the text setters, and
 * register a single click handler for the whole view.
 */
package belvivo.sdk.driver_utils.keeplive.views;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 保活悬浮窗: 应用图标 + 状态文字 (休息中/工作中/服务中), 点击回调 FloatingWindowClickListener
 */
public class FloatingWindowView extends LinearLayout {

    public interface FloatingWindowClickListener {
        void onClick(View view);
    }

    private final ImageView floatingWindowIv;
    private final TextView floatingWindowTv;

    public FloatingWindowView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // dp is turned into pixels with the display density, e.g. 48 dp at density 3.0 gives 144
        // px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        floatingWindowIv = new ImageView(context);
        addView(floatingWindowIv, new LayoutParams(size, size));
        floatingWindowTv = new TextView(context);
        floatingWindowTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        floatingWindowTv.setTextColor(Color.parseColor("#424242"));
        floatingWindowTv.setGravity(Gravity.CENTER);
        addView(floatingWindowTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getFloatingWindowIv() {
        return floatingWindowIv;
    }

    public void setOnFloatingWindowClick(final FloatingWindowClickListener listener) {
        // A null listener removes click handling; otherwise the wrapper forwards the clicked view,
        // and since a plain ImageView and TextView don't take clicks, taps on the icon or label
        // reach it too.
        setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public void setFloatingWindowText(String text) {
        floatingWindowTv.setText(text);
    }

    public void setFloatingWindowTextColor(int color) {
        floatingWindowTv.setTextColor(color);
    }
}
