/*
 * getItemOffsets reserves spacing around each cell according to its column, and onDraw paints
 * exactly those reserved strips with the paint's colour, so the gaps become lines. onDraw calls
 * getItemOffsets again for each visible child, writing into one reused Rect, so the drawn strips
 * match the space reserved.
 */
package com.belvivo.im.imui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid lines of the given colour and width (px) between the cells of a grid of spanCount columns;
 * includeEdge also draws them around the outside.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;
    private final Paint paint = new Paint();
    private final Rect offsets = new Rect();

    public GridSpacingItemDecoration(int spanCount, int spacing, int color, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, spacing is split so every column gets the same width: for spanCount 3
            // and spacing 9, columns 0, 1 and 2 get left/right 9/3, 6/6 and 3/9, so both outer
            // edges are 9 and each inner gap is 3 + 6 = 9.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same example gives 0/6, 3/3 and 6/0: the outer sides get nothing,
            // each inner gap is 6 + 3 = 9, and only rows after the first get a top gap.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Cleared first because getItemOffsets sets top only on some rows, so values left from
            // the previous child would otherwise be drawn.
            offsets.setEmpty();
            getItemOffsets(offsets, child, parent, state);
            // Four strips, above, below, left and right of the child; the top and bottom strips
            // also span the side offsets, so the corners are filled.
            c.drawRect(child.getLeft() - offsets.left, child.getTop() - offsets.top, child.getRight() + offsets.right, child.getTop(), paint);
            c.drawRect(child.getLeft() - offsets.left, child.getBottom(), child.getRight() + offsets.right, child.getBottom() + offsets.bottom, paint);
            c.drawRect(child.getLeft() - offsets.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + offsets.right, child.getBottom(), paint);
        }
    }
}
