/*
 * Stores the app's settings as key-value pairs in one static store that init opens. Each setting
 * has a typed getter and setter pair that shares a fixed key, and the getter returns a default
 * when the key has never been written. Some values are kept as JSON through fastjson and parsed
 * back into DTOs on read. Several keys have the current driver number appended, so each driver has
 * a separate entry. The later blocks are aliases that forward to earlier methods, so both names
 * read and write the same key.
 */
package cn.belvivo.smart_common.base;

import android.content.Context;
import android.text.TextUtils;

import belvivo.sdk.cache.MmkvPreferences;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.DTO.PayWayDTO;
import cn.belvivo.smart_common.DTO.VoiceConfig;

import com.alibaba.fastjson.JSON;

/**
 * 应用配置
 */
@SuppressWarnings("JavaDoc")
public class AppPreferences {
    /**
     * Null until init runs. Every accessor below dereferences it without a check, so calling any
     * of them before init throws a NullPointerException.
     */
    private static MmkvPreferences store;

    public static void init(Context context){
        // Only the first call opens the store. Later calls keep the existing instance and ignore
        // the context they pass.
        if (store==null) {

            // The library is initialized with the context before the named store is opened from
            // it.
            MmkvPreferences.initialize(context);
            store = MmkvPreferences.openInMode("APPCONFIG_SP_DRIVER_v3_mmkv", 2);
        }
    }

    /**
     * 基础配置
     */
    public static void putBooleanRaw(String key, boolean value) {
        // The raw setters accept any key the caller picks, so they can overwrite a typed setting
        // whose key matches. For example, putBooleanRaw("sp_autorun", true) has the same effect as
        // setAutorun(true).
        store.putBoolean(key, value);
    }

    public static void putStringRaw(String key, String value) {
        store.putString(key, value);
    }

