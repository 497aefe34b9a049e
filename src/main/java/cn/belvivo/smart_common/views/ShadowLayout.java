/*
 * Draws a translucent black rounded rectangle over its whole bounds as the shadow, then a white
 * rounded panel inset by 4dp, before the normal drawing. Extra padding equal to the shadow size
 * keeps the children inside the panel.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;

/**
 * Card-like container: its children sit on a white rounded panel with a soft shadow around it.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int shadowSize;
    private final int cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowSize = SizeUtil.dpToPx(4, context);
        cornerRadius = SizeUtil.dpToPx(8, context);
        shadowPaint.setColor(Color.parseColor("#1A000000"));
        panelPaint.setColor(Color.WHITE);
        // Adds the shadow size to any padding already set, so children start 4dp further in on
        // every side and never cover the shadow band.
        setPadding(getPaddingLeft() + shadowSize, getPaddingTop() + shadowSize,
                getPaddingRight() + shadowSize, getPaddingBottom() + shadowSize);
        // ViewGroups skip onDraw by default; clearing this flag lets the shadow and panel be
        // drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // The outer radius is the corner radius plus the shadow size (8dp + 4dp = 12dp), so the
        // band keeps an even width around the corners.
        canvas.drawRoundRect(rect, cornerRadius + shadowSize, cornerRadius + shadowSize, shadowPaint);
        rect.inset(shadowSize, shadowSize);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, panelPaint);
        super.onDraw(canvas);
    }
}
