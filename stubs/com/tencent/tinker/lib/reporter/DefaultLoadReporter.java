// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// receives the load outcome of the patch found at start.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareTinkerLog;

public class DefaultLoadReporter {
    protected final Context context;

    public DefaultLoadReporter(Context context) {
        this.context = context;
    }

    /** patchVersion is null when no patch was found. */
    public void onLoadResult(String patchVersion, boolean loaded) {
        ShareTinkerLog.i("Tinker.DefaultLoadReporter", "load result: version=%s loaded=%s", patchVersion, loaded);
    }
}
