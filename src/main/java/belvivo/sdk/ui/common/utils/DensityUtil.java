/*
 * Converts dp to pixels at the system density, rounding half up: 10 dp at density 2.75 gives 28.
 */
package belvivo.sdk.ui.common.utils;

import android.content.res.Resources;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
