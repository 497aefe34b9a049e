/*
 * Splits the spacing into per-column left and right offsets so every grid cell gets the same total
 * horizontal inset, while rows are separated by top or bottom offsets.
 */
package belvivo.sdk.ui.photopicker.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：列与列、行与行之间 spacing（px）；includeEdge 时四周也留 spacing
 */
public class MediaItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final boolean includeEdge;

    public MediaItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        // Clamped to at least 1 so the modulo and the divisions below never divide by zero.
        this.spanCount = Math.max(1, spanCount);
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // Example with spanCount 3 and spacing 12: the columns get left/right 12/4, 8/8 and
            // 4/12, so each cell loses 16 px and widths stay equal.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            // Only the first row gets top spacing, and every item gets bottom spacing, so each gap
            // between rows is exactly one spacing.
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Same example without edges: 0/8, 4/4 and 8/0, so each cell loses 8 px and the outer
            // edges stay flush.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
