package cn.belvivo.smart_common.config2;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.env.Dto.EnvConfigDto;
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
        EnvConfigDto env = EnvManager.getCurrentEnv();
        if (env != null) {
            if (env.getAppId() != null) {
                appId = env.getAppId();
            }
            if (env.getSdkKey() != null) {
                sdkKey = env.getSdkKey();
            }
        }
    }
}
