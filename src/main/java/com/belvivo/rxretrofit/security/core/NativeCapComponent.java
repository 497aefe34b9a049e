/*
 * Holds process-wide cap settings in static fields: init stores the app id, native-mode flag,
 * secret key and enable flag, and other code, such as the request interceptor, reads them back
 * through the public fields and static getters. CapInfo is a plain holder for the parts of one
 * encryption result.
 */
package com.belvivo.rxretrofit.security.core;

import android.content.Context;
import android.text.TextUtils;

import com.belvivo.rxretrofit.codec.log.DebugLog;

import java.io.Serializable;
import java.util.HashMap;

public class NativeCapComponent {
    /**
     * cap 加密 key 标识
     */
    public static volatile String appId = "YOUR_CAP_APP_ID";
    private static volatile boolean initialized = false;


    public static boolean nativeMode;
    private static String secretKey;
    private static boolean capEnabled;

    static {
        new HashMap<String, String>();
    }

    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * The app id is replaced, and later calls are ignored, only once a non-empty app id arrives; a
     * call with an empty app id still overwrites nativeMode, secretKey and capEnabled, so a later
     * call can change them again.
     */
    public static void init(Context context, String appId, String secretKey, boolean nativeMode, boolean capEnabled) {
        DebugLog.log("CapComponent", "CapComponent进行初始化");
        if (initialized) {
            return;
        }
        if(!TextUtils.isEmpty(appId)) {
            NativeCapComponent.appId = appId;
            initialized = true;
        }
        NativeCapComponent.nativeMode = nativeMode;
        NativeCapComponent.secretKey = secretKey;
        NativeCapComponent.capEnabled = capEnabled;
    }

    public static boolean isCapEnabled() {
        return capEnabled;
    }

    /**
     * The fields are filled from one encryption result; getEncryptKey and getResult return ""
     * instead of null, while getKey and getInput may return null.
     */
    public static class CapInfo implements Serializable {
        private String key;//加密前的key
        private String encryptKey;//加密后的key
        private String input;//请求参数
        private String result;//加密结果

        public String getEncryptKey() {
            return encryptKey == null ? "" : encryptKey;
        }

        public String getInput() {
            return input;
        }

        public String getKey() {
            return key;
        }

        public String getResult() {
            return result == null ? "" : result;
        }


        public void setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
        }

        public void setInput(String input) {
            this.input = input;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
