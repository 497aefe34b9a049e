/*
 * Lays children out in rows that wrap at the available width, right-aligns each row and centres
 * each child vertically within its row. onMeasure rebuilds the Line list on every pass: each
 * non-GONE child is measured and added to the current line if it fits, otherwise it starts a new
 * line. The measured height counts at most maxLine lines. onLayout places every stored line from
 * the top down, so it depends on the list from the latest measure. Lines beyond maxLine are still
 * laid out, below the measured height.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 换行布局摆放
 */
public class FlowLayout extends ViewGroup {

    /**
     * Written by onMeasure and read by onLayout.
     */
    private List<Line> lines = new LinkedList<>();

    private int verticalSpacing;

    private int horizontalSpacing;

    private Line currentLine;

    /**
     * Limits only the measured height; the default is two lines.
     */
    private int maxLine = 2;

    public FlowLayout(Context context) {
        super(context);
        initSpacing(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSpacing(context);
    }

    private void initSpacing(Context context) {
        horizontalSpacing = SizeUtil.dpToPx(4.0F, context);
        verticalSpacing = SizeUtil.dpToPx(4.0F, context);
    }


    public int getMaxLine() {
        return maxLine;
    }

    /**
     * Only stores the value; it takes effect on the next measure pass. The same holds for
     * setSpace.
     */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }

    public void setSpace(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int layoutTop = getPaddingTop();

        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            // Rows are aligned against the full width r - l. The second argument is the row's top
            // offset.
            line.layoutViews(r - l, layoutTop);
            layoutTop += line.lineHeight;
            // Vertical spacing goes only between lines, not after the last one.
            if (i != (lines.size() - 1)) {
                layoutTop += verticalSpacing;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        lines.clear();
        currentLine = null;

        // The spec size is used whatever the mode. For example, width 300 with padding 10 on each
        // side leaves 280 for each line.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

        int selfWidth = sizeWidth;

        //view的实际宽度需要减去padding的值
        sizeWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

        //获取子view的个数
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if(child.getVisibility() == GONE) {
                continue;
            }

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (currentLine == null) {
                currentLine = new Line(sizeWidth, horizontalSpacing);
                lines.add(currentLine);
            }

            //判断如果当前行剩余的空间能否放得下当前的view,如果可以就加进去，如果放不下new一个Line存放
            if (currentLine.canFit(child)) {
                currentLine.addView(child);
            } else {
                currentLine = new Line(sizeWidth, horizontalSpacing);
                lines.add(currentLine);
                currentLine.addView(child);
            }
        }
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < (lines.size() > maxLine ? maxLine : lines.size()); i++) {
            Line l = lines.get(i);
            height += l.lineHeight;
            if (i != 0) {
                height += verticalSpacing;
            }
        }
        setMeasuredDimension(selfWidth, height);
    }

    class Line {
        private int maxWidth;
        private int lineHeight;
        private int lineWidth;
        //View之间的水平间距
        private int horizontalSpacing;
        private List<View> views = new LinkedList<>();

        public Line(int maxWidth, int horizontalSpacing) {
            this.maxWidth = maxWidth;
            this.horizontalSpacing = horizontalSpacing;
        }

        public void addView(View view) {
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            if (views.size() == 0) {
                // A first child wider than the line is counted as exactly maxWidth, so no later
                // child fits beside it.
                if (childWidth > maxWidth) {
                    lineWidth = maxWidth;
                } else {
                    lineWidth = childWidth;
                }
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth + horizontalSpacing;
                lineHeight = lineHeight > childHeight ? lineHeight : childHeight;
            }

            views.add(view);
        }

        /**
         * The first child always fits, so an oversized child gets a line of its own. Example:
         * maxWidth 280, lineWidth 200, spacing 4: a 70 px child gives 274 and fits; an 80 px child
         * gives 284 and starts a new line.
         */
        public boolean canFit(View view) {
            int childWidth = view.getMeasuredWidth();
            if (views.size() == 0) {
                return true;
            } else if (lineWidth + childWidth + horizontalSpacing <= maxWidth) {
                return true;
            }
            return false;
        }

        /**
         * The first view is placed at the right edge and each next view to its left.
         */
        public void layoutViews(int lineRight, int left) {
            int count = views.size();
            int right = 0;
            for (int i = 0; i < count; i++) {
                View view = views.get(i);
                int childWidth = view.getMeasuredWidth();
                int childHeight = view.getMeasuredHeight();
                // Rounds half the spare height: a 40 px line with a 25 px child gives 7.5 + 0.5,
                // so top is 8.
                int top = (int)(+(lineHeight - childHeight) / 2f + 0.5);
                //右对齐
                view.layout(lineRight - right - childWidth, top + left, lineRight - right, top + left + childHeight);
                right += childWidth + horizontalSpacing;
            }
        }
    }

}
