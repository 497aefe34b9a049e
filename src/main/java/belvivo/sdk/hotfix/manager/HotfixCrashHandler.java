package belvivo.sdk.hotfix.manager;

import belvivo.sdk.log.Logger;

/**
 * Installed as the default handler while hot-fix is on: logs the uncaught exception (so that a
 * crash caused by a patch can be traced) and hands it on to the handler that was installed before.
 */
public class HotfixCrashHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    public HotfixCrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.e("Hotfix.HotfixCrashHandler", "uncaught exception in thread " + t.getName() + " : " + e);
        Logger.error(e);
        if (previous != null && previous != this) {
            previous.uncaughtException(t, e);
        }
    }
}
