/*
 * FileDownloader calls this on the main thread. The default onFailed only logs a warning with the
 * code and message.
 */
package com.belvivo.rxretrofit.download;

import belvivo.sdk.log.XLogger;

import java.io.File;

/**
 * 下载回调 (主线程)
 */
public abstract class DownloadCallback {

    public abstract void onSuccess(File file);

    public void onFailed(int code, String message) {
        XLogger.warn("FileDownloader", "download failed " + code + " " + message);
    }
}