    /**
     * Generic read for a caller-chosen key. The given default comes back when that key has never
     * been written.
     */
    public static String getString(String key, String defValue) {
        return store.getString(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public static String getMyAccountUiCache() {
        return store.getString("SP_MY_ACOUNT_UI_CACHE", "");
    }

    public static void setMyAccountUiCache(String config) {
        store.edit().putString("SP_MY_ACOUNT_UI_CACHE", config).commit();
    }

    public static void clearWebviewCache(){
        store.edit().putBoolean("remove_webview_cache", true);
    }


    /**
     * False when the remove_webview_cache flag was never stored.
     */
    public static boolean isRemoveWebviewCache(){
        return store.getBoolean("remove_webview_cache", false);
    }

    public static void setVersionCode(int code) {
        store.edit().putInt("version_code", code).commit();
    }

    /**
     * 0 means no version code has been saved yet.
     */
    public static int getVersionCode() {
        return store.getInt("version_code", 0);
    }

    public static void setVersionName(String name) {
        store.edit().putString("version_name", name).commit();
    }

    public static String getVersionName() {
        // The default is the literal text "is null", not null, so a missing name can't be detected
        // with a null check.
        return store.getString("version_name", "is null");
    }

    public static void setAutorun(boolean autorun) {
        store.edit().putBoolean("sp_autorun", autorun).commit();
    }

    public static boolean isAutorun() {
        return store.getBoolean("sp_autorun", false);
    }

    public static void setNaviVoiceSetting(boolean val) {
        store.edit().putBoolean("sp_navi_voice_setting", val).apply();
    }

    public static boolean isNaviVoiceSetting() {
        return store.getBoolean("sp_navi_voice_setting", false);
    }

    public static void setSctxNaviVoiceSetting(boolean val) {
        store.edit().putBoolean("sp_sctxnavi_voice_setting", val).apply();
    }

    /**
     * 顺路导航语音开关
     */
    public static boolean isSctxNaviVoiceSetting() {
        return store.getBoolean("sp_sctxnavi_voice_setting", false);
    }

    /**
     * 是否显示环岛以及方向
     *
     * @param showCross true 显示
     */
    public static void setShowNaviCross(boolean showCross) {
        store.edit().putBoolean("SP_SHOW_NAVI_CROSS", showCross).commit();
    }

    public static boolean isShowNaviCross() {
        // Defaults to true, so the cross view counts as shown until false is stored.
        return store.getBoolean("SP_SHOW_NAVI_CROSS", true);
    }

    public static void setNavigationSwitch(int open) {
        store.edit().putInt("sp_navigation_witch", open).commit();
    }

    public static int getNavigationSwitch() {
        // Defaults to 1, and isNaviModeSwitchOn treats only 1 as on.
        return store.getInt("sp_navigation_witch", 1);
    }

    public static void setConfirmOrder(String value) {
        store.edit().putString("sp_confirm_order", value).commit();
    }

    public static String getConfirmOrder() {
        return store.getString("sp_confirm_order", "");
    }

    public static void setLogSdkOpen(boolean open) {
        store.edit().putBoolean("log_sdk_open", open).commit();
    }

    public static boolean isLogSdkOpen() {
        return store.getBoolean("log_sdk_open", false);
    }

    public static void setShowElectronicFenceDialog(boolean show) {
        store.edit().putBoolean("sp_show_electronic_fence_dialog", show).apply();
    }

    public static VoiceConfig getVoiceConfig() {
        // With no saved config the text is null, and it is handed to JSON.parseObject unchanged.
        // Otherwise the JSON written by setVoiceConfig is parsed back into a VoiceConfig.
        String text = store.getString("sp_voice_config", null);
        return JSON.parseObject(text, VoiceConfig.class);
    }

    public static void setVoiceConfig(VoiceConfig v) {
        // Serialized to JSON so that getVoiceConfig can rebuild the object from the same key.
        store.edit().putString("sp_voice_config", JSON.toJSONString(v)).commit();
    }

    public static void saveCity(String citycode, String cityname) {
        // The code and the name go through separate edits and commits under two keys, and
        // getCityCode and getCityName read them independently.
        store.edit().putString("city_code", citycode).commit();
        store.edit().putString("sp_city_name", cityname).commit();
    }

    /**
     * 获取当前城市缩写名，默认为0000
     *
     * @return 城市缩写名
     */
    public static String getCityCode() {
        return store.getString("city_code", "0000");
    }

    public static String getCityName() {
        return store.getString("sp_city_name", "");
    }

    /**
     * 经纬度
     */
    public static void setLocationName(LocationInfo info) {
        // A null info overwrites the key with the JSON form of an empty string instead of removing
        // it, so any earlier location is no longer the stored value.
        if (info == null) {
            store.edit().putString("sp_location_name", JSON.toJSONString("")).commit();
        } else {
            store.edit().putString("sp_location_name", JSON.toJSONString(info)).commit();
        }
    }

    public static LocationInfo getLocationInfo() {
        // Parses the JSON written by setLocationName. When nothing was saved, the text handed to
        // the parser is null.
        return JSON.parseObject(store.getString("sp_location_name", null), LocationInfo.class);
    }

    public static double getLastLatitude() {
        // getLocationInfo parses the stored JSON on each call, so the check and the read are two
        // separate parses. When the first parse gives null, 0.0 is returned.
        if (getLocationInfo() == null) return 0.0;
        return getLocationInfo().getLat();
    }

    public static double getLastLongitude() {
        // Same pattern as getLastLatitude, but it reads lng instead of lat.
        if (getLocationInfo() == null) return 0.0;
        return getLocationInfo().getLng();
    }

    /**
     * 是否通知抢单, 默认通知
     */
    public static boolean isNotificationSwitch() {
        return store.getBoolean("sp_notification_switch", true);
    }

    /**
     * 设置 是否通知抢单
     *
     * @param open 是否通知抢单
     */
    public static void setNotificationSwitch(boolean open) {
        store.edit().putBoolean("sp_notification_switch", open).commit();
    }

    public static void setImmersiveNavigationSwitch(boolean open) {
        store.edit().putBoolean("immersiveNavigationSwitch", open).commit();
    }

    /**
     * 沉浸式导航
     */
    public static boolean isImmersiveNavigationSwitch() {
        // Defaults to false. isSctxNaviViewEnabled and setImmersiveNavigation go through this same
        // key.
        return store.getBoolean("immersiveNavigationSwitch", false);
    }

    /*****************兼容策略********************/
    public static void setWebpSwitch(boolean webp) {
        store.edit().putBoolean("SP_WEBP_SWITCH", webp).commit();
    }

    public static boolean isWebpSwitch() {
        return store.getBoolean("SP_WEBP_SWITCH", false);
    }

    /**
     * Three independent int switches, each under its own key and each defaulting to 0.
     * setStartServiceSwitch, setStartServiceSwitch2 and setStartServiceSwitch3 write them.
     */
    public static int getStartServiceCrashSwitch() {
        return store.getInt("SP_START_SERVICE_CRASH_SWITCH", 0);
    }

    public static void setStartServiceCrashSwitch(int open) {
        store.edit().putInt("SP_START_SERVICE_CRASH_SWITCH", open).commit();
    }

    public static int getStartServiceCrashSwitch2() {
        return store.getInt("SP_START_SERVICE_CRASH_SWITCH2", 0);
    }

    public static void setStartServiceCrashSwitch2(int open) {
        store.edit().putInt("SP_START_SERVICE_CRASH_SWITCH2", open).commit();
    }

    public static int getStartServiceCrashSwitch3() {
        return store.getInt("SP_START_SERVICE_CRASH_SWITCH3", 0);
    }

    public static void setStartServiceCrashSwitch3(int open) {
        store.edit().putInt("SP_START_SERVICE_CRASH_SWITCH3", open).commit();
    }

    /***
     * 兼容策略结束
     ***/


    public static boolean isShowHelpShown() {
        // Defaults to true until setShowHelpShown(false) is stored. isShowHelp and
        // setShowFirstAide below use the same SP_SHOW_HELP key.
        return store.getBoolean("SP_SHOW_HELP", true);
    }

    public static void setShowHelpShown(boolean showed) {
        store.edit().putBoolean("SP_SHOW_HELP", showed).commit();
    }

    public static void setLeaveAppCheckSwitch(int open) {
        store.edit().putInt("SP_LEAVE_APP_CHECK_SWITCH", open).commit();
    }

    public static boolean isLeaveAppCheckSwitch() {
        // Only a stored 1 reads as true. The default is 1, so an unset value counts as on, while a
        // stored 0 or 2 reads as off.
        return store.getInt("SP_LEAVE_APP_CHECK_SWITCH", 1) == 1;
    }

    public static void setHeatMapWhiteList(int status) {
        store.edit().putInt("SP_HEAT_MAP_WHITE_LIST", status).commit();
    }

    /**
     * Defaults to 0. setHeatMapSwitch writes the same key.
     */
    public static int getHeatMapWhiteList() {
        return store.getInt("SP_HEAT_MAP_WHITE_LIST", 0);
    }

    public static void setRobOrderButtonOpen(boolean open) {
        store.edit().putBoolean("SP_ROB_ORDER_BUTTON_OPEN", open).commit();
    }

    public static boolean isRobOrderButtonOpen() {
        // Defaults to true. setRealOrderSwitch writes the same key.
        return store.getBoolean("SP_ROB_ORDER_BUTTON_OPEN", true);
    }

    /**
     * 定位间隔（传入间隔时间秒)
     */
    public static void setLocationInterval(int interval) {
        // Converts seconds to milliseconds before storing. setLocationInterval(3) stores 3000,
        // which getLocationInterval returns unchanged. An input above 2147483 overflows the int
        // product.
        store.edit().putInt("SP_LOCATION_INTERVAL", interval * 1000).commit();
    }

    /**
     * 获取定位时间间隔 ,默认5秒
     */
    public static int getLocationInterval() {
        return store.getInt("SP_LOCATION_INTERVAL", 5000);
    }

    public static void setDevGps(boolean open) {
        store.edit().putBoolean("SP_DEV_GPS", open).commit();
    }

    public static boolean isDevGps() {
        // Defaults to false. isDevGpsAllowed and setDevGpsAllowed forward here and to setDevGps.
        return store.getBoolean("SP_DEV_GPS", false);
    }

    public static void setEmergencyPhone(String phoneNumber) {
        store.edit().putString("SP_EMERGENCY_PHONE", phoneNumber).commit();
    }

    public static String getEmergencyPhone() {
        return store.getString("SP_EMERGENCY_PHONE", "");

    }

    public static void setShowSync(String showSync) {
        store.edit().putString("sp_showSync", showSync).commit();
    }

    /***新手教程***/
    public static void setRookieCourseIdAndIndex(String courseIdAndIndex) {
        store.edit().putString("SP_ROOKIE_COURSE_ID_AND_INDEX", courseIdAndIndex).apply();
    }

    public static String getRookieCourseIdAndIndex() {
        // Returns null, not an empty string, when nothing was saved.
        return store.getString("SP_ROOKIE_COURSE_ID_AND_INDEX", null);
    }


    /*******************推送id********************/
    public static String getAliPushId() {
        // Returns null until setAliPushId stores an id.
        return store.getString("SP_ALi_PUSH_ID", null);
    }

    public static void setAliPushId(String id) {
        store.edit().putString("SP_ALi_PUSH_ID", id).commit();
    }

    public static boolean isProtocolLoaded() {
        return store.getBoolean("LOAD_PROTOCAL_STATUS", false);
    }

    public static void setProtocolLoaded() {
        // Only ever sets the flag to true. Nothing in this class sets it back to false.
        store.edit().putBoolean("LOAD_PROTOCAL_STATUS", true).commit();
    }

    public static void setFirstPermissionAsk(boolean open) {
        store.edit().putBoolean("sp_first_permission_ask", open).apply();
    }

    public static boolean isFirstPermissionAsk() {
        // False until setFirstPermissionAsk stores true.
        return store.getBoolean("sp_first_permission_ask", false);
    }

    /**
     * 支付方式
     */
    public static void setPayWay(String json) {
        store.edit().putString("SP_PAYWAY", json).commit();
    }

    public static PayWayDTO getPayWay() {
        // A missing or empty value gives a new PayWayDTO, so in that case callers still get an
        // object before setPayWay has run. Otherwise the JSON stored by setPayWay is parsed.
        String strJson = store.getString("SP_PAYWAY", "");
        return TextUtils.isEmpty(strJson) ? new PayWayDTO() : JSON.parseObject(strJson, PayWayDTO.class);
    }

    /*****************IM*******************/
    public static void setImOpen(int imOpen) {
        store.edit().putInt("sp_imopen", imOpen).commit();
    }

    public static int getImOpen() {
        // 0 when no IM switch value has been stored.
        return store.getInt("sp_imopen", 0);
    }

    public static void setImShowTime(long time) {
        store.edit().putLong("sp_imshowtime", time).commit();
    }

    public static long getImShowTime() {
        // Defaults to 5 when no time has been stored.
        return store.getLong("sp_imshowtime", 5);
    }

    public static void setImVoiceSetting(boolean val) {
        store.edit().putBoolean("sp_im_voice_setting", val).apply();
    }

    public static boolean isImVoiceSetting() {
        // Defaults to true.
        return store.getBoolean("sp_im_voice_setting", true);
    }


    public static int getCloseSctxRelaySwitch() {
        return store.getInt("sp_close_sctx_relay_switch", 0);
    }

    public static void setCloseSctxRelaySwitch(int open) {
        store.edit().putInt("sp_close_sctx_relay_switch", open).apply();
    }

    public static int getNaviSpeak() {
        // Defaults to 1. getNaviVoiceSwitch and getNaviVoiceType both return this same value.
        return store.getInt("sp_navi_speak", 1);
    }

    public static void setNaviSpeak(int open) {
        store.edit().putInt("sp_navi_speak", open).commit();
    }

    /****************App 保活开关*******************/
    public static boolean isKeepliveSwitch() {
        return store.getBoolean("SP_KEEPLIVE_SWITCH", false);    //默认关闭保活
    }

    public static void setKeepliveSwitch(boolean open) {
        store.edit().putBoolean("SP_KEEPLIVE_SWITCH", open).commit();
    }


    /****************App 保活开关 V2.0 */
    public static boolean isKeepliveSwitchV2() {
        return store.getBoolean("SP_KEEPLIVE_SWITCH_V2", false);    //默认关闭保活
    }

    public static void setKeepliveSwitchV2(boolean open) {
        store.edit().putBoolean("SP_KEEPLIVE_SWITCH_V2", open).commit();
    }


    /**************全链路监控开关**************************/
    public static boolean isApmSwitch() {
        // Defaults to false.
        return store.getBoolean("sp_apm_switch", false);
    }

    public static void setApmSwitch(boolean openApm) {
        store.putBoolean("sp_apm_switch", openApm).apply();
    }


    public static void setDriverNotify(String notifyJson) {
        store.edit().putString("sp_driver_notify", notifyJson).commit();
    }

    public static String getDriverNotify() {
        return store.getString("sp_driver_notify", "");
    }

    public static void setConfirmMsg(String confirmJson) {
        store.edit().putString("sp_confirm_msg", confirmJson).commit();
    }

    public static String getConfirmMsg() {
        return store.getString("sp_confirm_msg", "");
    }

    /**********剩余时间提示用 120s**********/

    public static int getRemindArrivedTime() {
        return store.getInt("sp_remind_arrived_time", 120);
    }

    public static void setRemindArrivedTime(int time) {
        store.edit().putInt("sp_remind_arrived_time", time).apply();
    }

    /******顺路订单配置******/
    public static boolean isRelayOrderSctx() {
        // Defaults to true. setRelaySctxSwitch writes the same key.
        return store.getBoolean("SP_RELAY_ORDER_SCTX", true);
    }

    public static void setRelayOrderSctx(boolean sctx) {
        store.edit().putBoolean("SP_RELAY_ORDER_SCTX", sctx).commit();
    }

    public static void setRelayOrderAutoDisappearTime(int time) {
        store.edit().putInt("sp_relay_order_auto_disappear_time", time).apply();
    }

    public static int getRelayOrderAutoDisappearTime() {
        // 0 when no disappear time has been set. setDisappearTime writes the same key.
        return store.getInt("sp_relay_order_auto_disappear_time", 0);
    }

    public static void setHeatMapMode(int time) {
        store.edit().putInt("sp_heat_map_mode", time).apply();
    }

    public static int getHeatMapMode() {
        // Defaults to 0. isMapVisible reads true only for mode 1, and setMapHeatMode writes this
        // key.
        return store.getInt("sp_heat_map_mode", 0);
    }


    public static String getStartUrl() {
        return store.getString("sp_start_url", "");
    }


    public static void setStartUrl(String startUrl) {
        store.putString("sp_start_url", startUrl).apply();
    }


    //是否删除搜索历史记录：默认删除
    public static boolean isDeleteSearchRecord() {
        return store.getBoolean("sp_delete_search_record", true);
    }

    public static void setDeleteSearchRecord(boolean delete) {
        store.edit().putBoolean("sp_delete_search_record", delete).apply();
    }

    public static boolean isRunWaterGuide() {
        return store.getBoolean("sp_run_water_guide", true);
    }

    public static void setRunWaterGuide(boolean guide) {
        store.edit().putBoolean("sp_run_water_guide", guide).apply();
    }

    public static boolean isShowShiftConfig() {
        return store.getBoolean("sp_show_shift_config", false);
    }

    public static void setShowShiftConfig(boolean open) {
        store.edit().putBoolean("sp_show_shift_config", open).apply();
    }

    /**
     * 获取user poi
     */
    public static int getUserPoi() {
        // No method in this class writes sp_userpoi, so this returns whatever value is stored, or
        // 1.
        return store.getInt("sp_userpoi", 1);
    }


    public static void setShowHeatGuide(boolean show) {
        store.edit().putBoolean("sp_show_heat_guide", show).apply();
    }

    public static boolean isShowHeatGuide() {
        // Defaults to true, so the guide counts as pending until false is stored.
        return store.getBoolean("sp_show_heat_guide", true);
    }


    /******* 热力图等级 ****/
    public static void setHotType(int hotType) {
        store.edit().putInt("sp_hot_type", hotType).apply();
    }

    public static int getHotTypeOrDefault(int defaultVal) {
        // The caller picks the fallback, so different callers can see different values while
        // nothing is stored.
        return store.getInt("sp_hot_type", defaultVal);
    }

    public static void setNoEnterAfterGrab(boolean isShow) {
        store.edit().putBoolean("sp_no_enter_after_grab", isShow).apply();
    }

    public static boolean isNoEnterAfterGrab() {
        return store.getBoolean("sp_no_enter_after_grab", false);
    }


    /***************录音*******/
    public static void setRecordFormat(int setting) {
        store.edit().putInt("sp_record_format", setting).apply();
    }

    public static int getRecordFormat() {
        // Defaults to 0. setRecordingAacSwitch writes the same key.
        return store.getInt("sp_record_format", 0);
    }


    /********行程中通知预约单***/
    public static void setNotifyBookorderDuringTrip(boolean open) {
        // The key ends with the driver number, or with nothing when no driver is set. Driver 123
        // gives sp_notify_bookorder_during_trip123, and with no driver the bare key is used.
        // getDriver() is called twice, once to test it and once to read the number.
        store.edit().putBoolean("sp_notify_bookorder_during_trip" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : ""), open).apply();
    }

    public static boolean isNotifyBookorderDuringTrip() {
        // Must build the key exactly as the setter does. Defaults to true for any driver who has
        // no stored value.
        return store.getBoolean("sp_notify_bookorder_during_trip" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : ""), true);
    }

