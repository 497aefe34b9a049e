/*
 * Starts log uploads through LogManager and tracks an in-flight upload with the uploading flag,
 * which the callback clears on success or failure. onBackground uploads only on its first call,
 * while uploadNow asks for an upload every time; both pass -1 as the max count. flush asks
 * LogManager to cancel the current upload.
 */
package cn.belvivo.smart_common.utils;

import android.annotation.SuppressLint;
import android.util.Log;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.log.LogCallback;
import belvivo.sdk.log.LogManager;
import cn.belvivo.smart_common.base.DriverPrefs;

/**
 * 上传日志
 */
@SuppressLint("LogUsage")
public class LogUploader {
    private boolean uploading;
    /**
     * started only gates onBackground; nothing resets it, so later background calls skip the
     * upload.
     */
    private boolean started;

    private LogCallback listener = new LogCallback() {
        @Override
        public void onUploadProgress(long currentSize, long totalSize) {
            Log.e("UXLog", "uploadProcess currentSize : " + currentSize);
        }

        @Override
        public void onUploadFailed(String errCode, String errMsg) {
            uploading = false;
            Log.e("UXLog", "uploadFailed errMsg : " + errMsg);
        }

        @Override
        public void onUploadStart() {
            Log.e("UXLog", "uploadStart");
        }

        @Override
        public void onUploadSuccess(String url) {
            uploading = false;
            Log.e("UXLog", "uploadSuccess url : " + url);
        }
    };

    public void onBackground() {
        if (!started) {
            doUpload(-1);
        }

        started = true;
    }

    public void flush() {
        LogManager.getInstance().cancelUpload();
    }

    public void uploadNow() {
        doUpload(-1);
    }

    public void doUpload(int maxCount) {
        // A call while an upload is running does nothing beyond setting the flag again.
        if (!uploading) {
            LogManager.UploadOptions options = new LogManager.UploadOptions();
            // Debuggable builds use the package name plus _offline as the app key; other builds
            // use the bare package name.
            if (DebugUtils.isDebuggable()) {
                options.setAppKey(AppContextHolder.getAppContext().getPackageName() + "_offline");
            } else {
                options.setAppKey(AppContextHolder.getAppContext().getPackageName());
            }

            options.setDeviceId(DeviceUtil.getDeviceId());
            options.setMaxCount(maxCount);

            options.setPhone(DriverPrefs.getDriverPhone());
            options.setUid(DriverPrefs.getDriverNo() + "");
            LogManager.getInstance().upload(AppContextHolder.getAppContext(), options, listener);
        }

        uploading = true;
    }

}
