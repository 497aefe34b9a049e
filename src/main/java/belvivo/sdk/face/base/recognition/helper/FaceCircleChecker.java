/*
 * Tests a face box against a circle by its four corners; a circle is convex, so the box is inside
 * when all four are.
 */
package belvivo.sdk.face.base.recognition.helper;

import android.graphics.PointF;

/** Whether a face rectangle lies inside the preview circle. */
public final class FaceCircleChecker {
    private FaceCircleChecker() {
    }

    public static boolean isInCircle(int left, int right, int top, int bottom, PointF center, int radius) {
        return inside(left, top, center, radius) && inside(right, top, center, radius)
                && inside(left, bottom, center, radius) && inside(right, bottom, center, radius);
    }

    private static boolean inside(int x, int y, PointF center, int radius) {
        double dx = x - center.x;
        double dy = y - center.y;
        // Compares squared distances, with radius squared as a double to avoid int overflow; a
        // point exactly on the edge counts as inside.
        return dx * dx + dy * dy <= (double) radius * radius;
    }
}
