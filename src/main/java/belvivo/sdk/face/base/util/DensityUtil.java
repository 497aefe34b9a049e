/*
 * Converts dp to pixels with the system display density, rounding half up; e.g. 10 dp at 2.75
 * gives 27.5 + 0.5, so 28 px.
 */
package belvivo.sdk.face.base.util;

import android.content.res.Resources;

/** dp to pixels on the device's screen. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }
}
