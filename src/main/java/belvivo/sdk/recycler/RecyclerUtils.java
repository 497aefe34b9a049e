/*
 * Finds the adapter position of the last visible item for the common RecyclerView layout managers,
 * returning 0 for any other manager or for null.
 */
package belvivo.sdk.recycler;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerUtils {

    public static int getLastVisiblePosition(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            // GridLayoutManager extends LinearLayoutManager, so grid managers also take this
            // branch.
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Staggered grids report one last visible position per span; the largest is the
            // overall last visible item. Example: spans reporting [7, 9] give 9.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(into);
            return findMax(into);
        } else if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        return 0;
    }

    /**
     * Expects a non-empty array; starts from the first entry and keeps the largest.
     */
    private static int findMax(int[] into) {

        int value = into[0];
        for (int position : into) {
            if (position > value) {
                value = position;
            }
        }
        return value;
    }
}
