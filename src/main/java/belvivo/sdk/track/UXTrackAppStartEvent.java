/*
 * Holds one app start record as plain fields, each with a getter and setter and no checks, so any
 * value, null included, is stored as given. All fields but log_time and params are strings, even
 * is_new and battery.
 */
package belvivo.sdk.track;

import java.util.Map;

/**
 * App start event; Gson writes the fields under their own (snake_case) names.
 */
class UXTrackAppStartEvent {
    /**
     * Kept as a string, so the sender chooses its text form; nothing here converts it.
     */
    private String is_new;
    private String device_id;
    /**
     * user_account, client_id and uid are separate fields, each filled on its own.
     */
    private String user_account;
    /**
     * coordinate is one string, unlike UXTrackEvent's two Double fields lat and lgt.
     */
    private String coordinate;
    /**
     * logic_type and city_code are free strings; no format is checked.
     */
    private String logic_type;
    private String city_code;
    private String client_id;
    private String uid;
    /**
     * A primitive long, so Gson writes 0 when never set, while a null string field is left out by
     * Gson's default.
     */
    private long log_time;
    /**
     * platform, os_version and app_version are plain strings with no format enforced.
     */
    private String platform;
    private String os_version;
    /**
     * Three independent slots: setting imei does not fill imei1 or imei2.
     */
    private String imei;
    private String imei1;
    private String imei2;
    private String brand;
    private String model;
    private String battery;
    private String shw;
    /**
     * network_type, wifi_name and carrier are independent strings; an empty string is written,
     * unlike null.
     */
    private String network_type;
    private String wifi_name;
    private String carrier;
    private String app_download_channel;
    private String app_version;
    /**
     * The map is held by reference, so later changes by the caller show up in what is written; a
     * null map is left out.
     */
    private Map<String, String> params;
    /**
     * os_lang, login_type and launch_type are free text with no allowed set enforced here.
     */
    private String os_lang;
    private String login_type;
    private String launch_type;

    public String getIs_new() {
        return is_new;
    }

    /**
     * Overwrites any earlier value; the last set before serialization wins.
     */
    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUser_account() {
        return user_account;
    }

    public void setUser_account(String user_account) {
        this.user_account = user_account;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getLogic_type() {
        return logic_type;
    }

    public void setLogic_type(String logic_type) {
        this.logic_type = logic_type;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getLog_time() {
        return log_time;
    }

    /**
     * Takes whatever time base the caller uses; the class does not read a clock.
     */
    public void setLog_time(long log_time) {
        this.log_time = log_time;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei1() {
        return imei1;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getShw() {
        return shw;
    }

    public void setShw(String shw) {
        this.shw = shw;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public void setWifi_name(String wifi_name) {
        this.wifi_name = wifi_name;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public String getApp_download_channel() {
        return app_download_channel;
    }

    public void setApp_download_channel(String app_download_channel) {
        this.app_download_channel = app_download_channel;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getOs_lang() {
        return os_lang;
    }

    public void setOs_lang(String os_lang) {
        this.os_lang = os_lang;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public String getLaunch_type() {
        return launch_type;
    }

    /**
     * Last setter; no method here checks that any field was set before sending.
     */
    public void setLaunch_type(String launch_type) {
        this.launch_type = launch_type;
    }
}
