/*
 * Checks the server for a newer build, decides whether to tell the caller, and downloads and
 * installs the apk. checkUpdate turns the app type into a code, requestUpdate posts the device and
 * version details, and handleUpdateResponse picks the listener callback on the main thread. For
 * optional updates it records the last build version offered in SharedPreferences so the same
 * build is offered only once. startDownload hands the url to a FileDownloader, which cancel can
 * stop. The context is kept in a static field that UpdateCallback uses to install the file, so the
 * most recently built instance sets it for all callbacks.
 */
package cn.belvivo.update.core;

import android.content.Context;
import android.content.SharedPreferences;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.VersionUtils;

import cn.belvivo.update.beans.UpdateDtoNew;
import cn.belvivo.update.download.DownloadListener;
import cn.belvivo.update.download.FileDownloader;
import cn.belvivo.update.install.ApkInstaller;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Checks for app updates, downloads the new apk and installs it.
 */

public class UXAppUpdateNew {

    private UpdateApi updateApi;
    private String appKey;
    /**
     * Static so the nested UpdateCallback can reach it; each new instance overwrites it.
     */
    private static Context appContext;

    private FileDownloader downloader;

    private String preferencesName = "sp_update";
    private String lastVersionCodeKey = "last_user_version_code";
    private boolean skipVersionCheck = false;

    public UXAppUpdateNew(Context context, String appKey) {
        appContext = context;
        this.appKey = appKey;
        // Falls back to a global context when createUpdater runs before UpdateConfig.init.
        if (appContext == null) {
            appContext = CommonUtil.getContext();
        }
        updateApi = HttpClient.getInstance().createService(appKey, UpdateApi.class);
    }


