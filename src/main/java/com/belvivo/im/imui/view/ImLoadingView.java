/*
 * Draws three dots in a row whose radii pulse from startRadiu to endRadiu dp and back, one after
 * another, as a loading indicator. Each dot owns a SmoothScrollRunnable that writes its radius
 * into mRadius and reports the end of each phase; the listener then reverses the phase or queues
 * the next pulse with a delay that keeps the dots a fixed offset apart. The runnables are built in
 * the constructor but only posted by start(), and stop() removes them.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.belvivo.im.R;

import java.util.ArrayList;

/**
 * 这是进度条
 */
public class ImLoadingView extends View {
    /**
     * One runnable per dot, in dot order; start() uses the list index as the stagger multiplier.
     */
    private ArrayList<SmoothScrollRunnable> mSmoothScrollRunnables = new ArrayList<>();
    /**
     * Current radius in pixels for each dot, written by the runnables and read by onDraw.
     */
    float[] mRadius;
    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private float startRadiu = 3;
    private float endRadiu = 5;
    /**
     * Gap between dot centres in dp; it also sizes the default measured width and height.
     */
    private float spac = 16;
    private int mColor = Color.parseColor("#DFE3E6");
    /**
     * Length of one grow or shrink phase in ms, and also the stagger between neighbouring dots.
     */
    private int mAinimaTime = 150;
    private int spacTime = 400;
    private boolean start;
    /**
     * Time each dot last began a grow cycle, used to correct the delay of the next dot.
     */
    private long[] times = new long[3];

    private DecelerateInterpolator mInterpolator;//减速的interpolator
    private AccelerateInterpolator mInterpolator1;//加速的interpolator

    public ImLoadingView(Context context) {
        this(context, null);
    }

