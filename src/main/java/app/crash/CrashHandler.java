/*
 * Puts this uncaught-exception handler in front of whatever default handler was set before.
 * install saves the previous default and replaces it. Each uncaught exception goes to
 * ApmManager.reportCrash first and is then passed to the saved handler.
 */
package app.crash;

import android.os.SystemClock;

import app.apm.ApmManager;

/**
 * 应用内未捕获的异常时调用
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    //使用外部内部单例
    public static CrashHandler getInstance() {
        return CrashHandlerHolder.INSTANCE;
    }

    public static class CrashHandlerHolder {
        public static CrashHandler INSTANCE = new CrashHandler();
    }

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Call only once. A second call would save this handler as defaultHandler, and
     * uncaughtException would then call itself.
     */
    public void install() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ApmManager.reportCrash(e);

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }

        SystemClock.sleep(1000);
    }
}
