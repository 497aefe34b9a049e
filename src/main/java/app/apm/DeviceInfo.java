/*
 * Static helpers that report device and process facts for the monitoring code: model, OS and app
 * version, battery level, memory use, device id, and whether this is the app's main process.
 * Several values are computed on first request and kept in static fields. isMainProcess caches its
 * answer in a three-state field after matching the running process name against the package name.
 * Date formatting goes through a per-pattern ThreadLocal cache, so each thread reuses its own
 * SimpleDateFormat, which is not thread-safe to share.
 */
package app.apm;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import app.monitor.sdk.AppConfig;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfo {

    /**
     * Model, version name and OS release are filled lazily by their getters and recomputed while
     * empty.
     */
    private static String deviceModel;
    private static String customDeviceId;
    private static String versionName;
    private static String osVersion;

    //0:未确定，1:main进程,2:非main进程
    private static int mainProcessState;

    //全局缓存SimpleDateFormat，key为format，value为SimpleDateFormat
    private static Map<String, ThreadLocal<SimpleDateFormat>> formatCache = new ConcurrentHashMap<>();
    /**
     * Serializes creation of new cache entries in getDateFormat so two threads can't install
     * different ThreadLocals for one pattern.
     */
    private static final Object lock = new Object();

    public static String formatDate(long time, String format) {
        SimpleDateFormat sdf = getDateFormat(format);
        // The long is boxed, and DateFormat formats a Number as epoch milliseconds.
        return sdf.format(time);
    }

    private static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Bytes of memory the system reports as available.
        return mi.availMem;
    }

    /**
     * Stays -1 until a reading succeeds.
     */
    private static int batteryLevel = -1;
    private static BroadcastReceiver batteryReceiver;

    /**
     * Above LOLLIPOP the capacity is read on every call, and a failure keeps the previous value.
     * On older versions the first call registers one receiver and returns the stored level, which
     * changes only when that receiver's onReceive runs, so it can still be -1.
     */
    public static int getBatteryLevel(Context context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = null;
            try {
                batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Exception e) {

            }
        } else if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int level = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    batteryLevel = -1;
                    // Example: level 45 with scale 100 gives 45, and level 3 with scale 5 gives
                    // 60; a missing extra or a zero scale leaves -1.
                    if (level >= 0 && scale > 0) {
                        batteryLevel = (level * 100) / scale;
                    }
                }
            };
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, batteryFilter);
        }
        return batteryLevel;
    }

    public static String getCustomDeviceId() {
        return customDeviceId;
    }

    /**
     * First looks for this pid among the running app processes. If it isn't found or the lookup
     * throws, it reads /proc/<pid>/cmdline and accepts that name only if it contains the package
     * name; otherwise the result is null.
     */
    private static String getCurrentProcessName(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am.getRunningAppProcesses() != null) {
                int pid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
                    if (processInfo.pid == pid) {
                        String processName = processInfo.processName;
                        if (!TextUtils.isEmpty(processName)) {
                            return processName;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String processName = readProcessCmdline(android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName) && processName.contains(context.getPackageName())) {
            return processName;
        }

        return null;
    }

    public static String getDeviceId() {
        // A device id from AppConfig wins; otherwise DeviceUtil.getRandomId supplies one on every
        // call, since nothing is stored here.
        if (!TextUtils.isEmpty(AppConfig.getDeviceId())) {
            return AppConfig.getDeviceId();
        }
        return DeviceUtil.getRandomId();
    }

    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.BRAND + " " + Build.MODEL;
        }
        return deviceModel;
    }

    private static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // trim also removes the NUL characters that terminate cmdline entries, since
            // String.trim strips every char up to a space.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Double-checked lookup: the lock is taken only when a pattern is missing, and a second get
     * inside it avoids creating a duplicate entry. Each thread then lazily builds its own
     * formatter in the default locale.
     */
    private static SimpleDateFormat getDateFormat(final String pattern) {
        ThreadLocal<SimpleDateFormat> tl = formatCache.get(pattern);
        if (tl == null) {
            synchronized (lock) {
                tl = formatCache.get(pattern);
                if (tl == null) {
                    tl = new ThreadLocal<SimpleDateFormat>() {
                        @Override
                        protected SimpleDateFormat initialValue() {
                            return new SimpleDateFormat(pattern, Locale.getDefault());
                        }
                    };
                    formatCache.put(pattern, tl);
                }
            }
        }
        return tl.get();
    }

    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    public static String getMemoryInfo(Context context) {
        try {
            FileReader localFileReader = new FileReader("/proc/meminfo");
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8 * 256);
            String line = localBufferedReader.readLine();
            int index = line.indexOf("MemTotal:");
            line = line.substring(index);
            localBufferedReader.close();
            // Every non-digit is stripped from the first meminfo line, leaving MemTotal in kB;
            // availMem is converted from bytes to kB to match.
            long memTotal = Integer.parseInt(line.replaceAll("\\D+", ""));
            long memFree = getAvailableMemory(context) / 1024;
            long memUsed = memTotal - memFree;
            // Example: MemTotal 4000000 kB and 1000000 kB available give 3000000 kB used, so the
            // result is "976M（75%）".
            return memFree / 1024 + "M" + "（" + (int) (((float) memUsed / (float) memTotal) * 100) + "%）";
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Fallback used only when reading /proc/meminfo throws IOException.
        return "0M（0%）";
    }

    public static String getAppVersion() {
        if (TextUtils.isEmpty(versionName)) {
            try {
                versionName = VersionUtils.getVersionName(ApmEnvironment.getContext());
            } catch (Exception e) {
                e.printStackTrace();
                // The empty result is not cached, so the next call tries to read the version
                // again.
                return "";
            }
        }
        return versionName;
    }

    public static boolean isEmptyCollection(Collection mCollection) {
        return mCollection == null || mCollection.isEmpty();
    }

    public static <V> boolean isEmptyMap(Map mMap) {
        return mMap == null || mMap.isEmpty();
    }

    public static boolean isMainProcess() {
        // 1 or 2 is returned from the cache; 0 means not yet checked.
        if (mainProcessState > 0) {
            return mainProcessState == 1;
        }

        // A null process name never equals the package name, so an unresolved process is cached as
        // non-main.
        if (!TextUtils.equals(ApmEnvironment.getContext().getPackageName(), getCurrentProcessName(ApmEnvironment.getContext()))) {
            mainProcessState = 2;
        } else {
            mainProcessState = 1;
        }
        return mainProcessState == 1;
    }

    public static void reportException(final Throwable e) {
        // Forwards only when ApmEnvironment has an exception handler; otherwise the throwable is
        // ignored.
        if (ApmEnvironment.getExceptionHandler() != null) {
            ApmEnvironment.getExceptionHandler().onException(e);
        }
    }

    /**
     * ApmReporter sets this to the class name of each activity as it is created.
     */
    public static void setCustomDeviceId(String id) {
        customDeviceId = id;
    }
}
