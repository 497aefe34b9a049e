// Stand-in for Tinker (hot-patch library; patching the running app needs a device):
// outcome of one patch merge, handed to the app's result service.
package com.tencent.tinker.lib.service;

import java.io.Serializable;

public class PatchResult implements Serializable {
    public boolean isSuccess;
    public String rawPatchFilePath;
    public long costTime;
    public String patchVersion;
    public Throwable e;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + ", costTime=" + costTime
                + ", patchVersion=" + patchVersion + (e == null ? "" : ", e=" + e) + "}";
    }
}
