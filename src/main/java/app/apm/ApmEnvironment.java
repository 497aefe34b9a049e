/*
 * Bridges code in this package to ApmManager. The context, the debug flag and the start report
 * pass straight through. getExceptionHandler wraps ApmManager's ThrowableListener in the local
 * ExceptionHandler interface.
 */
package app.apm;

import android.content.Context;

/**
 * APM 运行环境 (由 ApmManager.init 提供)
 */
final class ApmEnvironment {

    interface ExceptionHandler {
        void onException(Throwable throwable);
    }

    static Context getContext() {
        return ApmManager.getContext();
    }

    static boolean isDebug() {
        return ApmManager.isDebug();
    }

    /** 启动页创建时记录一次设备状态 */
    static void onLauncherCreate() {
        ApmManager.reportStart();
    }

    /** 交给 ApmManager 设置的 ThrowableListener; 未设置时为 null */
    static ExceptionHandler getExceptionHandler() {
        final ThrowableListener listener = ApmManager.getListener();
        if (listener == null) {
            return null;
        }
        // The listener is read once, above, so the returned handler keeps forwarding to that
        // listener even if ApmManager's listener is changed later.
        return new ExceptionHandler() {
            @Override
            public void onException(Throwable throwable) {
                listener.onThrowable(throwable);
            }
        };
    }
}
