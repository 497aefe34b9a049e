/*
 * Keeps the order settings as fastjson text under one SharedPreferences key and holds the last
 * parsed or saved object in a static cache. Reads return the cache when it is set. Saves replace
 * the cache and persist the JSON. setPreferences must run before any read or save.
 */
package cn.belvivo.smart_common.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.OrderSettingDTO;

import com.alibaba.fastjson.JSON;

public class OrderSettingStore {
    private static SharedPreferences preferences;
    private static OrderSettingDTO cachedSetting;


    public static OrderSettingDTO getOrderSetting() {

        if (cachedSetting != null) {
            return cachedSetting;
        }

        String orderConfig = preferences.getString("SP_ORDER_CONFIG", "");

        // Empty text, or the text null written when a null setting is saved, gives a new DTO that
        // is not cached.
        if (!TextUtils.isEmpty(orderConfig) && !"null".equals(orderConfig + "")) {
            cachedSetting = JSON.parseObject(orderConfig, OrderSettingDTO.class);
            return cachedSetting;
        } else
            return new OrderSettingDTO();
    }

    /** Same as getOrderSetting. */
    public static OrderSettingDTO get() {
        return getOrderSetting();
    }

    public static void setPreferences(SharedPreferences preferences) {
        OrderSettingStore.preferences = preferences;
    }

    /**
     * 保存设置
     */
    public static void saveOrderSetting(OrderSettingDTO setting) {

        cachedSetting = setting;

        preferences.edit().putString("SP_ORDER_CONFIG", JSON.toJSONString(setting)).commit();

    }

    /**
     * 更新接顺路单配置
     */
    public static void setRelayOrder(boolean isRelayOrder) {
        // When nothing is stored this edits a fresh DTO, and saving it makes that DTO the cached
        // setting.
        OrderSettingDTO orderSetting = getOrderSetting();
        orderSetting.setIsRelayOrder(isRelayOrder);
        saveOrderSetting(orderSetting);
    }

}
