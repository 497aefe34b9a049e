/*
 * Enlarges a child view's touch area by installing a TouchDelegate on its parent once the child
 * has been laid out. expandTouchArea applies one margin to all four sides. A null parent or child
 * does nothing.
 */
package cn.belvivo.smart_common.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class TouchDelegateUtil {


    public static void expandTouchArea(View parent, View child, int expandTouchWidth) {
        setTouchDelegate(parent, child, expandTouchWidth, expandTouchWidth, expandTouchWidth, expandTouchWidth);
    }

    public static void setTouchDelegate(View parent, View child, int leftExpand, int topExpand, int rightExpand, int bottomExpand) {
        if (parent == null || child == null) {
            return;
        }

        // The bounds are computed on the next layout change, when positions are known. The
        // listener then removes itself, so the delegate is set only once.
        child.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                child.removeOnLayoutChangeListener(this);
                int[] point = new int[2];
                int[] parentPoint = new int[2];

                child.getLocationInWindow(point);
                parent.getLocationInWindow(parentPoint);

                // Subtracting the parent's window position puts the child in parent coordinates.
                // Example: child at (150,300) and 40x40, parent at (100,200), margin 10, gives
                // child (50,100)-(90,140) and a rect of (40,90)-(100,150).
                int offsetX = -parentPoint[0];
                int offsetY = -parentPoint[1];
                int childLeft = point[0] + offsetX;
                int childTop = point[1] + offsetY;
                int childRight = childLeft + child.getWidth();
                int childBottom = childTop + child.getHeight();

                Rect rect = new Rect();
                rect.top = childTop - topExpand;
                rect.bottom = childBottom + bottomExpand;
                rect.left = childLeft - leftExpand;
                rect.right = childRight + rightExpand;

                // A parent holds a single TouchDelegate, so calling this for a second child of the
                // same parent replaces the first child's delegate.
                parent.setTouchDelegate(new TouchDelegate(rect, child));
            }
        });
    }

}
