/*
 * Base64 helpers built on android.util.Base64 with the DEFAULT flag. Decoding builds the string
 * with the platform default charset, while encoding reads the output as UTF-8.
 */
package com.belvivo.rxretrofit.codec;

import android.util.Base64;

public class Base64Util {
    //解码
    public static String decodeBase64(byte[] toDecode) {
        return new String(Base64.decode(toDecode, Base64.DEFAULT));
    }

    //编码
    public static String encodeBase64(byte[] toEncode) {
        try {
            return new String(Base64.encode(toEncode, Base64.DEFAULT), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only reached if the encode step throws, so callers get an empty string instead of an
        // exception.
        return "";
    }
}