    public static void setNotifyBookorderDuringTripType(int type) {
        // Same empty-suffix scoping as the flag above. The int type defaults to 0 when read.
        store.edit().putInt("sp_notify_bookorder_during_trip_type" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : ""), type).apply();
    }

    public static int getNotifyBookorderDuringTripType() {
        return store.getInt("sp_notify_bookorder_during_trip_type" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : ""), 0);
    }

    //***********常驻提示**********//
    public static void setBackstagePromptOfOnline(long time) {
        // The fallback suffix here is 0, not empty. With no driver the key is
        // sp_backstage_prompt_of_online0, which is a separate entry from every per-driver key.
        store.edit().putLong("sp_backstage_prompt_of_online" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), time).apply();
    }

    public static long getBackstagePromptOfOnline() {
        // Returns 0 when the current driver has no stored time.
        return store.getLong("sp_backstage_prompt_of_online" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), 0);
    }

    public static void setBackstagePromptOfServer(long time) {
        store.edit().putLong("sp_backstage_prompt_of_server" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), time).apply();
    }

    public static long getBackstagePromptOfServer() {
        return store.getLong("sp_backstage_prompt_of_server" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), 0);
    }

    public static void setBookorderTimeDown(int time) {
        // The key is scoped by DriverPrefs.getDriverNo(). The getter defaults to 10.
        store.edit().putInt("sp_bookorder_time_down" + DriverPrefs.getDriverNo(), time).apply();
    }

    public static int getBookorderTimeDown() {
        // Reads with the same getDriverNo suffix as the setter, so a different driver number reads
        // a different entry.
        return store.getInt("sp_bookorder_time_down" + DriverPrefs.getDriverNo(), 10);
    }

    public static void setStopBookorderSpeeding(float speed) {
        // Same getDriverNo scoping. The getter defaults to 0f.
        store.edit().putFloat("sp_stop_bookorder_speeding" + DriverPrefs.getDriverNo(), speed).apply();
    }

    public static float getStopBookorderSpeeding() {
        return store.getFloat("sp_stop_bookorder_speeding" + DriverPrefs.getDriverNo(), 0f);
    }

    public static void setDriverServiceScore(int score) {
        store.edit().putInt("sp_driver_service_score", score).apply();
    }

    /***最大实际接单量***/
    public static void setMaxGrabOrderNumber(int maxGrabOrderNumber) {
        store.edit().putInt("sp_max_grab_order_number", maxGrabOrderNumber).apply();
    }

    public static int getMaxGrabOrderNumber() {
        // Defaults to 10 when no maximum has been stored.
        return store.getInt("sp_max_grab_order_number", 10);
    }

    /***悬浮窗**/
    public static void setSuspendedWindowCount(int sc) {
        // Scoped per driver, with a 0 suffix when no driver is set, as the backstage prompt keys
        // are.
        store.edit().putInt("sp_suspended_window_count" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), sc).apply();
    }

    public static int getSuspendedWindowCount() {
        return store.getInt("sp_suspended_window_count" + (DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0), 0);
    }

    public static void setSuspendOrderSwitch(boolean isOpen) {
        store.edit().putBoolean("sp_suspend_order_switch", isOpen).apply();
    }

    public static boolean isSuspendOrderSwitch() {
        // Defaults to false. setSuspendOrder forwards to the setter of this key.
        return store.getBoolean("sp_suspend_order_switch", false);
    }


    public static void setSuspendOrderShowed(boolean isShowed) {
        store.edit().putBoolean("SP_SUSPEND_ORDER_SHOWED", isShowed).apply();
    }

    public static boolean isSuspendOrderShowed() {
        return store.getBoolean("SP_SUSPEND_ORDER_SHOWED", false);
    }

    /********** 导航 / 行程配置（调用方使用的名称） **********/

    /** Last saved location (same as getLocationInfo); null when none was saved. */
    public static LocationInfo getLastLocation() {
        return getLocationInfo();
    }

    public static double getLatitude() {
        // Alias of getLastLatitude, so 0.0 here can also mean that no location was saved.
        return getLastLatitude();
    }

    public static double getLongitude() {
        return getLastLongitude();
    }

    public static long getDriverNo() {
        // Delegates to DriverPrefs, the same source used to suffix the per-driver keys above.
        return DriverPrefs.getDriverNo();
    }

    /** Server switch: 1 sends the destination POI id to route sync. */
    public static int getPoiIdSwitch() {
        return store.getInt("sp_poi_id_switch", 0);
    }

    /** Server switch: 1 reports the remaining route before a route was applied. */
    public static int getRemainReportSwitch() {
        return store.getInt("sp_remain_report_switch", 0);
    }

    /** Server switch: 1 lets the server choose the route. */
    public static int getSelectRouteSwitch() {
        return store.getInt("sp_select_route_switch", 0);
    }

    /** Navigation mode switch (sp_navigation_witch == 1). */
    public static boolean isNaviModeSwitchOn() {
        return getNavigationSwitch() == 1;
    }

    /** In-trip navigation view: the immersive navigation switch. */
    public static boolean isSctxNaviViewEnabled() {
        return isImmersiveNavigationSwitch();
    }

    /** Navigation voice switch (sp_navi_speak, 1 = on). */
    public static int getNaviVoiceSwitch() {
        return getNaviSpeak();
    }

    /** Navigation voice type: 1 = the navigation's built-in voice (sp_navi_speak). */
    public static int getNaviVoiceType() {
        return getNaviSpeak();
    }

    /** The driver turned the in-trip navigation voice off. */
    public static boolean isNaviVoiceMuted() {
        // Forwards to isSctxNaviVoiceSetting, so it reads sp_sctxnavi_voice_setting, which
        // defaults to false.
        return isSctxNaviVoiceSetting();
    }

    public static boolean isShowCrossImage() {
        return isShowNaviCross();
    }

    /** Seconds before arrival at which the arrival reminder is given. */
    public static int getDestinationRemindTime() {
        return getRemindArrivedTime();
    }

    public static void setRemindArriveTime(int time) {
        // Writes sp_remind_arrived_time, which getDestinationRemindTime reads back with a default
        // of 120.
        setRemindArrivedTime(time);
    }

    public static boolean isShowHelp() {
        return isShowHelpShown();
    }

    public static void setShowFirstAide(boolean show) {
        // Writes SP_SHOW_HELP, the key that isShowHelp reads.
        setShowHelpShown(show);
    }

    /********** 通用读写 **********/

    public static boolean getBooleanOrDefault(String key, boolean defValue) {
        // Same as getBoolean. Both names read caller-chosen keys.
        return store.getBoolean(key, defValue);
    }

    public static String getStringOrDefault(String key, String defValue) {
        return store.getString(key, defValue);
    }

    /********** 设置页 **********/

    public static boolean isAutorunEnabled() {
        // Alias of isAutorun, reading sp_autorun with a default of false.
        return isAutorun();
    }

    public static void setAutorunEnabled(boolean enabled) {
        setAutorun(enabled);
    }

    public static boolean isDevGpsAllowed() {
        return isDevGps();
    }

    public static void setDevGpsAllowed(boolean allowed) {
        setDevGps(allowed);
    }

    public static boolean isVoiceEnabled() {
        // Reads sp_notification_switch, the same key as isNotificationEnabled, defaulting to true.
        return isNotificationSwitch();
    }

    public static void setVoiceEnabled(boolean enabled) {
        // Writes sp_notification_switch, so it also changes what isNotificationEnabled and
        // isNotificationSwitch return.
        setNotificationSwitch(enabled);
    }

    public static boolean isNotificationEnabled() {
        return isNotificationSwitch();
    }

    public static boolean isLoggedIn() {
        // The login state comes from DriverPrefs, not from this store.
        return DriverPrefs.isLogin();
    }

    /********** 服务端策略开关 **********/

    public static boolean isKeepAliveSwitch() {
        // Alias of isKeepliveSwitch. setKeepAliveSwitch writes the same SP_KEEPLIVE_SWITCH key,
        // which is separate from the V2 key.
        return isKeepliveSwitch();
    }

    public static void setKeepAliveSwitch(boolean open) {
        setKeepliveSwitch(open);
    }

    public static void setAppLeaveSwitch(int open) {
        // Writes SP_LEAVE_APP_CHECK_SWITCH, so only 1 makes isLeaveAppCheckSwitch true.
        setLeaveAppCheckSwitch(open);
    }

    public static void setHeatMapSwitch(int status) {
        setHeatMapWhiteList(status);
    }

    public static void setLogComponentSwitch(boolean open) {
        setLogSdkOpen(open);
    }

    public static void setRealOrderSwitch(boolean open) {
        setRobOrderButtonOpen(open);
    }

    public static void setRecordingAacSwitch(int setting) {
        setRecordFormat(setting);
    }

    public static void setRelaySctxSwitch(boolean sctx) {
        setRelayOrderSctx(sctx);
    }

    public static void setRobOrderDefendSwitch(boolean open) {
        store.edit().putBoolean("sp_rob_order_defend_switch", open).apply();
    }

    public static void setStartServiceSwitch(int open) {
        // Forwards to setStartServiceCrashSwitch. The 2 and 3 variants below map to their own keys
        // in the same way.
        setStartServiceCrashSwitch(open);
    }

    public static void setStartServiceSwitch2(int open) {
        setStartServiceCrashSwitch2(open);
    }

    public static void setStartServiceSwitch3(int open) {
        setStartServiceCrashSwitch3(open);
    }

    /********** 首页配置 **********/

    public static long getImDialogShowTime() {
        // 0 when nothing was stored or after resetConfig has removed the key.
        return store.getLong("sp_im_dialog_show_time", 0L);
    }

    public static void setImDialogShowTime(long seconds) {
        store.edit().putLong("sp_im_dialog_show_time", seconds).apply();
    }

    public static boolean isPermissionDialogShown() {
        return store.getBoolean("sp_permission_dialog_shown", false);
    }

    public static void setPermissionDialogShown(boolean shown) {
        store.edit().putBoolean("sp_permission_dialog_shown", shown).apply();
    }

    public static void setCityData(String cityJson) {
        store.edit().putString("sp_city_data", cityJson).apply();
    }

    public static String getCityData() {
        // Empty string when no city data has been stored. resetConfig does not remove this key.
        return store.getString("sp_city_data", "");
    }

    public static void setContacts(String contacts) {
        store.edit().putString("sp_contacts", contacts).apply();
    }

    public static void setCountdownTime(int seconds) {
        store.edit().putInt("sp_countdown_time", seconds).apply();
    }

    public static void setDisappearTime(int seconds) {
        // Writes sp_relay_order_auto_disappear_time, the key getRelayOrderAutoDisappearTime reads.
        setRelayOrderAutoDisappearTime(seconds);
    }

    public static void setImmersiveNavigation(boolean open) {
        setImmersiveNavigationSwitch(open);
    }

    public static void setMapHeatMode(int mode) {
        setHeatMapMode(mode);
    }

    public static void setServeScoreSwitch(int open) {
        store.edit().putInt("sp_serve_score_switch", open).apply();
    }

    public static void setShowShift(boolean show) {
        setShowShiftConfig(show);
    }

    public static int getBookOrderTimeDown() {
        // Alias of getBookorderTimeDown, so it is scoped by driver number with a default of 10.
        return getBookorderTimeDown();
    }

    public static float getStopBookOrderDispatchSpeed() {
        return getStopBookorderSpeeding();
    }

    public static void setStopBookOrderDispatchSpeed(float speed) {
        setStopBookorderSpeeding(speed);
    }

    public static void setSuspendOrder(boolean open) {
        setSuspendOrderSwitch(open);
    }

    /** Location interval in seconds. */
    public static void setTimeInterval(int seconds) {
        // The value is stored in milliseconds, so setTimeInterval(2) makes getLocationInterval
        // return 2000.
        setLocationInterval(seconds);
    }

    public static void setUpdateLocation(boolean open) {
        store.edit().putBoolean("sp_update_location", open).apply();
    }

    public static void setVoiceKitSwitch(int open) {
        store.edit().putInt("sp_voice_kit_switch", open).apply();
    }

    /** Clears the server-given home configuration before a new one is stored. */
    public static void resetConfig() {
        // Removes the six keys written by setImDialogShowTime, setCountdownTime,
        // setServeScoreSwitch, setUpdateLocation, setVoiceKitSwitch and setContacts. Their getters
        // then fall back to defaults, for example getImDialogShowTime returns 0. City data and the
        // permission-dialog flag are kept.
        store.edit().remove("sp_im_dialog_show_time").remove("sp_countdown_time")
                .remove("sp_serve_score_switch").remove("sp_update_location").remove("sp_voice_kit_switch")
                .remove("sp_contacts").apply();
    }

    /********** 实时单 **********/

    public static String getPendingOrderJson() {
        // Returns an empty string, not null, when no pending order is stored.
        return store.getString("sp_pending_order_json", "");
    }

    public static void setPendingOrderJson(String json) {
        store.edit().putString("sp_pending_order_json", json).apply();
    }

    public static String getPendingCommandJson() {
        return store.getString("sp_pending_command_json", "");
    }

    public static void setPendingCommandJson(String json) {
        store.edit().putString("sp_pending_command_json", json).apply();
    }

    /********** 预约单 / 热力图 **********/

    /** Business line stored for the driver's orders, 0 when unknown. */
    public static int getBizType() {
        return store.getInt("sp_biz_type", 0);
    }

    /** The home map is shown (heat-map mode on). */
    public static boolean isMapVisible() {
        // True only when sp_heat_map_mode is 1. The default of 0 reads as hidden.
        return getHeatMapMode() == 1;
    }

    /** 1 = new heat map, else the old one. */
    public static int getHeatMapType() {
        return store.getInt("sp_heat_map_type", 0);
    }

    public static int getHeatMapVersion(int defaultVersion) {
        // The caller supplies the fallback version used while the key is unset.
        return store.getInt("sp_heat_map_version", defaultVersion);
    }
}
