/*
 * Passes the current time in milliseconds to BlackBox.encrypt and URL-encodes the result as UTF-8.
 * A null result or an encoding failure returns an empty string instead.
 */
package belvivo.sdk.apm.tracker.utils;

import belvivo.sdk.blackbox.BlackBox;

import java.net.URLEncoder;

/**
 * 上传地址的签名参数: 当前时间戳加密后作为查询串 "?sign=..."
 */
public class RSAUtils {

    public static String encrypt() {
        String sign = BlackBox.encrypt(String.valueOf(System.currentTimeMillis()));
        if (sign == null) {
            return "";
        }
        try {
            return "?sign=" + URLEncoder.encode(sign, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
