/*
 * Returns the screen width and height in pixels from the system-wide Resources, so callers need no
 * Context to ask for them.
 */
package belvivo.sdk.ui.common.util;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** 屏幕宽度（px） */
    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /** 屏幕高度（px） */
    public static int getHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
