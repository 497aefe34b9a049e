/*
 * Starts the hotfix manager once per process with parameters that describe this install. The map
 * holds the package name as appKey, the stored version code, the SDK level, a fixed device type
 * and the stored city code. It is wrapped in a HotfixParam together with the hotfix host and the
 * runtime version code, and then handed to HotfixManager.
 */
package cn.belvivo.smart_common.utils;

import android.os.Build;

import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.hotfix.manager.HotfixManager;
import belvivo.sdk.hotfix.manager.HotfixParam;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config2.ServerConfig;

import java.util.HashMap;
import java.util.Map;

public class HotfixUtil {

    private static boolean initialized;

    /**
     * Runs at most once per process after a successful pass. If execute throws, the flag stays
     * false and a later call retries.
     */
    public static void initHotfix() {
        if(initialized){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("appKey", AppContextHolder.getAppContext().getPackageName());
        // This version code comes from AppPreferences.
        params.put("appVersionCode", "" + AppPreferences.getVersionCode());
        params.put("osVersion", "" + Build.VERSION.SDK_INT);
        params.put("deviceType", "android");
        params.put("cityCode", AppPreferences.getCityCode());

        HotfixParam hotfixParam = new HotfixParam();
        // This version code is read from the installed package through VersionUtils, separately
        // from the appVersionCode in the map.
        hotfixParam.setAppVersionCode("" + VersionUtils.getVersionCode(AppContextHolder.getAppContext()));
        hotfixParam.setBaseUrl(ServerConfig.hotfixHost);
        hotfixParam.setParamsMap(params);
        HotfixManager.getInstance(AppContextHolder.getAppContext()).execute(hotfixParam);

        initialized = true;
    }
}
