package cn.belvivo.smart_common.config2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.env.cache.EnvManager;

/**
 * Hosts of the app's servers, taken from EnvManager's current environment (env.json entry) when
 * this class is first used; {@link #refresh()} reads them again after the environment changed.
 * The environment's keys: capHost, uploadCapHost, hotfixHost, imWsHost, resourceHost, h5Host,
 * socketHost, socketPort, appKey.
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
        Object env = EnvManager.getCurrentEnv();
        if (env == null) {
            return;
        }
        JSONObject json = (JSONObject) JSON.toJSON(env);
        capHost = value(json, "capHost", capHost);
        CAP_HOST = capHost;
        CAP = capHost;
        BASE_URL = capHost;
        uploadCapHost = value(json, "uploadCapHost", capHost);
        hotfixHost = value(json, "hotfixHost", hotfixHost);
        imWsHost = value(json, "imWsHost", imWsHost);
        resourceHost = value(json, "resourceHost", resourceHost);
        host = value(json, "h5Host", host);
        socketHost = value(json, "socketHost", socketHost);
        String port = json.getString("socketPort");
        if (!TextUtils.isEmpty(port)) {
            try {
                socketPort = Integer.parseInt(port.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        appKey = value(json, "appKey", appKey);
    }

    private static String value(JSONObject json, String key, String old) {
        String v = json.getString(key);
        return TextUtils.isEmpty(v) ? old : v;
    }

    /** Key of this app on the platform APIs (forecast etc.). */
    public static String getAppKey() {
        return appKey;
    }
}
