// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// install() sets up the process's Tinker; onReceiveUpgradePatch() checks a downloaded patch, merges
// it on a background thread and starts the app's result service with the PatchResult.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import java.io.File;

public class TinkerInstaller {
    private static final String TAG = "Tinker.TinkerInstaller";

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener listener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass,
                                 UpgradePatch upgradePatchProcessor) {
        Tinker tinker = Tinker.with(applicationLike.getApplication());
        tinker.install(loadReporter, patchReporter, listener, resultServiceClass, upgradePatchProcessor);
        return tinker;
    }

    public static void setLogIml(ShareTinkerLog.TinkerLogImp imp) {
        ShareTinkerLog.setTinkerLogImp(imp);
    }

    public static void onReceiveUpgradePatch(final Context context, final String patchLocation) {
        final Tinker tinker = Tinker.with(context);
        DefaultPatchListener listener = tinker.getPatchListener();
        int code = listener == null ? DefaultPatchListener.ERROR_NOT_INSTALLED : listener.onPatchReceived(patchLocation);
        // A refused patch is only logged here, whereas Tinker's listener passes the refusal code
        // to the load reporter.
        if (code != DefaultPatchListener.OK) {
            ShareTinkerLog.e(TAG, "patch %s refused, code %d", patchLocation, code);
            return;
        }
        tinker.setPatchRunning(true);
        // The merge runs on a plain thread of the app's own process, whereas Tinker runs it in a
        // service in a separate patch process.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                PatchResult result = new PatchResult();
                result.rawPatchFilePath = patchLocation;
                try {
                    UpgradePatch patch = tinker.getUpgradePatch() != null ? tinker.getUpgradePatch() : new UpgradePatch();
                    result.isSuccess = patch.tryPatch(context, patchLocation, result);
                } catch (Throwable e) {
                    result.isSuccess = false;
                    result.e = e;
                }
                result.costTime = System.currentTimeMillis() - start;
                tinker.setPatchRunning(false);
                if (tinker.getPatchReporter() != null) {
                    tinker.getPatchReporter().onPatchResult(new File(patchLocation), result.isSuccess, result.costTime);
                }
                DefaultTinkerResultService.runResultService(context, result, tinker.getResultServiceClass());
            }
        }, "tinker-patch").start();
    }
}
