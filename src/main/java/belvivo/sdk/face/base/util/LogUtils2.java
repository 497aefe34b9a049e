/*
 * Holds one shared switch for the face SDK's log. Each level method forwards its message to
 * XLogger under the tag "FaceSdk" only while the switch is on, and drops it otherwise. The switch
 * starts off, so nothing is written until setEnabled(true) is called; log() behaves exactly like
 * info().
 */
package belvivo.sdk.face.base.util;

import belvivo.sdk.log.XLogger;

/** The face SDK's log: written to the app log while enabled (FaceSdk.setLogEnabled). */
public final class LogUtils2 {
    private static final String TAG = "FaceSdk";
    private static final LogUtils2 INSTANCE = new LogUtils2();
    private boolean enabled;

    private LogUtils2() {
    }

    public static LogUtils2 getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String message) {
        info(message);
    }

    public void debug(String message) {
        if (enabled) {
            XLogger.debug(TAG, message);
        }
    }

    public void info(String message) {
        if (enabled) {
            XLogger.info(TAG, message);
        }
    }

    public void warn(String message) {
        if (enabled) {
            XLogger.warn(TAG, message);
        }
    }

    public void error(String message) {
        if (enabled) {
            XLogger.error(TAG, message);
        }
    }
}
