package belvivo.sdk.basis.tool.utils;

import android.content.Context;

public class StatusBarUtils {

    /** Status bar height in px from the system dimen, 0 when unknown. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
