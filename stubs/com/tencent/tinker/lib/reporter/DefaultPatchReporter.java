// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// receives the outcome of each patch merge.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

import java.io.File;

public class DefaultPatchReporter {
    protected final Context context;

    public DefaultPatchReporter(Context context) {
        this.context = context;
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
        ShareTinkerLog.i("Tinker.DefaultPatchReporter", "patch result: file=%s success=%s cost=%d", patchFile, success, cost);
    }
}
