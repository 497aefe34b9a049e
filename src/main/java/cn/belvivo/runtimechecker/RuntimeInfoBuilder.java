/*
 * Collects debug, root, emulator and build facts into one fastjson object, together with a
 * risk-app count supplied by the caller.
 */
package cn.belvivo.runtimechecker;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.alibaba.fastjson.JSONObject;

/**
 * 运行环境信息 (随安全定位上报)
 */
public class RuntimeInfoBuilder {

    public static JSONObject build(Context context, int riskAppCount) {
        JSONObject o = new JSONObject();
        o.put("riskAppCount", riskAppCount);
        o.put("debuggable", DebugChecker.isDebuggable(context));
        // Reported separately because debuggable already folds this in, and debuggable alone
        // cannot tell the two causes apart.
        o.put("debuggerConnected", Debug.isDebuggerConnected());
        o.put("root", RootChecker.checkRoot());
        o.put("emulator", isEmulator());
        o.put("brand", Build.BRAND);
        o.put("model", Build.MODEL);
        o.put("sdkInt", Build.VERSION.SDK_INT);
        o.put("fingerprint", Build.FINGERPRINT);
        // With a null context the packageName key is left out rather than set to null.
        if (context != null) {
            o.put("packageName", context.getPackageName());
        }
        return o;
    }

    private static boolean isEmulator() {
        // Null build fields become empty strings, so the checks below never throw; for example, a
        // fingerprint starting with "generic" returns true.
        String fp = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for");
    }
}
