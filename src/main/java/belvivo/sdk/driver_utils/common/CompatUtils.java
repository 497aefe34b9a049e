/*
 * Wraps API-level branching for four jobs: choosing an external directory, bringing the tracked
 * Activity's task to the front, locking portrait orientation and starting a service.
 * getExternalDir and bringTaskToFront read AppContextHolder and ActivityTracker, so those must be
 * set up for a useful result.
 */
package belvivo.sdk.driver_utils.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;

import belvivo.sdk.log.LogFacade;

import java.io.File;

public class CompatUtils {

    public static File getExternalDir() {
        // From API 29 on, this returns the app's own external files directory through the
        // application context; earlier levels get the shared external storage root.
        if (isAndroidQOrLater()) {
            return AppContextHolder.getAppContext().getExternalFilesDir(null);
        } else {

            return Environment.getExternalStorageDirectory();
        }
    }

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static void bringTaskToFront(Context context) {
        try {
            // Nothing happens when no Activity is tracked. Any exception while moving the task is
            // logged and swallowed.
            if (ActivityTracker.getInstance().getActivity() != null) {
                int taskId = ActivityTracker.getInstance().getActivity().getTaskId();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_WITH_HOME);
            }
        } catch (Exception e) {
            LogFacade.error("CompatUtils", "moveTaskToFront Exception " + e);
        }
    }


    /**
     * 除 Android 8.0/8.1 外锁定竖屏
     */
    public static void lockPortrait(Activity activity) {
        // API 26 and 27 are excluded; on every other level the Activity is asked for portrait
        // orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void startServiceCompat(Context context, Intent intent) {
        // From API 26 on, the service is started as a foreground service, which the service must
        // then promote itself to within the platform's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
