/*
 * Draws a page-wide bar that slides across the view as the bound ViewPager scrolls. The pager's
 * callbacks update currentPage and positionOffset, and onDraw places the bar from them. When fades
 * is on, fadeRunnable lowers the paint's alpha step by step once the pager settles, and a new
 * scroll restores full alpha. Every callback is also passed on to the listener set with
 * setOnPageChangeListener.
 */
package cn.belvivo.smart_home.module.myorder.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Line under the current page of a ViewPager that follows the swipe. With fades on, the line fades
 * out while the pager is idle. Page events are forwarded to the listener set with
 * setOnPageChangeListener.
 */
public class UnderlinePageIndicator extends View implements PageIndicator {

    /**
     * Delay before the fade starts, total fade length, and time between fade steps, all in
     * milliseconds.
     */
    private static final int FADE_DELAY = 300;
    private static final int FADE_LENGTH = 400;
    private static final int FADE_FRAME_MS = 30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean fades = true;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int scrollState;
    private int currentPage;
    private float positionOffset;

    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!fades) {
                return;
            }
            // Each step subtracts 0xFF / (400 / 30) = 255 / 13 = 19 (integer division). Full alpha
            // therefore reaches 0 after 14 steps, about 420 ms. The runnable reposts itself until
            // then.
            int alpha = Math.max(paint.getAlpha() - 0xFF / (FADE_LENGTH / FADE_FRAME_MS), 0);
            paint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#3D7BFF"));
    }

    /**
     * Turning fades on starts fading right away. Turning it off drops any pending step and shows
     * the bar at full alpha.
     */
    public void setFades(boolean fades) {
        if (fades != this.fades) {
            this.fades = fades;
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // Takes the pager's single page-change listener slot, so other listeners have to go
        // through this view.
        view.setOnPageChangeListener(this);
        currentPage = view.getCurrentItem();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        // A page index beyond a smaller adapter is clamped, and this frame draws nothing.
        if (currentPage >= count) {
            currentPage = count - 1;
            return;
        }
        int paddingLeft = getPaddingLeft();
        // Each page gets an equal share of the inner width. For example, with 300 px, no padding
        // and 3 pages, page 1 at offset 0.5 draws from 150 to 250.
        float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
        float left = paddingLeft + pageWidth * (currentPage + positionOffset);
        float right = left + pageWidth;
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;
        if (fades) {
            // A nonzero pixel offset means the pages are mid-scroll, so the bar is shown at full
            // alpha. At rest, unless a drag is in progress, the fade is queued after FADE_DELAY.
            if (positionOffsetPixels > 0) {
                removeCallbacks(fadeRunnable);
                paint.setAlpha(0xFF);
            } else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                postDelayed(fadeRunnable, FADE_DELAY);
            }
        }
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection that arrives while the pager is idle moves the bar here; during a
        // scroll, onPageScrolled tracks it. Calling fadeRunnable.run does the first fade step now,
        // and the runnable posts the rest.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
            fadeRunnable.run();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }
}
