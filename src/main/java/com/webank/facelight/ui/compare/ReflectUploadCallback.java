/*
 * Receives the outcome of the comparison upload request for a FaceLiveFragment. On both success
 * and failure it ends the preview frame's dynamic wave animation and passes a listener, so the
 * fragment is updated and the next page opened from that listener's onAnimationEnd rather than
 * here. A ServerResultCallback handles a server response, and a NetworkFailureCallback handles a
 * failed request. pageName is only read by ServerResultCallback when it opens the success page.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.LogUtil;

import java.io.IOException;

/**
 * 活体比对专用反射回调
 */
class ReflectUploadCallback implements WeReq.Callback {

    final FaceLiveFragment fragment;
    final String pageName;

    ReflectUploadCallback(FaceLiveFragment fragment, String pageName) {
        this.fragment = fragment;
        this.pageName = pageName;
    }

    @Override
    public void onSuccess(WeReq weReq, Object response) {
        // The cast requires the request to yield this response type; any other type throws
        // ClassCastException. A null response passes through and is handled by
        // ServerResultCallback.
        onUploadSuccess(weReq, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) response);
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    @Override
    public void onFailed(WeReq weReq, int statusCode, int errorCode, String msg, IOException ioException) {
        LogUtil.error(FaceLiveFragment.TAG, "upload onfailed！" + msg);
        // Only errorCode and msg go to the listener; statusCode and ioException are not used.
        fragment.previewFrame.getDynamicWave().endAnimation(1000, new NetworkFailureCallback(this, errorCode, msg));
    }

    @Override
    public void onFinish() {
    }

    public void onUploadSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse tBaseResponse) {
        LogUtil.debug(FaceLiveFragment.TAG, "upload onSuccess！");
        fragment.previewFrame.getDynamicWave().endAnimation(1000, new ServerResultCallback(this, tBaseResponse));
    }
}
