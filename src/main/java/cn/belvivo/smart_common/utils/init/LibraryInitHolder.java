package cn.belvivo.smart_common.utils.init;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;

/**
 * Set-up of the libraries that may run only after the user agreed to the privacy terms (they read
 * device ids or register with outside services).
 */
public class LibraryInitHolder {
    private static boolean librariesDone;
    private static boolean mainProcessDone;

    private LibraryInitHolder() {
    }

    private static Context context() {
        Context ctx = AppContextHolder.getAppContext();
        return ctx != null ? ctx : CommonUtil.getContext();
    }

    /** Libraries every process needs: device info. Runs once. */
    public static synchronized void runLibrariesInit() {
        if (librariesDone) {
            return;
        }
        Context ctx = context();
        if (ctx == null) {
            return;
        }
        CommonUtil.init(ctx);
        DeviceUtil.init(ctx);
        librariesDone = true;
    }

    /** Libraries of the main process only: push registration. Runs once. */
    public static synchronized void runMainProcessInit() {
        if (mainProcessDone) {
            return;
        }
        Context ctx = context();
        if (ctx == null || !ProcessUtil.isMainProcess(ctx)) {
            return;
        }
        PushInitializer.initPush(ctx);
        mainProcessDone = true;
    }
}
