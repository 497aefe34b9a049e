/*
 * Animates a row of three dots in the centre of the view while loading. startLoading sets state 1,
 * hides any child views and posts frameRunnable, which steps frame 0→1→2→0 and calls invalidate
 * every frameDelay ms by re-posting itself. onDraw paints dots only while state is 1, and drawDots
 * picks which two dots to paint, and with which paint, for the current frame. Dot centres are
 * cached in onMeasure from the measured size, which is why startLoading requests a layout.
 * stopLoading removes the pending runnable, which ends the cycle, and shows the children again.
 */
package belvivo.sdk.book_center.view.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import belvivo.sdk.book_center.util.CommonUtil2;

public class ConfirmLoadingView extends RelativeLayout {

    private int state = 0; // 0-idle, 1-loading
    private Paint solidPaint;
    private Paint fadedPaint;

    private int frame = 0;
    private float centerY;
    private float dotOneX;
    private float dotTwoX;
    private float dotThreeX;
    /**
     * Both sizes are converted from dp to pixels once, at construction, using the view's own
     * context.
     */
    private int dotGap = CommonUtil2.dpToPx(8.0F, getContext());
    private int dotRadius = CommonUtil2.dpToPx(6.0F, getContext());

    private int frameDelay = 200;

    public ConfirmLoadingView(Context context) {
        this(context, null);
    }

    public ConfirmLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);

        solidPaint = new Paint();
        solidPaint.setStrokeWidth(1);
        solidPaint.setColor(Color.parseColor("#FFFFFF"));
        solidPaint.setAntiAlias(true);

        fadedPaint = new Paint();
        fadedPaint.setStrokeWidth(1);
        // The same white as solidPaint at about half alpha, so the highlighted dot stands out.
        fadedPaint.setColor(Color.parseColor("#7FFFFFFF"));
        fadedPaint.setAntiAlias(true);

        Rect bounds = new Rect();

        if (getMinimumHeight() == 0) {
            // bounds is a new, empty Rect, so the dot sizes set the minimum: height is one
            // diameter, e.g. 12dp for a 6dp radius.
            setMinimumHeight(Math.max(bounds.height(), dotRadius << 1));
        }

        if (getMinimumWidth() == 0) {
            // Width works out to (6·radius + gap)·2, e.g. (36 + 8)·2 = 88dp with the default
            // sizes.
            setMinimumWidth(Math.max(bounds.width(), ((dotRadius * (3 << 1)) + dotGap) << 1));
        }

    }

    private void drawDots(Canvas canvas) {
        // Each frame paints only two of the three dots: frame 0 solid 1 and faded 2, frame 1 solid
        // 2 and faded 3, frame 2 faded 1 and solid 3.
        switch (frame) {
            case 0:
                canvas.drawCircle(dotOneX, centerY, dotRadius, solidPaint);
                canvas.drawCircle(dotTwoX, centerY, dotRadius, fadedPaint);
                break;
            case 1:
                canvas.drawCircle(dotTwoX, centerY, dotRadius, solidPaint);
                canvas.drawCircle(dotThreeX, centerY, dotRadius, fadedPaint);
                break;
            case 2:
                canvas.drawCircle(dotOneX, centerY, dotRadius, fadedPaint);
                canvas.drawCircle(dotThreeX, centerY, dotRadius, solidPaint);
                break;
        }
    }

    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            frame++;
            if (frame > 2)
                frame = 0;
            invalidate();
            // The runnable re-posts itself, so the cycle continues until stopLoading removes it.
            postFrame(frameDelay);
        }
    };

    private void postFrame(int millis) {
        this.postDelayed(frameRunnable, millis);
    }

    private float getP1X() {
        // Centres sit one diameter plus dotGap apart, e.g. 20dp apart with a 6dp radius and 8dp
        // gap, leaving 8dp between circle edges.
        return (getMeasuredWidth() / 2) - dotGap - (dotRadius << 1);
    }

    private float getP2X() {
        return (getMeasuredWidth() / 2);
    }

    private float getP3X() {
        return (getMeasuredWidth() / 2) + dotGap + (dotRadius << 1);
    }

    private float getPY() {
        return (getMeasuredHeight() / 2);
    }

    private void setChildrenVisibility(int visibility) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setVisibility(visibility);
        }
    }

    public void startLoading() {
        if (state == 1)
            return;

        // Clearing any pending frame first keeps at most one frame chain running.
        this.removeCallbacks(frameRunnable);
        state = 1;
        setChildrenVisibility(View.GONE);
        postFrame(0);
        requestLayout();
    }

    public void stopLoading() {
        state = 0;
        this.removeCallbacks(frameRunnable);
        setChildrenVisibility(View.VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(0x00000000);
        if (state == 1) {
            drawDots(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        centerY = getPY();
        dotOneX = getP1X();
        dotTwoX = getP2X();
        dotThreeX = getP3X();
    }
}
