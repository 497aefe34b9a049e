/*
 * Reports true when the app is built debuggable or a debugger is attached right now.
 */
package cn.belvivo.runtimechecker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * 调试检测: 应用可调试或已连接调试器
 */
public class DebugChecker {

    public static boolean isDebuggable(Context context) {
        // A null context skips the manifest flag, so only an attached debugger can make the result
        // true.
        boolean debuggable = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable || Debug.isDebuggerConnected();
    }
}
