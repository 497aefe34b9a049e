/*
 * Item decoration that draws grid lines around each attached child of a RecyclerView. Each line is
 * painted with the divider drawable, the paint, or both, whichever is non-null; with neither set,
 * nothing is drawn. Row and column are worked out from a child's index with a fixed count of three
 * per row, so the first column and the first row also get a leading edge line.
 */
package cn.belvivo.smart_home.module.app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridDivider  extends RecyclerView.ItemDecoration {

    /**
     * Thickness in pixels of every line; it defaults to 0.
     */
    private int dividerSize;
    private Drawable divider;
    private Paint dividerPaint;

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        // Horizontal lines are drawn first, so vertical lines paint over them where they cross.
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    public void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // i is the index among the currently attached children, not the adapter position, so after
        // scrolling the first visible child is treated as column 0.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left;
            int right;

            // The first column (i = 0, 3, 6, ...) also gets a left edge line at the child's left.
            // Every child then gets a right edge line ending at the outer edge of its right
            // margin; for example, dividerSize 2, right 100 and rightMargin 4 give x from 102 to
            // 104.
            if (i%3 == 0){
                left = child.getLeft();
                right = left + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }

                left = child.getRight() + params.rightMargin - dividerSize;
                right = left + dividerSize;
            }else{

                left = child.getRight() + params.rightMargin-dividerSize;
                right = left + dividerSize;
            }

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }



        }
    }

    public void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each horizontal line starts dividerSize to the left of the left margin, so it
            // reaches across the neighbouring column's vertical line.
            int left = child.getLeft() - params.leftMargin-dividerSize;
            int right = child.getRight() + params.rightMargin;

            int top;
            int bottom;

            // Only i = 0, 1 and 2 get a top line. For example, i = 4 gives 4 / 3 = 1 and only a
            // bottom line, placed just below the bottom margin.
            if (i/3 == 0){

                top = child.getTop();
                bottom = top + dividerSize;

                if (divider != null) {
                    divider.setBounds(left, top, right, bottom);
                    divider.draw(canvas);
                }
                if (dividerPaint != null) {
                    canvas.drawRect(left, top, right, bottom, dividerPaint);
                }


                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }else {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }

            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            if (dividerPaint != null) {
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }

        }
    }
}
