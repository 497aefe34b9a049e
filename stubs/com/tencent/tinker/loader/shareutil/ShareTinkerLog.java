// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// Tinker's log sink: the app installs its printer; Tinker's own messages go through it.
package com.tencent.tinker.loader.shareutil;

public class ShareTinkerLog {

    public interface TinkerLogImp {
        void v(String tag, String format, Object... args);

        void i(String tag, String format, Object... args);

        void w(String tag, String format, Object... args);

        void d(String tag, String format, Object... args);

        void e(String tag, String format, Object... args);

        void printErrStackTrace(String tag, Throwable tr, String format, Object... args);
    }

    /**
     * Starts null, so every message is dropped until setTinkerLogImp runs; Tinker's own class
     * starts with a default printer writing to android.util.Log.
     */
    private static volatile TinkerLogImp imp;

    public static void setTinkerLogImp(TinkerLogImp logImp) {
        imp = logImp;
    }

    public static TinkerLogImp getImpl() {
        return imp;
    }

    public static void i(String tag, String format, Object... args) {
        TinkerLogImp l = imp;
        if (l != null) {
            l.i(tag, format, args);
        }
    }

    public static void w(String tag, String format, Object... args) {
        TinkerLogImp l = imp;
        if (l != null) {
            l.w(tag, format, args);
        }
    }

    public static void e(String tag, String format, Object... args) {
        TinkerLogImp l = imp;
        if (l != null) {
            l.e(tag, format, args);
        }
    }

    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        TinkerLogImp l = imp;
        if (l != null) {
            l.printErrStackTrace(tag, tr, format, args);
        }
    }
}
