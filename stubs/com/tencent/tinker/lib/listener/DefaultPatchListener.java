// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// checks a received patch file before it is merged.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;

import java.io.File;

public class DefaultPatchListener {
    public static final int OK = 0;
    public static final int ERROR_PATCH_NOT_EXIST = -2;
    public static final int ERROR_NOT_INSTALLED = -3;
    public static final int ERROR_PATCH_RUNNING = -4;

    protected final Context context;

    public DefaultPatchListener(Context context) {
        this.context = context;
    }

    /** OK when the patch can be merged, otherwise one of the ERROR_ codes. */
    public int onPatchReceived(String path) {
        if (path == null || !new File(path).isFile()) {
            return ERROR_PATCH_NOT_EXIST;
        }
        Tinker tinker = Tinker.with(context);
        if (!tinker.isTinkerInstalled()) {
            return ERROR_NOT_INSTALLED;
        }
        if (tinker.isPatchRunning()) {
            return ERROR_PATCH_RUNNING;
        }
        return OK;
    }
}
