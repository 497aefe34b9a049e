package belvivo.sdk.book_center.util;

import android.content.Context;

/**
 * Size conversion for the book center screens.
 */
public class CommonUtil {

    public static int dpToPx(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
