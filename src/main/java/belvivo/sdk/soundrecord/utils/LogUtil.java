/*
 * Sends module logs to XLogger at debug, info, warn or error level, adding the "sound_record_"
 * prefix to a tag that lacks it, for example "Mp3Encoder" becomes "sound_record_Mp3Encoder". After
 * setSilent(true), every logging method does nothing.
 */
package belvivo.sdk.soundrecord.utils;

import android.util.Log;

import belvivo.sdk.log.XLogger;

/**
 * Log lines of the recording module, prefixed "sound_record_"; nothing is written while silent.
 */
public class LogUtil {
    private static final String PREFIX = "sound_record_";
    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean silent;

    public static void setSilent(boolean value) {
        silent = value;
    }

    private static String tag(String tag) {
        // A null tag gives "sound_record_null".
        return tag != null && tag.startsWith(PREFIX) ? tag : PREFIX + tag;
    }

    public static void log(String tag, String msg) {
        if (!silent) {
            XLogger.debug(tag(tag), msg);
        }
    }

    public static void info(String tag, String msg) {
        if (!silent) {
            XLogger.info(tag(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (!silent) {
            XLogger.warn(tag(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (!silent) {
            XLogger.error(tag(tag), msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        if (!silent) {
            XLogger.error(tag(tag), msg, throwable);
        }
    }

    /** Logs msg with the stack of throwable (used to show who called). */
    public static void trace(String tag, String msg, Throwable throwable) {
        if (!silent) {
            XLogger.info(tag(tag), msg + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
