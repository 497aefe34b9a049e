/*
 * Holds one environment's settings as read from JSON: its name, whether it is the live one, the
 * host of each server and the app's keys. Fastjson binds each JSON key through the matching field
 * and setter, so renaming one changes which key is read. toString prints the name, flag and hosts
 * but none of the keys.
 */
package belvivo.sdk.env.Dto;

/**
 * 一个运行环境（env.json / test_env.json 的一项）：名称、是否线上，以及各服务的地址。
 * 字段名即 JSON key（fastjson）。
 */
public class EnvConfigDto {
    private String envName;
    /**
     * Stays false when the JSON has no release key.
     */
    private boolean release;
    /** 业务接口（网关）地址 */
    private String capHost;
    /** 上传接口地址 */
    private String uploadCapHost;
    /** 热修复接口地址 */
    private String hotfixHost;
    /** IM websocket 地址 */
    private String imWsHost;
    /** 静态资源地址 */
    private String resourceHost;
    /** H5 页面地址 */
    private String h5Host;
    /** 长连接（推送）服务器 */
    private String socketHost;
    /**
     * Kept as a string and printed after socketHost as host:port; nothing here checks that it is
     * numeric.
     */
    private String socketPort;
    /**
     * appKey, appId and sdkKey are plain strings and are the only fields toString leaves out.
     */
    private String appKey;
    private String appId;
    private String sdkKey;

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public boolean isRelease() {
        return release;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    public String getCapHost() {
        return capHost;
    }

    public void setCapHost(String capHost) {
        this.capHost = capHost;
    }

    public String getUploadCapHost() {
        return uploadCapHost;
    }

    public void setUploadCapHost(String uploadCapHost) {
        this.uploadCapHost = uploadCapHost;
    }

    public String getHotfixHost() {
        return hotfixHost;
    }

    public void setHotfixHost(String hotfixHost) {
        this.hotfixHost = hotfixHost;
    }

    public String getImWsHost() {
        return imWsHost;
    }

    public void setImWsHost(String imWsHost) {
        this.imWsHost = imWsHost;
    }

    public String getResourceHost() {
        return resourceHost;
    }

    public void setResourceHost(String resourceHost) {
        this.resourceHost = resourceHost;
    }

    public String getH5Host() {
        return h5Host;
    }

    public void setH5Host(String h5Host) {
        this.h5Host = h5Host;
    }

    public String getSocketHost() {
        return socketHost;
    }

    public void setSocketHost(String socketHost) {
        this.socketHost = socketHost;
    }

    public String getSocketPort() {
        return socketPort;
    }

    public void setSocketPort(String socketPort) {
        this.socketPort = socketPort;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSdkKey() {
        return sdkKey;
    }

    public void setSdkKey(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    @Override
    public String toString() {
        // Each line is "name: value"; a missing value prints as null, e.g. "h5Host: null", and a
        // missing port gives "socketHost: host:null".
        return "envName: " + envName
                + "\nrelease: " + release
                + "\ncapHost: " + capHost
                + "\nuploadCapHost: " + uploadCapHost
                + "\nhotfixHost: " + hotfixHost
                + "\nimWsHost: " + imWsHost
                + "\nresourceHost: " + resourceHost
                + "\nh5Host: " + h5Host
                + "\nsocketHost: " + socketHost + ":" + socketPort;
    }
}
