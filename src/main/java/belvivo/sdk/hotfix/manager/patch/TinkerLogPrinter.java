/*
 * Routes Tinker's log calls into XLogger at the matching level. Each method runs String.format
 * only when arguments are given, so a message with no args is logged exactly as written, even if
 * it contains a percent sign.
 */
package belvivo.sdk.hotfix.manager.patch;

import android.util.Log;

import belvivo.sdk.log.XLogger;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class TinkerLogPrinter  implements ShareTinkerLog.TinkerLogImp {

    @Override
    public void v(String tag, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        XLogger.verbose(tag, format);
    }

    @Override
    public void i(String tag, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        XLogger.info(tag, format);
    }

    @Override
    public void w(String tag, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        XLogger.warn(tag, format);

    }

    @Override
    public void d(String tag, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        XLogger.debug(tag, format);
    }

    @Override
    public void e(String tag, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }
        XLogger.error(tag, format);
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        if (args != null && args.length != 0) {
            format = String.format(format, args);
        }

        // With no args a null format would stay null and the concatenation below would start with
        // the text null, so it is replaced with an empty string.
        if (format == null) {
            format = "";
        }
        // Two spaces separate the message from the stack trace text, and the whole string goes out
        // at error level.
        format += "  " + Log.getStackTraceString(tr);
        XLogger.error(tag, format);
    }
}
