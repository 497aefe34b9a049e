/*
 * Wraps one static Handler on the main looper. runUI runs inline when already on the main thread
 * and posts otherwise, while the delayed form always posts.
 */
package com.belvivo.im.imui.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThread {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runUI(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runUIDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallback(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }

    /**
     * Removes every pending callback on the shared handler, including those posted by other
     * callers.
     */
    public static void clearCallBack() {
        HANDLER.removeCallbacksAndMessages(null);
    }
}
