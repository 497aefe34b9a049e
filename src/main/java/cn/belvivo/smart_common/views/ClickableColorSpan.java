/*
 * A ClickableSpan that paints its text in a hex color, which can be changed with setColorHex, and
 * passes taps to an optional View.OnClickListener.
 */
package cn.belvivo.smart_common.views;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickableColorSpan extends ClickableSpan {

    private String colorHex = "#1CC646";
    private View.OnClickListener clickListener;

    public void setColorHex(String colorHex) {
        this.colorHex = colorHex;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (colorHex != null) {
            // Color.parseColor throws IllegalArgumentException on a malformed string, and only a
            // null color skips recoloring. Super is not called, so the parent class's default
            // underline and link color are not applied.
            ds.setColor(Color.parseColor(colorHex));
        }
    }
}
