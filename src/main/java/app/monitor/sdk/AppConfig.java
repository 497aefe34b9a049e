/*
 * Holds process-wide reporting settings and the current user in static volatile fields, so each
 * thread reads the latest value written. Nothing checks or defaults the values, so each getter
 * returns null until its setter runs. The user can be set field by field, or all at once through
 * setData, which clears both uid and phone when given null.
 */
package app.monitor.sdk;

/**
 * APM 上报用的应用信息: 应用名、服务名、启动页、上报服务器地址, 以及当前用户 (登录后设置, 退出时清空)
 */
public class AppConfig {

    private static volatile String appName;
    private static volatile String serverName;
    private static volatile String launcherActivity;
    private static volatile String deviceId;
    private static volatile String phone;
    private static volatile String uid;
    private static volatile String uploadHost;

    /** 当前用户 */
    public static class Data {
        /**
         * Plain holder read only by setData. Its values are copied into the static fields, so
         * reassigning a Data field afterwards does not change AppConfig.
         */
        public String uid;
        public String phone;

        public Data() {
        }

        public Data(String uid, String phone) {
            this.uid = uid;
            this.phone = phone;
        }
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String name) {
        appName = name;
    }

    public static String getServerName() {
        return serverName;
    }

    public static void setServerName(String name) {
        serverName = name;
    }

    public static String getLauncherActivity() {
        return launcherActivity;
    }

    public static void setLauncherActivity(String className) {
        launcherActivity = className;
    }

    /** 上报服务器地址, 以 "/" 结尾 */
    public static String getUploadHost() {
        return uploadHost;
    }

    public static void setUploadHost(String host) {
        uploadHost = host;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void setDeviceId(String id) {
        deviceId = id;
    }

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String p) {
        phone = p;
    }

    public static String getUid() {
        return uid;
    }

    /**
     * Writes the same field that getUid reads and that setData overwrites.
     */
    public static void setUserId(String userId) {
        uid = userId;
    }

    /** 设置当前用户; null 表示退出登录 */
    public static void setData(Data data) {
        uid = data == null ? null : data.uid;
        phone = data == null ? null : data.phone;
    }
}
