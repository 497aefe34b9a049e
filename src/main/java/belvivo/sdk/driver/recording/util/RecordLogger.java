package belvivo.sdk.driver.recording.util;

import com.alibaba.fastjson.JSON;

import belvivo.sdk.log.XLogger;

/**
 * Log of the automatic recording module.
 */
public class RecordLogger {
    private static final String TAG = "driver_recording";

    public static void log(String message) {
        XLogger.info(TAG, message);
    }

    public static void logData(String message, Object data) {
        String text;
        try {
            text = JSON.toJSONString(data);
        } catch (Exception e) {
            text = String.valueOf(data);
        }
        XLogger.info(TAG, message + " " + text);
    }
}
