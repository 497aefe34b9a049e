// Stand-in for the Mars xlog SDK (not served; native logger): com.tencent.mars.xlog.Log, the static
// front that hands every line to the installed LogImp (Xlog writes a plain-text log file here).
package com.tencent.mars.xlog;

import android.os.Build;
import android.os.Looper;
import android.os.Process;

/**
 * Static front that reads the current LogImp once per call and passes it a nativePtr of 0 and the
 * calling, process and main thread ids.
 */
public class Log {

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;
    public static final int LEVEL_FATAL = 5;
    public static final int LEVEL_NONE = 6;

    public interface LogImp {
        void logV(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logI(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logD(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logW(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logE(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        void logF(long nativePtr, String tag, String filename, String funcname, int line, int pid, long tid, long maintid, String log);

        int getLogLevel(long nativePtr);

        void setAppenderMode(long nativePtr, int mode);

        long openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        long getXlogInstance(String namePrefix);

        void releaseXlogInstance(String namePrefix);

        void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays);

        void appenderClose();

        void appenderFlush(long nativePtr, boolean isSync);

        void setConsoleLogOpen(long nativePtr, boolean isOpen);

        void setMaxFileSize(long nativePtr, long aliveSeconds);

        void setMaxAliveTime(long nativePtr, long aliveSeconds);
    }

    /**
     * Null until setLogImp runs, so every line is dropped and getLogLevel gives LEVEL_NONE; the
     * Mars Log instead starts with a built-in implementation that prints to Android's logcat.
     */
    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static LogImp getImpl() {
        return logImp;
    }

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, int cacheDays) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderOpen(level, mode, cacheDir, logDir, namePrefix, cacheDays);
        }
    }

    public static void appenderClose() {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderClose();
        }
    }

    public static void appenderFlush() {
        appenderFlushSync(false);
    }

    public static void appenderFlushSync(boolean isSync) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.appenderFlush(0, isSync);
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.setConsoleLogOpen(0, isOpen);
        }
    }

    public static int getLogLevel() {
        LogImp imp = logImp;
        return imp != null ? imp.getLogLevel(0) : LEVEL_NONE;
    }

    public static void f(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logF(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static void e(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logE(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static void w(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logW(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static void i(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logI(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static void d(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logD(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static void v(String tag, String msg) {
        LogImp imp = logImp;
        if (imp != null) {
            imp.logV(0, tag, "", "", 0, Process.myPid(), Thread.currentThread().getId(), mainTid(), msg);
        }
    }

    public static String getSysInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("VERSION.RELEASE:[").append(Build.VERSION.RELEASE).append("]");
        sb.append(" VERSION.SDK_INT:[").append(Build.VERSION.SDK_INT).append("]");
        sb.append(" BRAND:[").append(Build.BRAND).append("]");
        sb.append(" MODEL:[").append(Build.MODEL).append("]");
        sb.append(" MANUFACTURER:[").append(Build.MANUFACTURER).append("]");
        return sb.toString();
    }

    private static long mainTid() {
        Looper main = Looper.getMainLooper();
        return main != null ? main.getThread().getId() : 0;
    }
}
