package com.belvivo.rxretrofit.security.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 加密参数的明文: 参数按 key 排序后的 JSON; 以及读取响应 JSON 中的整数字段
 */
public class CapSigner {

    public static String sign(HashMap<String, String> params) {
        return JSON.toJSONString(new TreeMap<>(params == null ? new HashMap<String, String>() : params));
    }

    /** The int value of key in the JSON object text, or -1 when absent or unreadable. */
    public static int readIntField(String json, String key) {
        try {
            JSONObject o = JSON.parseObject(json);
            if (o == null || !o.containsKey(key)) {
                return -1;
            }
            return o.getIntValue(key);
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
