/*
 * Draws a pill-shaped background and, while loading, three white dots whose highlighted index
 * advances every 300 ms. startLoading sets loading and posts tick; tick advances activeDot,
 * invalidates and reposts itself until loading is false. stopLoading and detaching remove the
 * pending tick, and attaching again restarts it if loading is still set.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import belvivo.sdk.basis.tool.utils.SizeUtil;

/**
 * Button-shaped loading view: a rounded background with three dots that light up in turn while
 * loading.
 */
public class PointsLoadingView extends View {
    private static final long FRAME_MS = 300L;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean loading;
    private int activeDot;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when loading stopped ends the chain here instead of reposting.
            if (!loading) {
                return;
            }
            // Cycles 0→1→2→0; the first step after start moves the highlight from dot 0 to dot 1.
            activeDot = (activeDot + 1) % 3;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public PointsLoadingView(Context context) {
        this(context, null);
    }

    public PointsLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointsLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setColor(Color.parseColor("#2BB82B"));
        dotPaint.setColor(Color.WHITE);
    }

    public void setBgColor(int color) {
        bgPaint.setColor(color);
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    public void startLoading() {
        if (loading) {
            return;
        }
        loading = true;
        activeDot = 0;
        // Drops any leftover tick so only one chain runs.
        removeCallbacks(tick);
        postDelayed(tick, FRAME_MS);
        invalidate();
    }

    public void stopLoading() {
        loading = false;
        removeCallbacks(tick);
        invalidate();
    }

    public void startAnimation() {
        startLoading();
    }

    public void stopAnimation() {
        stopLoading();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loading) {
            removeCallbacks(tick);
            postDelayed(tick, FRAME_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as corner radius rounds the ends fully, e.g. a 40px-high view gets 20px
        // corners.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        if (!loading) {
            return;
        }
        float dot = SizeUtil.dpToPx(3, getContext());
        // Centres sit four dot radii apart: a 3dp radius at density 2 is 6px, giving centres at
        // cx−24, cx and cx+24.
        float gap = dot * 4;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            dotPaint.setAlpha(i == activeDot ? 255 : 110);
            canvas.drawCircle(cx + (i - 1) * gap, cy, dot, dotPaint);
        }
    }
}
