package belvivo.sdk.basis.tool.utils;

import android.content.Context;

import belvivo.sdk.driver_utils.common.AppContextHolder;

/**
 * Application context and small unit helpers shared by the SDK modules.
 */
public class CommonUtil {
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /** The application context: the one given to init, else the running Application. */
    public static Context getContext() {
        if (context == null) {
            context = AppContextHolder.getAppContext();
        }
        return context;
    }

    public static int dpToPx(float dp, Context ctx) {
        return SizeUtil.dpToPx(dp, ctx);
    }

    public static int dpToPx(float dp) {
        return SizeUtil.dpToPx(dp);
    }
}
