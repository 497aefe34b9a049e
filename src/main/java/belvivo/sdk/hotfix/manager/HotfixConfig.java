/*
 * Holds static, mutable settings: a retry count and the server paths for fetching patch info and
 * reporting setup success.
 */
package belvivo.sdk.hotfix.manager;

public class HotfixConfig {

    public static int retryCount = 3;

    /**
     * 拿补丁信息的 URL
     */
    public static String getPatchPath = "hot-patch-service/getPatch2";

    /**
     * 成功后回调的 URL
     */
    public static String setupSuccessPath = "/hot-patch-service/setupSuccess2";
}
