package belvivo.sdk.driver_guide.core.util;

import android.graphics.Rect;
import android.view.View;

/**
 * Where a view lies inside another (both on screen in the same window).
 */
public class ViewLocationUtil {

    /** Bounds of child in parent's coordinates. */
    public static Rect getLocationInView(View parent, View child) {
        int[] parentLoc = new int[2];
        int[] childLoc = new int[2];
        parent.getLocationInWindow(parentLoc);
        child.getLocationInWindow(childLoc);
        int left = childLoc[0] - parentLoc[0];
        int top = childLoc[1] - parentLoc[1];
        return new Rect(left, top, left + child.getWidth(), top + child.getHeight());
    }
}
