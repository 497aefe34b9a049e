/*
 * Supplies an application Context that is either set explicitly or looked up lazily through
 * reflection on the platform's ActivityThread; getContext is only an alias.
 */
package belvivo.sdk.driver_utils.common;

import android.content.Context;

public class AppContextHolder {

    private static Context appContext;

    // 未设置时通过反射获取当前 Application
    public static Context getAppContext() {
        if (appContext == null) {
            synchronized (AppContextHolder.class) {
                // Checked twice so only one thread runs the reflective lookup. If the lookup
                // throws, the trace is printed and null is returned, and the next call tries
                // again.
                if (appContext == null) {
                    try {
                        Class<?> activityThread = Class.forName("android.app.ActivityThread");
                        Object currentApp = activityThread.getMethod("currentActivityThread").invoke(activityThread);
                        appContext = (Context) currentApp.getClass().getMethod("getApplication").invoke(currentApp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return appContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * A context set here, even null, replaces any looked-up value. With null, the next get runs
     * the reflective lookup again.
     */
    public static void setAppContext(Context context) {
        appContext = context;
    }


}
