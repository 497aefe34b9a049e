/*
 * Decides whether a patch descriptor should be loaded by comparing its id with the ids stored in
 * HotfixPrefs. It rejects a patch that is already loaded with Tinker reporting success, and one
 * whose stored tries reached HotfixConfig.retryCount.
 */
package belvivo.sdk.hotfix.manager.patch;

import android.text.TextUtils;

import belvivo.sdk.hotfix.manager.HotfixConfig;
import belvivo.sdk.hotfix.manager.TinkerManager;
import belvivo.sdk.hotfix.manager.bean.PatchDTO;
import belvivo.sdk.hotfix.manager.patch.storage.HotfixPrefs;

import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;

public class PatchPolicy {

    public static boolean shouldLoadPatch(PatchDTO dto) {

        // 该补丁已加载成功，无需再次加载
        if (TextUtils.equals(dto.getPatchId(), HotfixPrefs.getLoadedPatchId())
                && TinkerApplicationHelper.isTinkerLoadSuccess(TinkerManager.getApplicationLike())) {
            return false;
        }

        // 该补丁的尝试次数已达上限
        if (TextUtils.equals(dto.getPatchId(), HotfixPrefs.getTriedPatchId())
                && HotfixConfig.retryCount <= HotfixPrefs.getTriedCount()) {
            // Example: with retryCount 3 and a stored tried count of 3 for this id, the patch is
            // rejected; a different id does not match here.
            return false;
        }

        return true;
    }
}
