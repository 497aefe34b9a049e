package cn.belvivo.smart_common.config2;

import android.text.TextUtils;

import belvivo.sdk.env.Dto.EnvConfigDto;
import belvivo.sdk.env.cache.EnvManager;

/**
 * Hosts of the app's servers, taken from EnvManager's current environment (env.json entry) when
 * this class is first used; {@link #refresh()} reads them again after the environment changed.
 */
public class ServerConfig {

    /** Main API host (gateway). */
    public static String capHost = "";
    /** Same host as capHost, under the names other modules use. */
    public static String CAP_HOST = "";
    public static String CAP = "";
    public static String BASE_URL = "";
    /** Upload API host (files, logs, locations). */
    public static String uploadCapHost = "";
    /** Patch (hotfix) server host. */
    public static String hotfixHost = "";
    /** Chat websocket host. */
    public static String imWsHost = "";
    /** Static resource host. */
    public static String resourceHost = "";
    /** H5 pages host. */
    public static String host = "";
    /** Long-connection (push) server. */
    public static String socketHost = "";
    public static int socketPort;

    private static String appKey = "";

    static {
        refresh();
    }

    /** Reads the hosts of EnvManager's current environment; keeps the old values if there is none. */
    public static synchronized void refresh() {
        EnvConfigDto env = EnvManager.getCurrentEnv();
        if (env == null) {
            return;
        }
        capHost = value(env.getCapHost(), capHost);
        CAP_HOST = capHost;
        CAP = capHost;
        BASE_URL = capHost;
        uploadCapHost = value(env.getUploadCapHost(), capHost);
        hotfixHost = value(env.getHotfixHost(), hotfixHost);
        imWsHost = value(env.getImWsHost(), imWsHost);
        resourceHost = value(env.getResourceHost(), resourceHost);
        host = value(env.getH5Host(), host);
        socketHost = value(env.getSocketHost(), socketHost);
        String port = env.getSocketPort();
        if (!TextUtils.isEmpty(port)) {
            try {
                socketPort = Integer.parseInt(port.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        appKey = value(env.getAppKey(), appKey);
    }

    private static String value(String v, String old) {
        return TextUtils.isEmpty(v) ? old : v;
    }

    /** Key of this app on the platform APIs (forecast etc.). */
    public static String getAppKey() {
        return appKey;
    }
}
