/*
 * Process control helpers. One asks the system to kill background processes reported as running,
 * except the app's main process. The other kills the current process outright.
 */
package cn.belvivo.smart_common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

import belvivo.sdk.log.LogFacade;

public class ProcessUtils {

    public static void killOtherProcesses(Context context) {
        if (context == null) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

        // Each reported process whose name differs from the application's main process name is
        // logged and then passed to killBackgroundProcesses.
        String myPkgName = context.getApplicationInfo().processName;
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfoList) {
            String pname = processInfo.processName;
            if (!pname.equals(myPkgName)) {
                LogFacade.error("ProcessUtils", "Killed -->" + "PID:" + processInfo.pid + "--ProcessName:" + pname);
                activityManager.killBackgroundProcesses(pname);
            }
        }
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

}
