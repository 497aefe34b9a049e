/*
 * Item decoration for the reward list. It reserves a bottom gap under each row and draws a 0.5dp
 * gray line in it. getItemOffsets sizes the gap: dividerHeight for ordinary rows, 16dp after the
 * last row and 100dp when the list has one row. onDraw then paints each line from the child's
 * bottom edge, inset by 15.8dp on the left.
 */
package cn.belvivo.smart_home.module.heatmap.mission;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

/**
 * @Description 奖励任务列表样式
 */
public class RewardDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * 1 equals LinearLayoutManager.VERTICAL, and this class assigns orientation nowhere else, so
     * onDraw takes the vertical path whenever a layout manager is present.
     */
    private int orientation = 1;
    private final Rect bounds = new Rect();

    //分割线内间距
    private final int leftInset = SizeUtil.dpToPx(15.8f);
    //分割线高度
    private final int dividerHeight = SizeUtil.dpToPx(0.5f);
    //列表只有一条时底部间距
    private final int singleItemBottomSpace = SizeUtil.dpToPx(100);
    //最后一条item至屏幕底部样式间距
    private final int lastItemBottomSpace = SizeUtil.dpToPx(16);

    private Paint dividerPaint;

    public RewardDividerDecoration(Context context) {
        dividerPaint = new Paint();
        dividerPaint.setColor(Color.parseColor("#D9D9D9"));
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;
        // When the RecyclerView clips to padding, the lines are clipped to the padded area and
        // span only between the left and right padding.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }
        final int childCount = parent.getChildCount();
        for (int i = 0; i <= childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The line starts at the child's bottom and is dividerHeight tall, so it fills exactly
            // the gap that getItemOffsets reserved for non-last rows.
            int top = child.getBottom();
            canvas.drawRect(left + leftInset, top, right, top + dividerHeight, dividerPaint);
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getAdapter() is dereferenced directly, so this needs an adapter to be set before layout.
        int itemCount = parent.getAdapter().getItemCount();
        // A view with no adapter position returns -1. With itemCount 5, the check becomes -1 == 4,
        // which is false, so the view gets the plain divider gap.
        int position = parent.getChildAdapterPosition(view);
        if (position == itemCount - 1) {
            // Example: itemCount 1 and position 0 give a 100dp bottom space. itemCount 4 and
            // position 3 give 16dp.
            if (position == 0) {
                //列表中只有一个分项
                outRect.set(0, 0, 0, singleItemBottomSpace);
            } else {
                //最后一个分项
                outRect.set(0, 0, 0, lastItemBottomSpace);
            }
        } else {
            // Non-last rows get only the divider height, e.g. 0.5dp converted to pixels, as the
            // space the line is drawn into.
            outRect.set(0, 0, 0, dividerHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager nothing is drawn, though offsets are still applied.
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        }
    }
}
