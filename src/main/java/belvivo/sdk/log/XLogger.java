/*
 * Static logger over the Mars xlog Log class. At init it picks one of two backends: mode 1 loads
 * the native libraries and opens a file appender, and mode 2 installs LogcatPrinter. Every level
 * method forwards to Log and reaches whichever backend init installed last. flush and close act
 * only after file mode has been initialized, and reinit replays init from the saved static fields.
 */
package belvivo.sdk.log;

import android.content.Context;

import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class XLogger {


    /**
     * 刷新xlog缓存到磁盘
     * @param isSync 是否堵塞到真正写入硬盘
     */
    public static void flush(boolean isSync) {
        if(isOpened()) {
            Log.appenderFlushSync(isSync);
        }
    }

    public static void close() {
        if(isOpened()) {
            Log.appenderClose();
        }
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    private static void logDeviceInfo() {
        info("DEVICE_INFO", Log.getSysInfo());


    }

    public static void error(String tag, String message) {
        Log.e(tag, message );
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    protected static String getLogDir() {
        return logDir;
    }

    protected static String getNamePrefix() {
        return namePrefix;
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void info(String tag, String message, Throwable throwable) {
        Log.i(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    public static void init(Context context, final String namePrefix, final boolean isConsoleOpen) {
        init(context, namePrefix, isConsoleOpen, 1);
    }

    public static void init(Context context, final String namePrefix, final boolean isConsoleOpen, int mode) {

        // The default maxSizeMB is the current LogFileManager.maxLogSizeBytes converted to
        // megabytes by integer division.
        init(context, namePrefix, isConsoleOpen, mode, LogFileManager.maxLogSizeBytes / 1024 / 1024);
    }

    public static void init(Context context, final String namePrefix, final boolean isConsoleOpen, int mode, long maxSizeMB) {

        // All arguments are stored first so that reinit can later repeat this call with the same
        // values.
        XLogger.maxSizeMb = maxSizeMB;
        XLogger.appContext = context;

        XLogger.isConsoleOpen = isConsoleOpen;
        XLogger.namePrefix = namePrefix;

        // A mode other than 1 or 2 leaves logMode unchanged; on a first call that value is 0,
        // which takes the logcat branch.
        setMode(mode);

        if(logMode == 1) {
            com.getkeepsafe.relinker.ReLinker.loadLibrary(context, "c++_shared");
            com.getkeepsafe.relinker.ReLinker.loadLibrary(context, "marsxlog");

            final String cacheDir;
            // With console output on, logs go under app-specific external storage; otherwise they
            // go under internal files. Both cases use xlog and log subfolders.
            if(isConsoleOpen) {
                cacheDir = context.getExternalFilesDir(null).getAbsolutePath() + "/xlog";
                logDir = context.getExternalFilesDir(null).getAbsolutePath() + "/log";
            } else {
                cacheDir = context.getFilesDir().getAbsolutePath() + "/xlog";
                logDir = context.getFilesDir().getAbsolutePath() + "/log";
            }
            final Xlog xlog = new Xlog();

            xlog.setMaxFileSize(0, maxFileSize);
            // Each file is capped at maxFileSize (10 * 1024 * 1024 = 10485760 bytes), and logs are
            // kept 60*60*24*5 = 432000 seconds, which is five days.
            xlog.setMaxAliveTime(0, 60*60*24*5);


            Log.setLogImp(xlog);
            if (isConsoleOpen) {
                Log.setConsoleLogOpen(true);
                // Console mode records from debug level up; otherwise the level is info and above.
                Log.appenderOpen(Xlog.LEVEL_DEBUG, 0, cacheDir, logDir, namePrefix, 0);
            } else {
                Log.setConsoleLogOpen(false);
                Log.appenderOpen(Xlog.LEVEL_INFO, 0, cacheDir, logDir, namePrefix, 0);
            }

            // Only a size from 20 to 100 MB replaces the LogFileManager limit. For example, 50
            // gives 52428800 bytes, while 10 keeps the existing limit.
            if(maxSizeMB >= 20 && maxSizeMB <= 100) {
                LogFileManager.maxLogSizeBytes = maxSizeMB * 1024 * 1024;
            }
            LogFileManager.init(context, getLogDir());
            initialized = true;
        } else {
            Log.setLogImp(new LogcatPrinter());
            // initialized set to false turns flush and close into no-ops in logcat mode.
            initialized = false;
        }

        // Runs in both modes after the backend is installed, so the device info goes through the
        // backend just chosen.
        logDeviceInfo();
    }

    protected static boolean isOpened() {
        return logMode == 1 && initialized;
    }

    protected static void reinit() {
        // Requires an earlier init, since it reuses the stored context and settings.
        init(appContext, namePrefix, isConsoleOpen, logMode, maxSizeMb);
    }

    /**
     * 1 为 xlog 文件模式，2 为仅 logcat 模式，其它值保持当前模式
     */
    private static void setMode(int mode) {
        switch (mode) {
            case 1:
                logMode = 1;
                break;
            case 2:
                logMode = 2;
                break;
        }
    }

    public static void i(String tag, String message) {
        info(tag, message);
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message, Throwable throwable) {
        Log.w(tag, message + "\n" + android.util.Log.getStackTraceString(throwable));
    }

    private static boolean initialized = false;
    /**
     * Protected so LogcatPrinter can check it before printing.
     */
    protected static boolean isConsoleOpen = false;
    private static int logMode;

    private static long maxSizeMb;
    private static long maxFileSize = 10 * 1024 * 1024;

    private static String logDir;
    private static String namePrefix;
    private static Context appContext;
}
