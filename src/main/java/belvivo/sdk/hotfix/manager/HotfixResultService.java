/*
 * Handles the outcome of a Tinker patch merge. onPatchResult ignores a null result, kills the
 * patch process and posts a success or failure log to the main thread. On success it hashes the
 * raw patch file, checks that hash against the MD5 stored in HotfixPrefs and deletes the raw file.
 * It then flags HotfixProcessKiller when checkIfNeedKill asks for it. A matching MD5 reports the
 * patch id through SetupSuccessReporter.
 */
package belvivo.sdk.hotfix.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import belvivo.sdk.hotfix.manager.patch.Md5Util;
import belvivo.sdk.hotfix.manager.patch.storage.HotfixPrefs;
import belvivo.sdk.log.HLog;

/**
 * 接收补丁合成后的结果，继承 DefaultTinkerResultService
 */
public class HotfixResultService extends DefaultTinkerResultService {

  private static final String TAG = "Hotfix.HotfixResultService";

  /**
   * 判断补丁文件生成的 md5 与 SharedPreferences 中保存的 md5 是否一致
   *
   * @param md5FromResult 补丁文件 生成的 md5
   */
  private void verifyPatchMd5(String md5FromResult) {
    String md5FromSp = HotfixPrefs.getPatchMd5();
    String patchId = HotfixPrefs.getPatchId();

    // Without a stored MD5 or patch id there is nothing to compare, so only an error is logged and
    // the stored ids are left untouched.
    if (TextUtils.isEmpty(md5FromSp) || TextUtils.isEmpty(patchId)) {
      HLog.e(TAG, "patch合成succ之后，有个值计算为null ," + "md5FromSp=" + md5FromSp + "\t patchId=" + patchId);
    } else {
      // Only the stored value is trimmed; the computed MD5 is compared as is, and a null one never
      // matches a non-empty stored value.
      if (TextUtils.equals(md5FromResult, md5FromSp.trim())) {
        SetupSuccessReporter reporter = new SetupSuccessReporter();
        reporter.informSetupSuccess(patchId);
        HLog.i(TAG, "patch合成succ之后，md5 也 计算相同. patchId = " + patchId + "\t md5=" + md5FromResult);
      } else {
        HLog.e(TAG, "patch合成succ之后，两个md5 计算不一致. md5FromResult=" + md5FromResult + "\t md5FromSp=" + md5FromSp
            + "\t patchId=" + patchId);
      }
      // Runs whether or not the hashes matched, writing back the id just read. The last patch id
      // is rewritten only when it is non-empty.
      HotfixPrefs.updatePatchId(patchId);
      String lastPatchId = HotfixPrefs.getLastPatchId();
      if (!TextUtils.isEmpty(lastPatchId)) {
        HotfixPrefs.updateLastPatchId(lastPatchId);
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override public void onPatchResult(final PatchResult result) {
    if (result == null) {
      HLog.e(TAG, "HotfixResultService received null result!!!!");
      return;
    }
    HLog.i(TAG, "HotfixResultService receive result: " + result.toString());

    //第一步，杀死补丁进程
    TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
    //第二步，在主线程输出合成结果日志
    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                               @Override
                                               public void run() {
                                                 if (result.isSuccess) {
                                                   HLog.i(TAG, "patch 合成成功，重启app之后，就会生效");
                                                 } else {
                                                   HLog.i(TAG, "patch 合成失败，请检查原因");
                                                 }
                                               }
                                             }
    );

    if (result.isSuccess) {
      String patchFilePath = result.rawPatchFilePath;
      String md5FromResult = Md5Util.getFileMd5(patchFilePath);
      HLog.i(TAG, "patch合成成功之后， 计算出得md5");
      try {
        // verifyPatchMd5 reads HotfixPrefs, so if nothing has initialised it in this process, the
        // application context is used.
        if (HotfixPrefs.mContext == null) {
          HLog.r(TAG, "意外情况 BaseSharedPreferecens.mContext == null, 是用Application的 context");
          HotfixPrefs.init(getApplicationContext());
        }
        verifyPatchMd5(md5FromResult);
        // The raw file is deleted only after verification. An exception from either step skips the
        // deletion but not the kill check below.
        deleteRawPatchFile(new File(result.rawPatchFilePath));

      } catch (Exception e) {
        HLog.e(TAG, "意外情况, 使用Application的 context");
        e.printStackTrace();
      }
      if (checkIfNeedKill(result)) {
        HotfixProcessKiller.setPatchResult(true);
      } else {
        HLog.i(TAG, "I have already install the newly patch version!");
      }
    }
  }
}
