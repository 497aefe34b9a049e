/*
 * Supplies device facts to the SDK: install ids, channel, network kind and screen size. Each
 * method reads the context from init, else CommonUtil's context. Ids the system doesn't supply are
 * generated once and kept in the private "basis_device" preferences, so repeated calls return the
 * same value.
 */
package belvivo.sdk.basis.tool.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts: ids (kept in the app's preferences once made), screen size, channel, network.
 */
public class DeviceUtil {
    private static final String PREFS = "basis_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_RANDOM_ID = "random_id";
    private static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    /**
     * The context set by init wins; before init the shared application context is used, and a null
     * here makes callers return their empty defaults.
     */
    private static Context ctx() {
        return context != null ? context : CommonUtil.getContext();
    }

    /**
     * Returns "" without a context. Otherwise it reads key and, when the value is missing or
     * empty, stores a new UUID with the dashes removed (32 hex characters). apply writes to disk
     * in the background, but the preferences already hold the value for the next read.
     */
    private static String storedId(String key) {
        Context c = ctx();
        if (c == null) {
            return "";
        }
        SharedPreferences sp = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(key, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(key, id).apply();
        }
        return id;
    }

    /** Stable id of this install: the Android id, or a generated id kept in preferences. */
    public static String getDeviceId() {
        String androidId = getAndroidId();
        // An empty Android id, or this one fixed value, falls back to the id stored under
        // device_id.
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equals(androidId)) {
            return androidId;
        }
        return storedId(KEY_DEVICE_ID);
    }

    /** A random id made once per install. */
    public static String getRandomId() {
        return storedId(KEY_RANDOM_ID);
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        Context c = ctx();
        if (c == null) {
            return "";
        }
        try {
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** IMEI can't be read by apps on current Android: the device id stands for it. */
    public static String getIMEI() {
        return getDeviceId();
    }

    /** Channel from the manifest meta-data "UMENG_CHANNEL"/"CHANNEL", else "official". */
    public static String getChannelName() {
        Context c = ctx();
        if (c != null) {
            try {
                ApplicationInfo info = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null) {
                    // CHANNEL is looked up before UMENG_CHANNEL; String.valueOf turns a numeric
                    // meta-data value such as 1001 into "1001".
                    Object ch = info.metaData.get("CHANNEL");
                    if (ch == null) {
                        ch = info.metaData.get("UMENG_CHANNEL");
                    }
                    if (ch != null) {
                        return String.valueOf(ch);
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Also reached when there is no context, no meta-data, or the package lookup throws.
        return "official";
    }

    public static String getNetworkType() {
        return NetUtils.getNetworkTypeName(ctx());
    }

    private static DisplayMetrics metrics() {
        Context c = ctx();
        // Without a context, the system resources' display metrics are used.
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    /** Screen width in px. */
    public static int getWidth() {
        return metrics().widthPixels;
    }

    /** Screen height in px. */
    public static int getHeight() {
        return metrics().heightPixels;
    }
}
