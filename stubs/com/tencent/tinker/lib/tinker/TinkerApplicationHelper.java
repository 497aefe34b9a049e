// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// whether this start runs with a merged patch (see Tinker).
package com.tencent.tinker.lib.tinker;

import com.tencent.tinker.entry.ApplicationLike;

public class TinkerApplicationHelper {

    public static boolean isTinkerLoadSuccess(ApplicationLike applicationLike) {
        if (applicationLike == null || applicationLike.getApplication() == null) {
            return false;
        }
        return Tinker.with(applicationLike.getApplication()).isTinkerLoaded();
    }
}
