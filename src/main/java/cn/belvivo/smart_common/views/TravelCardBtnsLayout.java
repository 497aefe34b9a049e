/*
 * Horizontal row of card buttons that gives every child a quarter of the row's width and collapses
 * to zero height when no child is visible.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import belvivo.sdk.log.LogFacade;

public class TravelCardBtnsLayout extends LinearLayout {

    private static final String TAG = "TravelCardBtnsLayout";

    /**
     * Cached from the first measure pass with a non-zero width, e.g. 1080 px gives 270. Later
     * width changes do not update it, while a zero width leaves it 0 so the next pass retries.
     */
    private int childWidth = 0;

    public TravelCardBtnsLayout(Context context) {
        super(context);
    }

    public TravelCardBtnsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TravelCardBtnsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (childWidth == 0) {
            childWidth = MeasureSpec.getSize(widthMeasureSpec) / 4;
        }
        int visibleChildrenCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            // Applied to every child, hidden ones included. super.onMeasure has already run, so
            // these widths are read by later measure passes.
            layoutParams.width = childWidth;
            if (child.getVisibility() == View.VISIBLE) {
                visibleChildrenCount++;
            }
        }
        LogFacade.debug(TAG, "visibleChildrenCount:" + visibleChildrenCount);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no visible child the layout collapses to zero height. Otherwise it keeps the
        // height measured by LinearLayout for the given spec.
        if (visibleChildrenCount == 0) {
            setMeasuredDimension(width, 0);
        } else {
            int height = getMeasuredHeight();
            setMeasuredDimension(width, height);
        }
    }
}
