// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// the patch here is merged on a thread of the app's own process, so there is no separate patch
// process; killing it means waiting for nothing.
package com.tencent.tinker.lib.util;

import android.content.Context;

import com.tencent.tinker.lib.tinker.Tinker;

public class TinkerServiceInternals {

    public static void killTinkerPatchServiceProcess(Context context) {
        // no separate patch process exists
    }

    public static boolean isTinkerPatchServiceRunning(Context context) {
        return Tinker.with(context).isPatchRunning();
    }
}