    /**
     * The server sees the installed version name and build number, so it can answer relative to
     * this build; updateModel is sent as text in the needGrayUpdate field.
     */
    private void requestUpdate(String appTypeCode, String cityCode, int updateModel, final UpdateCheckListener listener) {
        Observable<BaseEntity<UpdateDtoNew>> observable =
                updateApi.postAppUpdate(cityCode,
                        "ANDROID",
                        appTypeCode,
                        DeviceUtil.getDeviceId(),
                        VersionUtils.getVersionName(appContext),
                        "" + VersionUtils.getVersionCode(appContext),
                        String.valueOf(updateModel));
        // The request runs on the io scheduler and both outcomes are delivered on the main thread,
        // so listener code may touch the UI.
        RxHelper.wrap(observable).toObservable().subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastSubscriber<UpdateDtoNew>() {
                    @Override
                    protected void onCCSuccess(UpdateDtoNew udn) {
                        handleUpdateResponse(udn, listener);
                    }

                    @Override protected void onFailed(int code, String errorMsg) {
                        super.onFailed(code, errorMsg);
                        listener.onFailed(code, errorMsg);
                    }
                });

    }

    /**
     * Maps each app type to the code the server expects; CCCX_PASSENGER keeps the default "C".
     */
    private String getAppTypeCode(AppType appType) {
        String appTypeCode = "C";
        switch (appType) {
            case CCCX_PASSENGER:
                break;
            case ZY_DRIVER:
                appTypeCode = "ZY_D";
                break;
            case CC_DRIVER:
                appTypeCode = "D";
                break;
            case CC_COMPANY:
                appTypeCode = "LC";
                break;
            case ZHCZC_D:
                appTypeCode = "ZHCZC_D";
                break;
        }
        return appTypeCode;
    }

    /**
     * Returns 0 when no build has been recorded yet, so the first optional update with any
     * positive build version is shown.
     */
    private int getLastVersionCode() {
        SharedPreferences preferences = appContext.getSharedPreferences(preferencesName, 0);
        return preferences.getInt(lastVersionCodeKey, 0);
    }

    /**
     * Checks run in order: no listener ends silently, a null body or no update gives onNoUpdate,
     * forced or not-once updates are always offered, skipVersionCheck offers without recording,
     * and otherwise the build is offered only if newer than the stored one. Example: stored 0,
     * server build 120 stores 120 and offers; the next check with 120 gives onNoUpdate.
     */
    private void handleUpdateResponse(UpdateDtoNew udn, UpdateCheckListener listener) {
        if (listener == null) {
            return;
        }
        if (udn == null) {
            listener.onNoUpdate();
            return;
        }
        if (!udn.isUpdate()) {
            listener.onNoUpdate();
            return;
        }
        /**
         * 强制升级，或者主动升级，弹出升级框，进行升级
         */
        if (udn.isForceUpdate() || !udn.isUpdateOne()) {
            listener.onUpdateAvailable(udn.getTitle(), udn.getContent(), udn.isForceUpdate(), udn.getLastVersion(), udn.getBuildVersion(), udn.getUrl());
            return;
        }
        if (skipVersionCheck) {
            listener.onUpdateAvailable(udn.getTitle(), udn.getContent(), udn.isForceUpdate(), udn.getLastVersion(), udn.getBuildVersion(), udn.getUrl());
            return;
        }
        // Storing happens before the callback, so the build counts as shown even if the caller
        // never displays it.
        int lastVersionCode = getLastVersionCode();
        if (udn.getBuildVersion() > lastVersionCode) {
            saveLastVersionCode(udn.getBuildVersion());
            listener.onUpdateAvailable(udn.getTitle(), udn.getContent(), udn.isForceUpdate(), udn.getLastVersion(), udn.getBuildVersion(), udn.getUrl());
            return;
        }
        listener.onNoUpdate();
    }

    private void saveLastVersionCode(int versionCode) {
        SharedPreferences sp = appContext.getSharedPreferences(preferencesName, 0);
        sp.edit().putInt(lastVersionCodeKey, versionCode).apply();
    }

    /**
     * Only the download started last by startDownload can be stopped; before any download this
     * does nothing.
     */
    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    public void checkUpdate(AppType appType, String cityCode, @UpdateModel int updateModel, final UpdateCheckListener listener) {
        requestUpdate(getAppTypeCode(appType), cityCode, updateModel, listener);
    }

    /**
     * Sends update model 0, which reaches the server as "0".
     */
    public void checkUpdateDefault(AppType appType, String cityCode, final UpdateCheckListener listener) {
        final int updateModel = 0;
        checkUpdate(appType, cityCode, updateModel, listener);
    }

    /**
     * Cannot be undone on this instance; it also stops offered builds from being recorded.
     */
    public void setSkipVersionCheck() {
        skipVersionCheck = true;
    }

    /**
     * Files go to the external cache dir, so an apk already downloaded from the same url is
     * returned from there at once.
     */
    public void startDownload(String url, final UpdateCallback callback) {
        downloader = new FileDownloader(appContext.getExternalCacheDir().getAbsolutePath());
        downloader.download(url, new DownloadListener() {
            @Override public void onStart() {
                callback.onStart();
            }

            // The error code and message from the downloader are dropped; callers only learn that
            // the download failed.
            @Override public void onError(int errorCode, String msg) {
                callback.onError();
            }

            @Override public void onSuccess(File file) {
                callback.onSuccess(file);
            }

            @Override public void onProgress(long currentBytes, long totalBytes) {
                callback.onProgress(currentBytes, totalBytes);
            }

            @Override public void onCancel() {
                callback.onCancel();
            }

            // Finishing is not forwarded; UpdateCallback has no matching method.
            @Override public void onFinish() {

            }
        });
    }


    /**
     * Source-only marker for the update model int passed to checkUpdate; it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateModel {
    }

    public enum AppType {
        CCCX_PASSENGER, // 乘客
        ZY_DRIVER,
        CC_DRIVER,
        CC_COMPANY,
        ZHCZC_D
    }


    /**
     * By default a finished download is installed at once through the shared static context; a
     * subclass can override onSuccess to do otherwise.
     */
    public abstract static class UpdateCallback {
        public void onSuccess(File file) {
            ApkInstaller.install(file, appContext);
        }

        public abstract void onStart();

        public abstract void onError();

        public abstract void onProgress(long currentBytes, long totalBytes);

        public abstract void onCancel();
    }

    /**
     * versionName carries the server's last version and versionCode its build version.
     */
    public interface UpdateCheckListener {
        void onUpdateAvailable(String updateTitle, String updateContent, boolean isUpdateForce, String versionName, int versionCode, String downloadUrl);

        void onNoUpdate();

        void onFailed(int code, String msg);
    }

}
