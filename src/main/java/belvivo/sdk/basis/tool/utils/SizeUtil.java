/*
 * Converts between dp and px with a context's screen density, falling back to the app context and
 * then to the system resources.
 */
package belvivo.sdk.basis.tool.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion with the screen density of the given (or the app's) context.
 */
public class SizeUtil {

    public static int dpToPx(float dp) {
        Context ctx = CommonUtil.getContext();
        float density = ctx != null ? ctx.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values: 10dp at density 2.625 is 26.25 + 0.5,
        // so 26px. Negative values round toward zero, so -10dp at density 2 gives -19.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp, Context context) {
        if (context == null) {
            return dpToPx(dp);
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(float px, Context context) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
