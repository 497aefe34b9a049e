/*
 * Carries the settings for a patch-info request: the base URL, a second path that defaults to
 * HotfixConfig.getPatchPath, the field map sent to the server and the app version code, which
 * HotfixManager compares with the stored one.
 */
package belvivo.sdk.hotfix.manager;

import java.util.Map;

/**
 * 透传给服务端的公共信息在这里
 */

public class HotfixParam {
    private String baseUrl;
    private String secondUrl;
    /**
     * Must be set to a non-null mutable map before execute(), because HotfixManager adds default
     * keys to it in place.
     */
    private Map<String, String> paramsMap;

    @Deprecated
    private String appVersion;
    /**
     * 调用者需要传入的 versionCode。
     */
    private String appVersionCode;


    public HotfixParam() {
        // Only a default; there is no setter, so every instance uses this path.
        this.secondUrl = HotfixConfig.getPatchPath;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public Map<String, String> getParamsMap() {
        return paramsMap;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setParamsMap(Map<String, String> paramsMap) {
        this.paramsMap = paramsMap;
    }

    @Override
    public String toString() {
        // Logged by SetupSuccessReporter when reporting.
        return "HotfixParam{" +
                "baseUrl='" + baseUrl + '\'' +
                ", secondUrl='" + secondUrl + '\'' +
                ", paramsMap=" + paramsMap +
                ", appVersion='" + appVersion + '\'' +
                ", appVersionCode='" + appVersionCode + '\'' +
                '}';
    }
}
