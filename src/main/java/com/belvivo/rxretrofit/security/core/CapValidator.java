/*
 * Accepts text only if, after trimming, it starts with '{' and fastjson parses it to a non-null
 * object. Null input and parse errors give false.
 */
package com.belvivo.rxretrofit.security.core;

import com.alibaba.fastjson.JSON;

/**
 * 解密结果校验: 合法的结果是一个 JSON 对象
 */
public class CapValidator {

    public static boolean isValid(String decrypted) {
        if (decrypted == null) {
            return false;
        }
        String s = decrypted.trim();
        if (!s.startsWith("{")) {
            return false;
        }
        try {
            return JSON.parseObject(s) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
