/*
 * Turns a HorizontalScrollView into a swipe-to-reveal row. onMeasure stretches the first inner
 * view to the row's width so the actions start off-screen, and on release the row snaps fully open
 * or shut. A static field shared by every instance records the open row, so touching another row
 * closes it and closeOpened can close it from outside.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Row that slides left to show its actions. Its one child is a horizontal layout: the first view
 * takes the row's full width, the views after it are the actions. At most one row is open at a
 * time.
 */
public class SwipeView extends HorizontalScrollView {

    private static SwipeView sOpenView;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup row = (ViewGroup) getChildAt(0);
            if (row.getChildCount() > 0) {
                View content = row.getChildAt(0);
                ViewGroup.LayoutParams lp = content.getLayoutParams();
                // Only rewrites the width when it differs, since setLayoutParams requests another
                // layout and would otherwise repeat on every measure.
                if (lp != null && lp.width != width && width > 0) {
                    lp.width = width;
                    content.setLayoutParams(lp);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int menuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        // The action width: e.g. an inner row 1440 px wide in a 1080 px view gives 360; it is
        // never negative.
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && sOpenView != null && sOpenView != this) {
            sOpenView.close();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int menu = menuWidth();
            // Snaps at half the action width: with 360 px, scrollX 200 opens and 150 closes.
            // Returning true skips the scroll view's own fling for this release.
            if (getScrollX() > menu / 2) {
                open();
            } else {
                close();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void open() {
        smoothScrollTo(menuWidth(), 0);
        sOpenView = this;
    }

    public void close() {
        smoothScrollTo(0, 0);
        if (sOpenView == this) {
            sOpenView = null;
        }
    }

    public boolean isOpen() {
        return sOpenView == this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A recycled row reattached while still scrolled becomes the open row if none is recorded.
        if (sOpenView == null && getScrollX() > 0) {
            sOpenView = this;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the static reference so a detached view is no longer held or closed later.
        if (sOpenView == this) {
            sOpenView = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Closes the open row, if any; true when there was one.
     */
    public static boolean closeOpened() {
        if (sOpenView != null) {
            sOpenView.close();
            return true;
        }
        return false;
    }
}
