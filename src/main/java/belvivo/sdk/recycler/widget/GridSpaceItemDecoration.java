/*
 * Adds equal gutters between cells of a grid-shaped RecyclerView by setting each item's offsets
 * from its column. The column is the position modulo the span count, which comes from the
 * spanCount field or, when that is zero or less, from a GridLayoutManager, else 1. includeEdge
 * decides whether the outer border also gets spacing.
 */
package belvivo.sdk.recycler.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private boolean includeEdge;
    private int spanCount;
    private int spacing;
    private int verticalSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int spanCount = this.spanCount;
        if (spanCount <= 0) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            spanCount = layoutManager instanceof GridLayoutManager
                    ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        }
        // Assumes every item takes one span; with spanCount 3, position 7 lands in column 1.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 30 and 3 columns the lefts are 30, 20, 10 and the rights 10, 20, 30, so
            // each cell loses 40 px and every gap, outer ones included, is 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // item bottom
        } else {
            // Without edges, spacing 30 and 3 columns give lefts 0, 10, 20 and rights 20, 10, 0:
            // the outer borders get nothing and inner gaps stay 30.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            if (position >= spanCount) {
                outRect.top = verticalSpacing; // item top
            }
        }
    }
}
