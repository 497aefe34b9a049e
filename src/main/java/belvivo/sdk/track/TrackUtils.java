/*
 * Static helpers for the tracker: a server-time clock, device readings, JSON, process checks and
 * error forwarding. setServerTime anchors server time to SystemClock.elapsedRealtime and persists
 * the anchor in the ux_track preferences; getServerTimeMillis restores that anchor once per
 * process and uses it only if wall-clock and elapsed time have moved together since the sync. The
 * device readers catch their own exceptions and return null, an empty string or a last known value
 * instead of throwing. timeSyncState is 0 before the restore check, 1 after a failed check and 2
 * when server time is usable.
 */
package belvivo.sdk.track;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.MobileInfoUtils;
import belvivo.sdk.basis.tool.utils.NetUtils;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.log.XLogger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Map;

class TrackUtils {

    /**
     * HTML escaping is disabled, so characters such as <, > and & are written literally in the
     * JSON.
     */
    private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static long serverTime = 0;
    private static long elapsedAtSync;

    private static int batteryLevel = -1;
    private static BroadcastReceiver batteryReceiver;
    private static SharedPreferences prefs;
    private static int timeSyncState;

    protected static long getServerTimeMillis() {
        synchronized (TrackUtils.class) {
            // The restore check runs only once per process; after a failed check, device time is
            // used until setServerTime is called.
            if (timeSyncState == 0) {
                timeSyncState = 1;
                long offset = 0;
                if (TrackUtils.getPrefs() != null) {
                    serverTime = TrackUtils.getPrefs().getLong("service_unix_time", 0);
                    elapsedAtSync = TrackUtils.getPrefs().getLong("elapsed_real_time", 0);
                    offset = TrackUtils.getPrefs().getLong("current_time_millis_offset", 0);
                }
                boolean hasSynced = serverTime != 0 && elapsedAtSync != 0;
                if (hasSynced) {
                    long time = System.currentTimeMillis();
                    long elapsed = SystemClock.elapsedRealtime();
                    // 手机时间的变化和服务器时间的变化差距不能大于2毫秒
                    hasSynced = Math.abs((elapsed - elapsedAtSync) - (time + offset - serverTime)) < 2;
                }
                if (hasSynced)
                    timeSyncState = 2;
            }
        }
        if (timeSyncState == 2)
            return SystemClock.elapsedRealtime() - elapsedAtSync + serverTime;
        return System.currentTimeMillis();
    }

    public static int readBatteryLevel(Context context) {
        // From API 22 the capacity is read on every call; a failed read keeps and returns the
        // previous value.
        if (Build.VERSION.SDK_INT > 21) {
            try {
                BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
                batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } catch (Exception ex) {
            }
        } else if (batteryReceiver == null) {
            // Older versions register one receiver for the whole process; the returned level is
            // whatever the last broadcast set, or -1 if none has been handled.
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int rawLevel = intent.getIntExtra("level", -1);
                    int scale = intent.getIntExtra("scale", -1);
                    batteryLevel = -1;
                    if (rawLevel >= 0 && scale > 0) {
                        // Example: level 45 with scale 50 gives (45 * 100) / 50 = 90 percent;
                        // integer division drops any fraction.
                        batteryLevel = (rawLevel * 100) / scale;
                    }
                }
            };
            IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, batteryFilter);
        }
        return batteryLevel;
    }

    @SuppressLint("MissingPermission")
    public static String getImei(Context context, int slot) {
        // API 29 and later always get null; below that any exception also yields null.
        if (Build.VERSION.SDK_INT >= 29) return null;
        String value = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    value = telephony.getImei(slot);
                } else {
                    if (slot != 0) {
                        // Below API 26 a non-zero slot is read through reflection, while slot 0
                        // uses getDeviceId.
                        value = (String) telephony.getClass().getMethod("getImei", int.class).invoke(telephony, slot);
                    } else {
                        value = telephony.getDeviceId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return value;
    }


    protected static void setServerTime(long serviceTime) {
        // Without an application context the value is neither applied nor saved.
        if (UXTrack.getContext() == null)
            return;
        String timeString = "";
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z");
        timeString = fmt.format(serviceTime);
        XLogger.info("UXTrack", "setServerTime server_time : " + timeString);

        synchronized (TrackUtils.class) {
            serverTime = serviceTime;
            elapsedAtSync = SystemClock.elapsedRealtime();
            long currentTime = System.currentTimeMillis();
            //手机时间和服务器时间差
            long offset = serverTime - currentTime;
            // Setting state 2 makes the new anchor used at once, even if the earlier restore check
            // failed.
            timeSyncState = 2;
            // apply writes the three values asynchronously; getServerTimeMillis reads them only on
            // its first call in a later process.
            if (TrackUtils.getPrefs() != null) {
                //保存服务器时间
                TrackUtils.getPrefs().edit().putLong("service_unix_time", serverTime)
                        .putLong("elapsed_real_time", elapsedAtSync)
                        .putLong("current_time_millis_offset", offset)
                        .apply();
            }
        }
    }

    /**
     * SharedPreferences
     */
    public static SharedPreferences getPrefs() {
        // Cached after the first success; a null context returns null and the lookup is retried on
        // the next call.
        if (prefs == null) {
            Context ctx = UXTrack.getContext();
            if (ctx == null)
                return null;
            prefs = ctx.getSharedPreferences("ux_track", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    /**
     * 判断是否为弱网络
     * return false:非弱网 true:弱网络
     */
    public static boolean isWeakNetwork() {
        boolean flag = false;
        try {
            String networkTypeName = NetUtils.getNetworkTypeName(UXTrack.getContext());
            // Disconnected, WAP, 2G and 3G types count as weak; any exception counts as not weak.
            if (TextUtils.equals(networkTypeName,"disconnect") || TextUtils.equals(networkTypeName,"wap") ||
                    TextUtils.equals(networkTypeName,"2g") || TextUtils.equals(networkTypeName,"3g")) {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * create json string
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String getSimOperator(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        } catch (Exception ex) {}
        return null;
    }

    public static String getAppVersion() {
        try {
            return VersionUtils.getVersionName(UXTrack.getContext());
        } catch (Exception ex) {}
        return null;
    }

    public static String getWifiSsid() {
        String value = null;
        try {
            value = MobileInfoUtils.getConnectWifiSsid(UXTrack.getContext());
        } catch (Exception ex) {}
        // Unlike the other readers, returns an empty string rather than null when the SSID is
        // unknown.
        return value != null ? value : "";
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static <V> boolean isEmptyMap(Map<?, V> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMainProcess() {
        // Uses the context from CommonUtil rather than UXTrack's, so it works before UXTrack has a
        // context.
        return ProcessUtil.isMainProcess(CommonUtil.getContext());
    }

    public static void reportError(Throwable e) {
        // Errors are dropped when no callback is configured.
        if (UXTrack.getConfig().getErrorCallback() != null) {
            UXTrack.getConfig().getErrorCallback().onError(e);
        }
    }
}
