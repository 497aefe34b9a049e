/*
 * Mars Log backend that XLogger installs when it is not in file mode. Each level method maps to an
 * android.util.Log priority and prints through printChunked, while the appender and instance
 * methods do nothing or return 0. Output appears only while XLogger.isConsoleOpen is true, because
 * that flag is checked at print time.
 */
package belvivo.sdk.log;

import com.tencent.mars.xlog.Log;

/**
 * 仅输出到 logcat 的日志实现，非 xlog 模式时使用；长日志按 2000 字符分段打印
 */
final class LogcatPrinter implements Log.LogImp {


    /**
     * Splits the message into 2000-character pieces and prints them in order. Example: a
     * 4500-character message prints 0-1999, then 2000-3999, then 4000-4499 through the tail
     * branch. An empty message prints nothing because the loop never runs.
     */
    public static void printChunked(final int priority, String tag, String msg) {
        // Null inputs become empty strings so msg.length() and println get non-null values.
        if (msg == null) {
            msg = "";
        }
        if (tag == null) {
            tag = "";
        }
        for (int start = 0; start < msg.length(); start += 2000) {
            int max = start + 2000;
            // A max equal to the length also takes the tail branch, and both branches give the
            // same text in that case.
            if (max >= msg.length()) {
                printLine(priority, tag, msg.substring(start));
            } else {
                printLine(priority, tag, msg.substring(start, max));
            }
        }
    }

    private static void printLine(int priority, String tag, String msg) {
        try {
            // The flag is read for each chunk at print time, not when this printer is installed.
            if (XLogger.isConsoleOpen) {
                android.util.Log.println(priority, tag, msg);
            }

        } catch (Exception e) {
            // An exception from println is printed and swallowed, so a failed print does not
            // propagate to the caller.
            e.printStackTrace();
        }


    }

    @Override
    public void appenderClose() {
    }

    @Override
    public void appenderFlush(long nativePtr, boolean isSync) {
    }

    @Override
    public void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix,
                             int cacheDays) {
    }

    @Override
    public int getLogLevel(long nativePtr) {
        // Reports 0 as the level; nothing in this class filters by level.
        return 0;
    }

    @Override
    public long getXlogInstance(String namePrefix) {
        // No native instance exists in this mode, so instance handles are always 0.
        return 0;
    }

    @Override
    public void logD(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        printChunked(android.util.Log.DEBUG, tag, log);
    }

    @Override
    public void logE(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        printChunked(android.util.Log.ERROR, tag, log);
    }

    @Override
    public void logF(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        // Fatal messages go out at ASSERT priority.
        printChunked(android.util.Log.ASSERT, tag, log);
    }

    @Override
    public void logI(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        printChunked(android.util.Log.INFO, tag, log);
    }

    @Override
    public void logV(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        printChunked(android.util.Log.VERBOSE, tag, log);
    }

    @Override
    public void logW(long nativePtr, String tag, String filename, String funcname, int line, int pid,
                     long tid, long maintid, String log) {
        printChunked(android.util.Log.WARN, tag, log);
    }

    @Override
    public long openLogInstance(int level, int mode, String cacheDir, String logDir, String namePrefix,
                                int cacheDays) {
        return 0;
    }

    @Override
    public void releaseXlogInstance(String namePrefix) {

    }

    @Override
    public void setAppenderMode(long nativePtr, int mode) {

    }

    @Override
    public void setConsoleLogOpen(long nativePtr, boolean isOpen) {

    }

    @Override
    public void setMaxAliveTime(long nativePtr, long aliveSeconds) {

    }

    @Override
    public void setMaxFileSize(long nativePtr, long max) {

    }


}
