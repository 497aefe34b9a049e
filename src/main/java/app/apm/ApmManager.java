/*
 * Static entry point for performance monitoring. init stores the application context and debug
 * flag, and creates the single ApmReporter that every report method feeds. Until init runs, each
 * report method returns without doing anything. ANR, start, network and traffic reports are posted
 * to the reporter's handler. Crash reports call the reporter directly. ApmStore reads the context
 * through getContext, so init must come first.
 */
package app.apm;

import android.app.Application;
import android.content.Context;

import com.belvivo.rxretrofit.track.TrackInfo;

/**
 * 性能监控处理类
 */
public class ApmManager {
    private static Context appContext;
    /**
     * Null until init. Every report method checks it first, so a call made before init is dropped
     * rather than kept for later.
     */
    private static ApmReporter reporter;

    //是否是debug模式
    private static boolean debugMode;
    private static ThrowableListener listener;

    public static ThrowableListener getListener() {
        return listener;
    }

    protected static Context getContext() {
        return appContext;
    }

    /**
     * Calling init again replaces the context, the flag and the reporter. A task that was already
     * posted reads the static reporter only when it runs, so it uses whichever reporter is current
     * at that moment.
     */
    public static void init(Application application, boolean isDebug) {
        appContext = application;
        debugMode = isDebug;
        reporter = new ApmReporter(application);
    }

    //是否是debug模式
    public static boolean isDebug() {
        return debugMode;
    }

    public static void reportAnr(final StackTraceElement[] stackTraceElements) {
        if (reporter == null) {
            return;
        }

        reporter.getApmHandler().post(new Runnable() {
            @Override
            public void run() {
                if (reporter != null) {
                    reporter.recordStackTrace(stackTraceElements);
                }
            }
        });
    }

    public static void reportStart() {
        if (reporter == null) {
            return;
        }
        reporter.getApmHandler().post(new Runnable() {
            @Override
            public void run() {
                if (reporter != null) {
                    reporter.recordDeviceState();
                }
            }
        });
    }

    public static void reportCrash(Throwable e) {
        if (reporter == null) {
            return;
        }
        // Called directly rather than through getApmHandler().post, so recordError runs on the
        // thread that reported the crash.
        reporter.recordError(e);
    }

    public static void reportNet(final TrackInfo info) {
        if (reporter == null) {
            return;
        }
        reporter.getApmHandler().post(new Runnable() {
            @Override
            public void run() {
                if (reporter != null) {
                    reporter.recordHttpError(info);
                }
            }
        });
    }

    public static void reportTraffic(final long startTime, final long endTime, final long upFlow, final long downFlow) {
        if (reporter == null) {
            return;
        }
        reporter.getApmHandler().post(new Runnable() {
            @Override
            public void run() {
                if (reporter != null) {
                    reporter.recordFlow(startTime, endTime, upFlow, downFlow);
                }
            }
        });
    }

    public static void setListener(ThrowableListener listener) {
        ApmManager.listener = listener;
    }
}
