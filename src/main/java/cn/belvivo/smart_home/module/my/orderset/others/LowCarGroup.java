/*
 * Places LowCarItemView children in a two-column grid. Even indexes go at the left edge, odd
 * indexes start at half of the screen width minus fixed side margins, and rows are separated by a
 * fixed spacing. Child sizes come from each item's own getItemWidth and getItemHeight rather than
 * from measurement. While dataReady is false, layout is skipped and measurement falls back to
 * RelativeLayout. Every child is cast to LowCarItemView.
 */
package cn.belvivo.smart_home.module.my.orderset.others;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.log.XLogger;

public class LowCarGroup extends RelativeLayout {

    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    private int leftMargin = SizeUtil.dpToPx(56f, getContext());
    private int rightMargin = SizeUtil.dpToPx(56f, getContext());
    private int itemSpacing;

    private boolean dataReady = false;


    public LowCarGroup(Context context) {
        this(context, null);
    }

    public LowCarGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LowCarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int horizontalPadding = SizeUtil.dpToPx(24f, getContext());
        itemSpacing = SizeUtil.dpToPx(16f, getContext());
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // 子项数据就绪前不做自定义布局
        if(!dataReady) return;
        // At 1080 px wide and density 3, 56 dp is 168 px, so 744 px are available and odd items
        // start at x = 372.
        int availableWidth =  getResources().getDisplayMetrics().widthPixels - leftMargin - rightMargin;
        int childLeft = 0;
        int childWidth = 0;
        int childTop = 0;
        int childHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LowCarItemView lowCarItemView = (LowCarItemView) child;

            childWidth = lowCarItemView.getItemWidth();
            childHeight = lowCarItemView.getItemHeight();

            // The first item sits at the origin, and each odd item reuses the top of the even item
            // before it. At density 3 with 60 px rows and 48 px spacing, items 2 and 3 get a top
            // of 108.
            if(i == 0) {
                childLeft = 0;
                childTop = 0;

            } else if (i % 2 != 0) {
                childLeft = availableWidth / 2;

            }else{
                childLeft = 0;
                childTop += childHeight + itemSpacing;
            }

            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            XLogger.info("LowCarGroup",  "onLayout childLeft " + childLeft
                    + ", childWidth " + childWidth + ", childTop " + childTop + ", childHeight " + childHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!dataReady) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Only even indexes add rows. With 5 items at density 3 this gives 60, then 168, then 276
        // px, and odd items share their row's height.
        int totalColumnHeight = 0;
        int viewHeight = 0;
        int childTop = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LowCarItemView lowCarItemView = (LowCarItemView) child;
            viewHeight = lowCarItemView.getItemHeight();

            if(i == 0) {
                totalColumnHeight += viewHeight;
                childTop = 0;
            } else if (i % 2 == 0) {
                childTop += viewHeight + itemSpacing;
                totalColumnHeight = childTop + viewHeight;
            }
        }

        int height = getPaddingTop() + totalColumnHeight + getPaddingBottom();
        setMeasuredDimension(widthMeasureSpec, height);
    }

    /**
     * Callers set false before adding children and true afterwards; this setter does not request a
     * new layout by itself.
     */
    public void setDataReady(boolean dataReady) {
        this.dataReady = dataReady;
    }
}
