/*
 * Queues runnables on the main looper via one shared Handler; they run later, even when posted
 * from the main thread.
 */
package belvivo.sdk.face.base.recognition.helper;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
