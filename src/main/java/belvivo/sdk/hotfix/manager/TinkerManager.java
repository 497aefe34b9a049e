/*
 * Sets Tinker up for the app: it keeps the ApplicationLike, installs the hotfix crash handler as
 * the process default and installs Tinker with the SDK's reporters, listener, HotfixResultService
 * and UpgradePatch. setApplicationLike must run before setRetryEnable, which reads it.
 */
package belvivo.sdk.hotfix.manager;

import belvivo.sdk.hotfix.manager.reporter.HotfixLoadReporter;
import belvivo.sdk.hotfix.manager.reporter.HotfixPatchListener;
import belvivo.sdk.hotfix.manager.reporter.HotfixPatchReporter;
import belvivo.sdk.hotfix.manager.patch.TinkerLogPrinter;
import belvivo.sdk.log.Logger;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

public class TinkerManager {
    private static ApplicationLike applicationLike;
    private static HotfixCrashHandler uncaughtHandler;

    /**
     * Makes later installTinker calls log and return; if install throws, it stays false.
     */
    private static boolean installed = false;

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }

    public static void initCrashHandler() {
        // Replaces the process-wide default handler, at most once per process.
        if (uncaughtHandler == null) {
            uncaughtHandler = new HotfixCrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
        }
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            Logger.r("Hotfix.TinkerManager", "install tinker, but has installed, ignore");
            return;
        }
        HotfixLoadReporter loadReporter = new HotfixLoadReporter(appLike.getApplication());
        HotfixPatchReporter patchReporter = new HotfixPatchReporter(appLike.getApplication());
        HotfixPatchListener patchListener = new HotfixPatchListener(appLike.getApplication());
        UpgradePatch patchProcessor = new UpgradePatch();

        // 设置日志
        TinkerInstaller.setLogIml(new TinkerLogPrinter());

        TinkerInstaller.install(appLike,
                loadReporter, patchReporter, patchListener,
                HotfixResultService.class, patchProcessor);

        installed = true;
    }

    public static void setApplicationLike(ApplicationLike applicationLike) {
        TinkerManager.applicationLike = applicationLike;
    }

    public static void setRetryEnable(boolean enable) {
        // Throws if setApplicationLike has not been called, since applicationLike is still null.
        UpgradePatchRetry.getInstance(applicationLike.getApplication())
                .setRetryEnable(enable);
    }
}
