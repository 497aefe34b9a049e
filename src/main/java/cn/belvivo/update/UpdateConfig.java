/*
 * Keeps the context and app key passed to init and builds update checkers from them;
 * FileDownloader reads the progress interval here to space out its progress reports.
 */
package cn.belvivo.update;

import android.content.Context;

import cn.belvivo.update.core.UXAppUpdateNew;

public class UpdateConfig {

    private static Context context;
    private static String appKey;
    /**
     * Milliseconds between two download progress reports.
     */
    private static long progressInterval = 100;

    public static long getProgressInterval() {
        return progressInterval;
    }

    /**
     * @param context application context
     * @param appKey  app key
     */
    public static void init(Context context, String appKey) {
        // A null context keeps the earlier value; otherwise the application context is stored so
        // no activity is held statically.
        if (context != null) {
            UpdateConfig.context = context.getApplicationContext();
        }
        UpdateConfig.appKey = appKey;
    }


    public static UXAppUpdateNew createUpdater() {
        return new UXAppUpdateNew(context, appKey);
    }

}
