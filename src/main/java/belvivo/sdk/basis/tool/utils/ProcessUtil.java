/*
 * Names the current process and tells whether it is the app's main one.
 */
package belvivo.sdk.basis.tool.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        // On API 28 and up, the name comes straight from Application. Below that, the
        // running-process list is scanned for this pid, giving null when the context is null or no
        // entry matches.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /** true in the process named like the package (or when the name can't be found). */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return true;
        }
        String name = getCurrentProcessName(context);
        // A process named after the package plus a suffix, e.g. "<package>:push", is not main; an
        // unknown name counts as main.
        return name == null || name.equals(context.getPackageName());
    }
}
