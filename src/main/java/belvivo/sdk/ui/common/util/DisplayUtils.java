/*
 * Reads the screen width and height in pixels from the display metrics of the given Context's
 * resources.
 */
package belvivo.sdk.ui.common.util;

import android.content.Context;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
