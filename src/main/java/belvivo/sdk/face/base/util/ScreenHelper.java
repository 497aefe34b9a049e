package belvivo.sdk.face.base.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The screen's width in pixels, read once from an activity. */
public final class ScreenHelper {
    public static int screenWidth;
    public static int screenHeight;

    private ScreenHelper() {
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
