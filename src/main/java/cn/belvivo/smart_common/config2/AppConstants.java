package cn.belvivo.smart_common.config2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.env.cache.EnvManager;

/**
 * Identity of this app on the platform: app code, app id / sdk key of the current environment,
 * version name of the installed package.
 */
public class AppConstants {
    /** Platform code of the driver app. */
    public static final String APP_CODE = "smarttaxi_driver";

    public static String appId = "";
    public static String sdkKey = "";
    public static String appVersion = "";

    static {
        appVersion = VersionUtils.getVersionName(CommonUtil.getContext());
        Object env = EnvManager.getCurrentEnv();
        if (env != null) {
            JSONObject json = (JSONObject) JSON.toJSON(env);
            if (json.getString("appId") != null) {
                appId = json.getString("appId");
            }
            if (json.getString("sdkKey") != null) {
                sdkKey = json.getString("sdkKey");
            }
        }
    }
}
