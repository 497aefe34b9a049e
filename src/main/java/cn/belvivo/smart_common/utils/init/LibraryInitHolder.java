package cn.belvivo.smart_common.utils.init;

import android.content.Context;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.hotfix.manager.HotfixManager;
import belvivo.sdk.hotfix.manager.TinkerManager;

import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.ImManager;

/**
 * Set-up of the libraries that may run only after the user agreed to the privacy terms (they read
 * device ids or register with outside services).
 */
public class LibraryInitHolder {
    private static boolean librariesDone;
    /** The application (one per process) the main-process set-up ran for. */
    private static Context mainProcessDoneFor;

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

    /** Libraries of the main process only: push registration, chat and hot fix. Runs once per application. */
    public static synchronized void runMainProcessInit() {
        Context ctx = context();
        if (ctx == null || ctx == mainProcessDoneFor || !ProcessUtil.isMainProcess(ctx)) {
            return;
        }
        PushInitializer.initPush(ctx);
        ImManager.init(ctx);
        HotfixManager.init(TinkerManager.getApplicationLike(), DebugUtils.isDebuggable());
        mainProcessDoneFor = ctx;
    }
}
