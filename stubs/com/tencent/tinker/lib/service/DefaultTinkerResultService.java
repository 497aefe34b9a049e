// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// the service that receives a PatchResult after each merge (started with the result as extra).
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import java.io.File;

public class DefaultTinkerResultService extends Service {
    public static final String EXTRA_RESULT = "tinker_patch_result";

    public static void runResultService(Context context, PatchResult result,
                                        Class<? extends DefaultTinkerResultService> serviceClass) {
        if (serviceClass == null) {
            return;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(EXTRA_RESULT, result);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PatchResult result = intent == null ? null : (PatchResult) intent.getSerializableExtra(EXTRA_RESULT);
        onPatchResult(result);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onPatchResult(PatchResult result) {
        if (result == null) {
            return;
        }
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
    }

    /** True when the merged patch is not the one this process runs with, i.e. a restart is needed. */
    public boolean checkIfNeedKill(PatchResult result) {
        if (result == null || !result.isSuccess) {
            return false;
        }
        String loaded = Tinker.with(getApplicationContext()).getLoadedPatchVersion();
        return loaded == null || !loaded.equals(result.patchVersion);
    }

    /** Deletes the downloaded patch file (never a file inside Tinker's own patch directory). */
    public void deleteRawPatchFile(File rawFile) {
        if (rawFile == null || !rawFile.exists()) {
            return;
        }
        String dir = Tinker.with(getApplicationContext()).getPatchDirectory().getAbsolutePath();
        if (rawFile.getAbsolutePath().startsWith(dir)) {
            return;
        }
        if (!rawFile.delete()) {
            ShareTinkerLog.w("Tinker.DefaultTinkerResultService", "could not delete %s", rawFile);
        }
    }
}
