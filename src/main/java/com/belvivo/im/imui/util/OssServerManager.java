/*
 * Holds the storage server URL in two forms: an in-memory value fetched from the server, and a
 * copy persisted through ImSpUtil as a fallback. refreshOssUrl skips the request once a fetch has
 * succeeded in this process. getOssServerUrl prefers the fetched value and otherwise returns the
 * persisted one.
 */
package com.belvivo.im.imui.util;

import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.CommonUtil;

import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

public class OssServerManager {

    private static final String KEY_OSS_URL = "im_oss_url";

    private static OssServerManager OSSServerManager;
    private String mOssServerUrl;
    private String mOssServerUrlInCache;

    public static OssServerManager getInstance() {
        if (OSSServerManager == null) {
            OSSServerManager = new OssServerManager();
        }
        return OSSServerManager;
    }

    public String getOssServerUrl() {
        if (TextUtils.isEmpty(mOssServerUrl)) {
            // An empty cached value is read again on every call, so a value saved later is still
            // picked up. ImSpUtil.getString yields "" before ImSpUtil is initialized.
            if (TextUtils.isEmpty(mOssServerUrlInCache)) {
                mOssServerUrlInCache = ImSpUtil.getString(KEY_OSS_URL, "");
            }
            return mOssServerUrlInCache;
        }
        return mOssServerUrl;
    }

    public void refreshOssUrl() {
        if (!TextUtils.isEmpty(mOssServerUrl)) {
            return;
        }
        // The endpoint is the voice base URL with "domain" appended.
        String url = BasicInfoManager.getInstance().getVoiceUrl() + "domain";
        RxHelper.wrap(ImServer.server().getServer(url)).execute(new ToastSubscriber<String>() {
            @Override
            protected void onCCSuccess(String v) {
                ImLogger.logInfoTagged("TAG", "getVoiceServer:" + v);
                // On success the value is kept in memory and also saved, so later runs have a
                // fallback before their own fetch completes.
                mOssServerUrl = v;
                ImSpUtil.saveString(CommonUtil.getContext(), KEY_OSS_URL, mOssServerUrl);
            }
        });
    }
}
