/*
 * Immutable holder for device details: the constructor sets all ten fields, and there are only
 * getters, so values cannot change after construction.
 */
package belvivo.sdk.webview.handler.bean;

/**
 * nativeGetDeviceInfo 的结果
 */
public class JsBridgeDeviceInfoDto {
    /** 平台：2 为 Android */
    private String platform;
    private String model;
    private String brand;
    private String deviceId;
    private String randomId;
    private String versionName;
    private String osVersion;
    private String networkType;
    /** 状态栏高度（px） */
    private float statusBarHeight;
    /**
     * Stored exactly as passed; no unit conversion happens here, so statusBarHeight stays in px as
     * given.
     */
    private float density;

    /**
     * Ten arguments in a fixed order, eight of them String. Swapping two arguments of the same
     * type still compiles but swaps the reported values.
     */
    public JsBridgeDeviceInfoDto(String platform, String model, String brand, String deviceId, String randomId,
                                 String versionName, String osVersion, String networkType,
                                 float statusBarHeight, float density) {
        this.platform = platform;
        this.model = model;
        this.brand = brand;
        this.deviceId = deviceId;
        this.randomId = randomId;
        this.versionName = versionName;
        this.osVersion = osVersion;
        this.networkType = networkType;
        this.statusBarHeight = statusBarHeight;
        this.density = density;
    }

    public String getPlatform() {
        return platform;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRandomId() {
        return randomId;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getNetworkType() {
        return networkType;
    }

    public float getStatusBarHeight() {
        return statusBarHeight;
    }

    public float getDensity() {
        return density;
    }
}
