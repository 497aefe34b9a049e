/*
 * Keeps the driver's session and app settings in one private SharedPreferences file, using static
 * methods that turn objects into JSON with fastjson and read them back. init must run first,
 * because every other method uses the prefs field it sets. The driver profile goes through
 * PrivacySpUtils. The login flag, KPI, route setting, config and history lists are written
 * directly with commit. The driver config and a map of order-setting items keyed by type are also
 * held in static fields, so after the first load they are read from memory until setDriverConfig
 * replaces them.
 */
package cn.belvivo.smart_common.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.privacy.PrivacySpUtils;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.DriverConfigDTO;
import cn.belvivo.smart_common.DTO.HistoryHome;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.DTO.PersonInfoActivityDTO;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverPrefs {
    /**
     * Set by init and null before it, so any call made before init throws NullPointerException.
     */
    private static SharedPreferences prefs;
    /**
     * Cache for getDriverConfig; once it is set, the stored JSON is not read again.
     */
    private static DriverConfigDTO driverConfig;
    /**
     * Order-setting items keyed by their type, filled by getDriverConfig or replaced as a whole by
     * setDriverConfig.
     */
    private static Map<Integer, OrderSettingItem> orderSettingItems = new HashMap<>();


    public static Driver getDriver() {
        // Stored as fastjson text under user_info; setDriver writes it, and updateDriverInfo
        // reads, edits and writes it back.
        final String user = PrivacySpUtils.getString(prefs, "user_info", null);
        return JSON.parseObject(user, Driver.class);
    }

    public static String getUserPhone() {
        return PrivacySpUtils.getString(prefs, "SP_USER_PHONE", "");
    }

    public static boolean isLogin() {
        return prefs.getBoolean("is_login", false);
    }

    public static void setUserPhone(String phone) {
        PrivacySpUtils.putString(prefs, "SP_USER_PHONE", phone);
    }

    public static void init(Context app) {
        // The prefs file is opened only on the first call; later calls reuse it but still pass it
        // to OrderSettingStore again.
        if (prefs == null) {
            prefs = app.getApplicationContext().getSharedPreferences("USERCONFIG_SP_DRIVER_v3", Context.MODE_PRIVATE);
        }
        OrderSettingStore.setPreferences(prefs);
    }

    public static void setLogin(boolean islogin) {
        // commit writes synchronously, so the flag is on disk before the method returns; its
        // boolean result is ignored.
        prefs.edit().putBoolean("is_login", islogin).commit();
    }

    public static int getRouteConfig() {
        // Gives 1 when nothing has been saved.
        return prefs.getInt("route_config", 1);

    }

    public static void setRouteConfig(int routeConfig) {
        prefs.edit().putInt("route_config", routeConfig).commit();
    }

    public static long getDriverNo() {
        // Gives 0 when no driver is stored; each getDriver call parses the stored JSON again.
        return getDriver() != null ? getDriver().getDriverNo() : 0;
    }

    public static String getDriverPhone() {
        return getDriver() != null ? getDriver().getPhone() : null;
    }


    public static KpiDTO getDriverKpi() {
        KpiDTO kpiDTO = null;
        try {
            // A parse failure of any kind is swallowed, which leaves null.
            kpiDTO = JSON.parseObject(prefs.getString("driver_kpi", null), KpiDTO.class);
        } catch (Exception ignored) {
        }
        return kpiDTO;
    }

    public static void setDriverKpi(KpiDTO driverInfo) {
        if (driverInfo != null) {
            prefs.edit().putString("driver_kpi", JSON.toJSONString(driverInfo)).commit();
        } else {
            // A null KPI does not remove the key; the JSON text of an empty string is stored
            // instead, and getDriverKpi has to cope with that value.
            prefs.edit().putString("driver_kpi", JSON.toJSONString("")).commit();
        }
    }


    /**
     * Changes only the in-memory items, opening type 1 and closing type 2; nothing is written to
     * prefs, and a type missing from the map is skipped.
     */
    public static void setDefaultOrderSettings() {
        OrderSettingItem mBroadOrder = getOrderSettingItem(1);
        if (mBroadOrder != null) {
            mBroadOrder.setOpen(1);
        }
        OrderSettingItem mVoice = getOrderSettingItem(2);
        if (mVoice != null) {
            mVoice.setOpen(0);
        }

    }



    /**
     * Cache and map are replaced before the config is stored; a null config is saved as the
     * fastjson text null, which getDriverConfig treats as no config.
     */
    public static void setDriverConfig(DriverConfigDTO config, Map<Integer, OrderSettingItem> newOrderSettingItems) {
        driverConfig = config;
        orderSettingItems = newOrderSettingItems;
        prefs.edit().putString("driver_config", JSON.toJSONString(config)).commit();

    }

    public static DriverConfigDTO getDriverConfig() {
        if (driverConfig != null) {
            return driverConfig;
        }
        String json = prefs.getString("driver_config", "");
        // An empty or null-text value gives a fresh DTO that is neither cached nor used to refresh
        // the map.
        if (TextUtils.isEmpty(json) || "null".equals("" + json)) {
            return new DriverConfigDTO();
        }
        driverConfig = JSON.parseObject(json, DriverConfigDTO.class);
        // The map is rebuilt here only when nothing was cached; null buttons are skipped, and a
        // later button with the same type replaces an earlier one.
        orderSettingItems.clear();
        for (OrderSettingItem orderSettingItem : driverConfig.getButtons()) {
            if (orderSettingItem == null) {
                continue;
            }
            orderSettingItems.put(orderSettingItem.getType(), orderSettingItem);
        }
        return driverConfig;
    }


    public static OrderSettingItem getOrderSettingItem(int type) {
        // The map is null only if setDriverConfig was given a null map; in that case every type
        // reads as absent.
        if (orderSettingItems == null) {
            return null;
        }
        return orderSettingItems.get(type);
    }

    public static void setDriver(Driver driver) {
        // Clearing the driver also marks the session logged out and stores the JSON of an empty
        // string instead of removing the key.
        if (driver == null) {
            setLogin(false);
            PrivacySpUtils.putString(prefs, "user_info", JSON.toJSONString(""));
            return;
        }
        // Any non-null driver marks the session logged in.
        setLogin(true);
        PrivacySpUtils.putString(prefs, "user_info", JSON.toJSONString(driver));
    }

    public static void updateDriverInfo(PersonInfoActivityDTO dto) {
        if (dto == null) {
            return;
        }
        Driver driver = getDriver();
        if (driver == null) {
            return;
        }
        // Text fields are copied only when non-empty, so blank values in dto keep what is already
        // stored.
        if (!TextUtils.isEmpty(dto.cityCode)) {
            driver.setCityCode(dto.cityCode);
        }
        if (!TextUtils.isEmpty(dto.carNumber)) {
            driver.setCarNumber(dto.carNumber);
        }
        if (!TextUtils.isEmpty(dto.name)) {
            driver.setName(dto.name);
        }
        if (!TextUtils.isEmpty(dto.serviceTypeName)) {
            driver.setServiceTypeName(dto.serviceTypeName);
        }
        if (!TextUtils.isEmpty(dto.phone)) {
            driver.setPhone(dto.phone);
        }
        if (!TextUtils.isEmpty(dto.photo)) {
            driver.setPhoto(dto.photo);
        }
        if (!TextUtils.isEmpty(dto.cardNo)) {
            driver.setCardNo(dto.cardNo);
        }
        if (!TextUtils.isEmpty(dto.livePlace)) {
            driver.setLivePlace(dto.livePlace);
        }
        if (!TextUtils.isEmpty(dto.cityName)) {
            driver.setCityName(dto.cityName);
        }

        if (!TextUtils.isEmpty(dto.getLeaseNo())) {
            driver.setLeaseNo(dto.getLeaseNo());
        }

        if (!TextUtils.isEmpty(dto.getExternalId())) {
            driver.setExternalId(dto.getExternalId());
        }

        // These three fields are copied without any check, so the dto's values always overwrite
        // the stored ones.
        driver.setDriverTransportType(dto.getDriverTransportType());
        driver.setServiceType(dto.serviceType);
        driver.setSex(dto.sex);

        // Saving through setDriver also sets is_login to true.
        setDriver(driver);
    }


    public static List<HistoryHome> getHistoryHomes(String name) {
        // Each history list is stored under the caller's key as a JSON array; a missing key reads
        // as an empty list.
        List<HistoryHome> historyHomes = JSON.parseArray(prefs.getString(name, "[]"), HistoryHome.class);
        if (historyHomes == null) {
            historyHomes = new ArrayList<>();
        }
        return historyHomes;
    }

    public static void addHistoryHome(String name, HistoryHome historyHome) {
        List<HistoryHome> historyHomes = getHistoryHomes(name);
        // Entries that match in both address and name are dropped so the new entry appears once,
        // at the front; for example [A, B] plus an equal B becomes [B, A].
        for (int i = 0; i < historyHomes.size(); i++) {
            if (historyHomes.get(i).getAddress().equals(historyHome.getAddress()) && historyHomes.get(i).getName().equals(historyHome.getName())) {
                historyHomes.remove(i);
            }
        }
        historyHomes.add(0, historyHome);
        prefs.edit().putString(name, JSON.toJSONString(historyHomes)).commit();
    }

    public static void clearHistory(String name) {
        List<HistoryHome> historyHomes = new ArrayList<>();
        prefs.edit().putString(name, JSON.toJSONString(historyHomes)).commit();
    }

    public static void moveHistoryHomeToTop(String name, int index) {
        List<HistoryHome> historyHomes = getHistoryHomes(name);
        // An index at or past the end does nothing; for example [A, B, C] with index 2 becomes [C,
        // A, B].
        if (historyHomes.size() > index) {
            HistoryHome historyHome = historyHomes.get(index);
            historyHomes.remove(index);
            historyHomes.add(0, historyHome);
            prefs.edit().putString(name, JSON.toJSONString(historyHomes)).commit();
        }
    }

    public static boolean isBookOrderVoice() {
        // Gives true when the setting was never saved.
        return prefs.getBoolean("bookorder_voice", true);
    }

    public static void setBookOrderVoice(boolean open) {
        prefs.edit().putBoolean("bookorder_voice", open).commit();
    }


    /**
     * Opens type 2 in memory only, the reverse of what setDefaultOrderSettings does for that type.
     */
    public static void enableSecondOrderSetting() {
        OrderSettingItem orderSettingItem2 = getOrderSettingItem(2);
        if (orderSettingItem2 != null) {
            orderSettingItem2.setOpen(1);
        }
    }

    /********** 调用方使用的名称 **********/

    /** The logged-in driver (same as getDriver); null when logged out. */
    public static Driver getDriverInfo() {
        return getDriver();
    }

    /**
     * Gives the same result as getDriver.
     */
    public static Driver getCurrentDriver() {
        return getDriver();
    }

    /** The driver's id on the platform (driver number); 0 when logged out. */
    public static long getUid() {
        return getDriverNo();
    }

    /**
     * Gives the same value as getDriverNo.
     */
    public static long getUserId() {
        return getDriverNo();
    }

    public static long getDriverId() {
        return getDriverNo();
    }

    public static OrderSettingItem getOrderSetting(int type) {
        return getOrderSettingItem(type);
    }

    public static void setPersonInfo(PersonInfoActivityDTO dto) {
        updateDriverInfo(dto);
    }

    public static void addHistory(String name, HistoryHome historyHome) {
        addHistoryHome(name, historyHome);
    }

    public static void updateHistory(String name, int index) {
        moveHistoryHomeToTop(name, index);
    }
}
