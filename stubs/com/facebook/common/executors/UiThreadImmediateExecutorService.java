// Stand-in for Fresco (not usable here: its native pipeline needs a device); images are decoded with
// Android's BitmapFactory. Only the members the app calls.
package com.facebook.common.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs a task at once when called on the main thread, otherwise posts it to the main thread.
 */
public final class UiThreadImmediateExecutorService implements Executor {
    private static UiThreadImmediateExecutorService instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UiThreadImmediateExecutorService() {
    }

    public static synchronized UiThreadImmediateExecutorService getInstance() {
        if (instance == null) {
            instance = new UiThreadImmediateExecutorService();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            command.run();
        } else {
            handler.post(command);
        }
    }
}