    public ImLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImLoadingView);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // color attribute fails construction.
        String color = typedArray.getString(R.styleable.ImLoadingView_mColor);
        if (!TextUtils.isEmpty(color)) {
            mColor = Color.parseColor(color);
        }
        mAinimaTime = typedArray.getInt(R.styleable.ImLoadingView_mAinimaTime, 150);
        startRadiu = typedArray.getFloat(R.styleable.ImLoadingView_startRadiu, 3);
        endRadiu = typedArray.getFloat(R.styleable.ImLoadingView_endRadiu, 5);
        spac = typedArray.getFloat(R.styleable.ImLoadingView_spac, 16);
        spacTime = typedArray.getInt(R.styleable.ImLoadingView_spacTime, 400);
        typedArray.recycle();
        mInterpolator = new DecelerateInterpolator();
        mInterpolator1 = new AccelerateInterpolator();


        mRadius = new float[3];
        for (int i = 0; i < mRadius.length; i++) {

            mRadius[i] = dpToPx(startRadiu);
        }
        mPaint = new Paint();
        mPaint.setColor(mColor);

        // Only builds and registers the runnables; nothing animates until start() posts them.
        for (int i = 0; i < 3; i++) {
            start(i);
        }
    }

    private void start(final int num) {

        final SmoothScrollRunnable smoothScrollRunnable = new SmoothScrollRunnable(num, dpToPx(startRadiu), dpToPx(endRadiu), mInterpolator, mAinimaTime, this);
        smoothScrollRunnable.setOnListener(new SmoothScrollRunnable.Listener() {
            @Override
            public void onDataChange(int position, float scrollValue) {
                mRadius[position] = scrollValue;
                // Dot 1 does not invalidate; its new radius is painted on the next redraw
                // triggered by dot 0 or dot 2.
                if (position == 0 || position == 2) {
                    invalidate();
                }
            }

            @Override
            public void onfinish(int position) {
                // Landing on the start radius means a shrink phase just ended, so the runnable is
                // reset to grow after a pause; otherwise a grow phase ended and it shrinks at once
                // with the accelerating interpolator.
                if (smoothScrollRunnable.mCurrent == dpToPx(startRadiu)) {
                    smoothScrollRunnable.mStartTime = -1;
                    smoothScrollRunnable.mCurrent = -1;
                    smoothScrollRunnable.mScrollFrom = dpToPx(startRadiu);
                    smoothScrollRunnable.mScrollTo = dpToPx(endRadiu);
                    smoothScrollRunnable.mInterpolator = mInterpolator;
                    times[position] = System.currentTimeMillis();
                    if (position == 0) {
                        // With defaults, dot 0 waits 150*2+400 = 700 ms before growing again.
                        postDelayed(smoothScrollRunnable, mAinimaTime * 2 + spacTime);
                    } else {
                        // Later dots subtract how far they lag the previous dot beyond one phase:
                        // if dot 1 finished shrinking 170 ms after dot 0 did, the delay is
                        // 150-170+700 = 680 ms, pulling it back to a 150 ms offset.
                        postDelayed(smoothScrollRunnable, +mAinimaTime - (times[position] - times[position - 1]) + mAinimaTime * 2 + spacTime);
                    }
                } else {
                    smoothScrollRunnable.mStartTime = -1;
                    smoothScrollRunnable.mCurrent = -1;
                    smoothScrollRunnable.mScrollFrom = dpToPx(endRadiu);
                    smoothScrollRunnable.mScrollTo = dpToPx(startRadiu);
                    smoothScrollRunnable.mInterpolator = mInterpolator1;
                    smoothScrollRunnable.run();
                }
            }
        });
        mSmoothScrollRunnables.add(smoothScrollRunnable);
        times[num] = System.currentTimeMillis();
    }

    public int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; 5 dp at density 2.75 gives 13.75+0.5 = 14.25, so 14.
        return (int) (dp * density + 0.5F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mRadius.length; i++) {
            // Dots sit one spac left of centre, at centre, and one spac right; width 200 px with
            // spac at 32 px gives x = 68, 100, 132.
            canvas.drawCircle(mWidth / 2 - dpToPx(spac) * (1 - i), mHeight / 2, mRadius[i], mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (specModeWidth == MeasureSpec.EXACTLY) {
            mWidth = specSizeWidth;
        } else {
            // Without an exact width the view asks for five gaps plus padding, capped by any
            // AT_MOST limit; 80 dp with defaults.
            mWidth = dpToPx(spac * 5) + getPaddingLeft() + getPaddingRight();
            if (specModeWidth == MeasureSpec.AT_MOST) {
                mWidth = Math.min(mWidth, specSizeWidth);
            }
        }
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (specModeHeight == MeasureSpec.EXACTLY) {
            mHeight = specSizeHeight;
        } else {
            // Default height is two gaps plus padding, 32 dp with defaults.
            mHeight = dpToPx(spac * 2) + getPaddingTop() + getPaddingBottom();
            if (specModeHeight == MeasureSpec.AT_MOST) {
                mHeight = Math.min(mHeight, specSizeHeight);
            }
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Does nothing unless start() ran; removing pending posts keeps a delayed pulse from
     * restarting after stopping.
     */
    public void stop() {
        if (!start) {
            return;
        }
        start = false;
        for (SmoothScrollRunnable smoothScrollRunnable : mSmoothScrollRunnables) {
            removeCallbacks(smoothScrollRunnable);
            smoothScrollRunnable.stop();
        }
    }

    public void start() {
        if (start) {
            return;
        }
        // Resets every dot to the small radius and a common timestamp so drift correction starts
        // from zero.
        for (int i = 0; i < mRadius.length; i++) {

            mRadius[i] = dpToPx(startRadiu);
            times[i] = System.currentTimeMillis();
        }
        start = true;
        for (int i = 0; i < mSmoothScrollRunnables.size(); i++) {
            SmoothScrollRunnable smoothScrollRunnable = mSmoothScrollRunnables.get(i);
            smoothScrollRunnable.mStartTime = -1;
            smoothScrollRunnable.mCurrent = -1;
            smoothScrollRunnable.mScrollFrom = dpToPx(startRadiu);
            smoothScrollRunnable.mScrollTo = dpToPx(endRadiu);
            smoothScrollRunnable.mInterpolator = mInterpolator;
            smoothScrollRunnable.setStart(true);
            smoothScrollRunnable.mStopTime = -1;
            // Dot i first grows after 150*i+20 ms with defaults, that is 20, 170 and 320 ms.
            postDelayed(smoothScrollRunnable, mAinimaTime * i + 20);
        }
    }
}
