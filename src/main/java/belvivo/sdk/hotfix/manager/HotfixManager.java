/*
 * Runs the patch check in the main process and drives it to a result. execute() saves the caller's
 * parameters, drops stored patch records when the app version code has changed, fills in default
 * request fields and asks the server for patch info. The returned cmd decides what happens next:
 * "1" reuses or downloads a patch file, "2" removes the installed patch, and any other value just
 * stops. A finished download comes back through HotfixMessageHandler, which checks the file's MD5
 * and passes it to loadPatch. loadPatch saves the patch records in HotfixPrefs and hands the file
 * to Tinker. The static appContext and currentParam and the singleton's patchInfo carry state
 * between these asynchronous steps, and each branch that stops without loading a patch unregisters
 * HotfixProcessKiller.
 */
package belvivo.sdk.hotfix.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.ProcessUtil;
import belvivo.sdk.hotfix.manager.bean.PatchDTO;
import belvivo.sdk.hotfix.manager.http.HttpModel;
import belvivo.sdk.hotfix.manager.patch.Md5Util;
import belvivo.sdk.hotfix.manager.util.PatchDownloader;
import belvivo.sdk.hotfix.manager.util.PatchPathResolver;
import belvivo.sdk.hotfix.manager.patch.PatchPolicy;
import belvivo.sdk.hotfix.manager.patch.storage.HotfixPrefs;
import belvivo.sdk.log.Logger;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public class HotfixManager {

    /**
     * Lazily created singleton; the static download handler reaches prepareInstallPatch through
     * it.
     */
    private static HotfixManager instance;
    /**
     * Server reply for the current run. execute() sets it to null and the success callback fills
     * it; every later step reads it.
     */
    private PatchDTO patchInfo;
    /**
     * Replaced with a new handler before each download and passed to PatchDownloader.
     */
    private HotfixMessageHandler downloadHandler;

    /**
     * Overwritten by every getInstance and initHotfix call, falling back to
     * CommonUtil.getContext() when no application context is available.
     */
    private static Context appContext;

    /**
     * Parameters of the latest execute(); read by checkPatchVersion and, through getCurrentParam,
     * by SetupSuccessReporter.
     */
    private static HotfixParam currentParam;


    private HotfixManager(Context context) {

    }


    /**
     * 如果某些必须填写的参数调用方没有传，在这里进行兜底
     */
    private void fillCommonParams(HotfixParam param) {
        // Edits the caller's map in place, so paramsMap must be non-null and mutable. A key the
        // caller already set is kept, e.g. deviceType "tv" stays "tv", but installedPVersion is
        // always overwritten.
        Map<String, String> params = param.getParamsMap();
        if (!params.containsKey("osVersion")) {
            params.put("osVersion", Build.VERSION.SDK_INT + "");
        }
        if (!params.containsKey("deviceType")) {
            params.put("deviceType", "android");
        }
        if (!params.containsKey("facturer")) {
            params.put("facturer", Build.MANUFACTURER.toLowerCase());
        }
        String installedPVersion = HotfixPrefs.getInstalledPVersion(); // 本地已安装版本号
        // An empty or null stored version becomes "", so the map never holds null for this key.
        params.put("installedPVersion", TextUtils.isEmpty(installedPVersion) ? "" : installedPVersion);

        param.setParamsMap(params);
    }

    /**
     * 请求补丁信息，请求出错时注销进程监听
     */
    private void requestPatchInfo(HotfixParam param) {
        // With no parameters nothing is requested, and the process-kill listeners are released.
        if (param == null) {
            HotfixProcessKiller.unregister();
            return;
        }
        // The endpoint is baseUrl plus secondUrl, which defaults to HotfixConfig.getPatchPath, and
        // the filled map goes with the request.
        new HttpModel(param.getBaseUrl())
                .getPatchInfo2(param.getSecondUrl(), param.getParamsMap())
                .subscribe(new ToastSubscriber<PatchDTO>(false) {
                    @Override
                    protected void onCCSuccess(PatchDTO data) {
                        Logger.i("Hotfix.HotFixApi", "getPatchInfo2 onCCSuccess() -> " + data);
                        // Stored before dispatching because every later step reads patchInfo
                        // rather than a parameter.
                        patchInfo = data;
                        handlePatchCommand();
                    }

                    @Override
                    protected boolean onBizError(BaseEntity data) {
                        String msg = data.code + "\t " + data.message + "\t " + data.data;
                        Logger.e("Hotfix.HotFixApi", "getPatchInfo2发生错误 onBizError() -> " + msg);
                        // A business error ends the run, so the kill listeners are dropped;
                        // super's return value is passed through unchanged.
                        HotfixProcessKiller.unregister();
                        return super.onBizError(data);
                    }

                    @Override
                    protected boolean onHttpOrDataRevertError(int code, String responseString) {
                        Logger.e("Hotfix.HotFixApi", "getPatchInfo2发生错误 onHttpOrDataRevertError() ->  " +
                                " = " + code + "\t message=" + responseString);
                        // HTTP and parse errors end the run the same way as a business error.
                        HotfixProcessKiller.unregister();
                        return super.onHttpOrDataRevertError(code, responseString);
                    }
                });
    }

    /**
     * 恢复初始化状态
     */
    private void resetPatchPrefs() {
        // Empties the URL, id, MD5 and pVersion records and clears patch info; the stored app
        // version code and setup-success path are left alone.
        HotfixPrefs.setDownloadUrl("");
        HotfixPrefs.setPatchId("");
        HotfixPrefs.clearPatchInfo();
        HotfixPrefs.setPatchMd5("");
        HotfixPrefs.setPatchPVersion("");
    }

    private void handlePatchCommand() {
        // "0" and unknown values only unregister, "1" goes to the download check, and "2"
        // unregisters and then removes the installed patch.
        String cmd = patchInfo.getCmd();
        switch (cmd) {
            case "0":
                HotfixProcessKiller.unregister();
                break;
            case "1":
                prepareDownloadPatch();
                break;
            case "2":
                HotfixProcessKiller.unregister();
                cleanPatch();
                break;
            default:
                HotfixProcessKiller.unregister();
                break;
        }
    }


    /**
     * 下载当前的补丁信息。
     */
    private void downloadPatch(String downloadUrl) {
        Logger.i("Hotfix.HotFixApi", "downloadPatch() -> " + downloadUrl);
        // PatchDownloader reports back through downloadHandler using message codes 100 (error),
        // 101 (done, obj is the path) and 102 (progress).
        PatchDownloader.download(downloadUrl, downloadHandler, appContext);
    }

    public static HotfixManager getInstance(Context context) {
        // The static context is refreshed on every call, even when the instance already exists;
        // the instance is created inside a class lock after a second null check.
        appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = CommonUtil.getContext();
        }
        if (instance == null) {
            synchronized (HotfixManager.class) {
                if (instance == null) {
                    instance = new HotfixManager(context);
                }
            }
        }
        return instance;
    }


    static
    @Nullable
    HotfixParam getCurrentParam() {
        // Null until execute() has run in this process.
        return currentParam;
    }


    private static void initHotfix(ApplicationLike like) {
        appContext = like.getApplication();
        if (appContext == null) {
            appContext = CommonUtil.getContext();
        }
        // Without privacy consent it returns after setting appContext, so neither Tinker nor the
        // kill listeners are set up.
        if (!TinkerApplication.isPrivacyStatusOK(like.getApplication())) {
            return;
        }

        Logger.i("Hotfix.HotFixApi", "init() start -> 热更新主进程 进程名: "
                + ProcessUtil.getCurrentProcessName(like.getApplication())
                + "\t mApplication=" + appContext);

        // setApplicationLike must come before setRetryEnable, which reads the stored
        // ApplicationLike.
        TinkerManager.setApplicationLike(like);
        TinkerManager.initCrashHandler();
        TinkerManager.setRetryEnable(true);

        TinkerManager.installTinker(like);

        // The patch flag starts false, so the listeners registered here cannot kill the process
        // until something sets it to true.
        HotfixProcessKiller.register(appContext);
        HotfixProcessKiller.setPatchResult(false);
        Logger.i("Hotfix.HotFixApi", "init() over ");
    }


    /**
     * 初始化热更新配置
     */
    public static void init(ApplicationLike applicationLike, boolean isDebug) {
        initHotfix(applicationLike);
    }


    /**
     * 将下载的补丁加载到内存中，且记录当前补丁的相关信息到本地
     */
    private void loadPatch(String localPath) {
        Logger.i("Hotfix.HotFixApi", "loadPatch() -> " + localPath);

        HotfixProcessKiller.register(appContext);

        // A different patch id clears the old patch info before the new records are written; the
        // same id keeps the existing info.
        if (!TextUtils.equals(HotfixPrefs.getPatchId(), patchInfo.getPatchId())) {
            HotfixPrefs.clearPatchInfo();
        }
        HotfixPrefs.setPatchId(patchInfo.getPatchId());
        HotfixPrefs.markPatchLoaded();
        HotfixPrefs.setPatchMd5(patchInfo.getMd5());
        HotfixPrefs.setPatchPVersion(patchInfo.getpVersion());

        // The records are saved before Tinker receives the file, so they describe the patch now
        // being applied.
        TinkerInstaller.onReceiveUpgradePatch(appContext, localPath);
    }


    /**
     * 清除补丁文件，以及本地记录的相关文件
     */
    private void cleanPatch() {
        try {
            // Any throwable is swallowed; if cleanPatch throws, the prefs are not reset.
            Tinker.with(appContext.getApplicationContext()).cleanPatch();
            // Prefs are initialised with appContext before the reset writes to them.
            HotfixPrefs.initPrefs(appContext);
            resetPatchPrefs();
            HotfixPrefs.setSetupSuccessPath("");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查是否需要下载补丁，且开始下载
     */
    private void prepareDownloadPatch() {
        // PatchPolicy decides from the server reply whether this patch is wanted; if not, the run
        // ends here.
        if (!PatchPolicy.shouldLoadPatch(patchInfo)) {
            Logger.r("Hotfix.HotFixApi", "prepareDownloadPatch（）-> 根据 isDownload 的计算结果是不应该下载");
            HotfixProcessKiller.unregister();
            return;
        }
        if (TextUtils.isEmpty(patchInfo.getDownloadUrl())) {
            HotfixProcessKiller.unregister();
            return;
        }

        // The local path comes from the download URL. An existing file with the expected MD5 is
        // loaded without downloading; one with a different MD5 is deleted and downloaded again.
        File existedFile = new File(PatchPathResolver.resolvePath(patchInfo.getDownloadUrl(), appContext));
        if (existedFile.exists()) {
            if (TextUtils.equals(Md5Util.computeMd5(existedFile), patchInfo.getMd5())) {
                Logger.i("Hotfix.HotFixApi", "存在 同名文件， md5 相同");
                loadPatch(PatchPathResolver.resolvePath(patchInfo.getDownloadUrl(), appContext));
                return;
            } else {
                existedFile.delete();
                Logger.i("Hotfix.HotFixApi", "存在 同名文件， md5 不同，所以删除");
            }
        }

        // A new handler is created for each download.
        downloadHandler = new HotfixMessageHandler(new WeakReference<Context>(appContext));
        downloadPatch(patchInfo.getDownloadUrl());
    }


    /**
     * 准备补丁的安装。
     * <p>
     * 下载完成之后，走的流程是这里
     */
    private void prepareInstallPatch(String localPath) {
        Logger.i("Hotfix.HotFixApi", "prepareInstallPatch() -> localPath = " + localPath);
        // execute() sets patchInfo to null, so a download that finishes after a new run has
        // started but before its reply arrives is ignored.
        if (patchInfo == null) {
            return;
        }
        // On an MD5 mismatch it only logs; nothing is loaded and the listeners stay registered.
        String downloadPatchMd5 = Md5Util.computeMd5(new File(localPath));
        if (TextUtils.equals(downloadPatchMd5, patchInfo.getMd5())) {
            Logger.i("Hotfix.HotFixApi", "md5值校验成功，开始合成patch");
            loadPatch(localPath);
        } else {
            Logger.e("Hotfix.HotFixApi", "md5值计算有问题，计算出的md5值 = " + downloadPatchMd5);
        }
    }


    /**
     * 当要补丁的代码版本与上次不同时，清空补丁相关的本地存储
     */
    private void checkPatchVersion() {
        // Prefs must be initialised before the stored code is read. A change such as stored "120"
        // against param "121" saves "121" and resets the patch records; a null currentParam skips
        // the check.
        HotfixPrefs.initPrefs(appContext);
        if (currentParam != null && !TextUtils.equals(currentParam.getAppVersionCode(),
                HotfixPrefs.getStoredAppVersionCode())) {
            HotfixPrefs.setAppVersionCode(currentParam.getAppVersionCode());
            resetPatchPrefs();
        }
    }


    /**
     * 设置隐私政策是否同意了。用于在应用层级判断隐私政策。
     *
     * @param agreed  true: 同意了隐私政策。
     */
    public static void setPrivacyStatus(Context context, boolean agreed) {
        // Stored through TinkerApplication; initHotfix checks it with isPrivacyStatusOK.
        TinkerApplication.setPrivacyStatus(context, agreed);
    }

    public void execute(HotfixParam param) {
        // Other processes return before any state changes.
        if (!ProcessUtil.isMainProcess(appContext)) {
            Logger.i("Hotfix.HotFixApi", "execute() 不是热更新主进程，进程名 = " + ProcessUtil.getCurrentProcessName(appContext));
            return;
        }

        Logger.i("Hotfix.HotFixApi", "execute() 到了热更新主进程，进程名 = " + ProcessUtil.getCurrentProcessName(appContext));
        // Cleared so no background kill happens before this run produces a result.
        HotfixProcessKiller.setPatchResult(false);

        currentParam = param;
        // Set to null so late callbacks from an earlier run see no patch info.
        patchInfo = null;

        // The version check and reset run before the request fields are filled and sent.
        checkPatchVersion();
        fillCommonParams(param);
        requestPatchInfo(param);
    }


    /**
     * Static nested class, so it holds no reference to the manager and uses the static instance.
     * Codes 100 and 102 are only logged; 101 starts installation.
     */
    private static class HotfixMessageHandler extends Handler {
        public HotfixMessageHandler(WeakReference<Context> context) {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Logger.i("Hotfix.HotFixApi", "Hanlder接受到消息 ->  下载错误 ");
                    break;
                case 101:
                    Logger.i("Hotfix.HotFixApi", "Hanlder接受到消息 ->  下载 完成 ");
                    try {
                        String localPath = String.valueOf(msg.obj);
                        // String.valueOf turns a null obj into "null"; any throwable from
                        // installing is caught and printed.
                        instance.prepareInstallPatch(localPath);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    break;
                case 102:
                    Logger.i("Hotfix.HotFixApi", "Hanlder接受到消息 ->  下载中 ing " + msg.obj);
                    break;
            }
        }
    }
}
