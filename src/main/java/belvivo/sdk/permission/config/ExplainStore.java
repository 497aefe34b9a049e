/*
 * Remembers in a private preferences file which permissions were explained, and combines that with
 * the system's rationale flag to decide whether to send the user to settings. The static handle is
 * created once, lazily, from whatever activity a public method receives.
 */
package belvivo.sdk.permission.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 记录哪些权限已经说明过（SharedPreferences "ux_permission_explain"）。
 * 说明过且系统不再弹出申请框（用户选了“不再询问”）时，需要引导去设置页。
 */
public final class ExplainStore {

    private static final String SP_NAME = "ux_permission_explain";
    private static SharedPreferences sp;

    private ExplainStore() {
    }

    public static void init(Context context) {
        if (context != null && sp == null) {
            sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    private static SharedPreferences sp(Context context) {
        init(context);
        return sp;
    }

    /**
     * true：该权限已说明过，且系统不会再弹出申请框，应显示去设置页的说明
     */
    public static boolean needExplain(Activity activity, String permission) {
        if (activity == null || permission == null) {
            return false;
        }
        // The permission string is the key; an absent key reads as not yet explained.
        boolean explained = sp(activity).getBoolean(permission, false);
        if (!explained) {
            return false;
        }
        // The SDK check comes first because the rationale call exists only from API 23. Example:
        // explained on API 23 or later with rationale false gives true, with rationale true gives
        // false; below API 23 any explained permission gives true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || !activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void markExplained(Activity activity, String permission) {
        if (activity == null || permission == null) {
            return;
        }
        sp(activity).edit().putBoolean(permission, true).apply();
    }
}
