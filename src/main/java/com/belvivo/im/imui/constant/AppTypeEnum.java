package com.belvivo.im.imui.constant;

import android.text.TextUtils;

/**
 * Which app talks to the chat server (sent as appType), and the order type the order list asks
 * for with it.
 */
public enum AppTypeEnum {
    ZHUAN_CHE_PASSENGER("1", "1"),
    ZHONG_YUE_DRIVER("2", "2"),
    SMART_TAXI_DRIVER("89", "2");

    public final String value;
    private final String orderType;

    AppTypeEnum(String value, String orderType) {
        this.value = value;
        this.orderType = orderType;
    }

    /**
     * Passenger apps list passenger orders, driver apps driver orders; unknown types give "".
     */
    public static String getOrderTypeByAppType(String appType) {
        for (AppTypeEnum type : values()) {
            if (TextUtils.equals(type.value, appType)) {
                return type.orderType;
            }
        }
        return "";
    }
}
