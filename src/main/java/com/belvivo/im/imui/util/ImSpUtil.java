/*
 * Stores quick-reply lists as JSON, plus single long and string values, in one private
 * SharedPreferences file named IM_QUICK. The preferences handle is created lazily once and shared
 * by every method. The save methods that take a Context can create it, while getters and saveData
 * rely on init or an earlier save having run. While the handle is still null, getters return empty
 * or zero defaults.
 */
package com.belvivo.im.imui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明: 保存本地数据（快捷输入：常见问题、推荐问题）
 */

public class ImSpUtil {
    private static final String IM_SP = "IM_QUICK";
    private static SharedPreferences sp;

    /**
     * Only the first Context creates the handle, and later calls keep the existing one.
     */
    private static void checkSharedPreferences(Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences(IM_SP, Context.MODE_PRIVATE);
        }
    }

    public static void init(Context context) {
        checkSharedPreferences(context);
    }

    /**
     * Requires the handle to exist already, because unlike the other savers it takes no Context to
     * create it.
     */
    public static void saveData(String key, List<QuickReply> dataList) {
        String json = JsonUtil.toJsonString(dataList);
        sp.edit().putString(key, json).apply();
    }

    /**
     * 获得 {@link #saveData(String, List)} 保存的数据
     */
    public static ArrayList<QuickReply> getData(String key) {
        if (sp == null) {
            return new ArrayList<QuickReply>();
        }
        String json = sp.getString(key, null);
        Type type = new TypeToken<ArrayList<QuickReply>>() {
        }.getType();
        return (ArrayList<QuickReply>) JsonUtil.parseType(json, type);
    }

    public static void saveLong(Context context,String key, long value) {
        checkSharedPreferences(context);
        sp.edit().putLong(key, value).apply();
    }

    public static long getLong(String key) {
        if (sp == null) {
            return 0;
        }
        return sp.getLong(key, 0);
    }

    public static void saveString(Context context,String key, String value) {
        checkSharedPreferences(context);
        // The handle is created first, but empty keys or values are then silently ignored, so an
        // empty string never overwrites a stored value.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
            return;
        }
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key,String defValue) {
        // Both guards return an empty string rather than defValue.
        if (sp == null) {
            return "";
        }

        if (TextUtils.isEmpty(key)){
            return "";
        }

        return sp.getString(key, defValue);
    }
}
