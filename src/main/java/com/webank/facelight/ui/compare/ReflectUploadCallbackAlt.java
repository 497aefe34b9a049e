/*
 * Plays the same role as ReflectUploadCallback but pairs with ServerResultCallbackAlt and
 * NetworkFailureCallbackAlt. On success or failure it ends the preview frame's wave animation and
 * passes the matching listener, which updates the fragment and picks the next page when the
 * animation ends. pageName is only read by ServerResultCallbackAlt for the success page.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.LogUtil;

import java.io.IOException;

class ReflectUploadCallbackAlt implements WeReq.Callback {

    final FaceLiveFragment fragment;
    final String pageName;

    ReflectUploadCallbackAlt(FaceLiveFragment faceLiveFragment, String pageName) {
        fragment = faceLiveFragment;
        this.pageName = pageName;
    }

    @Override
    public void onSuccess(final WeReq weReq, Object response) {
        // A null response is passed on unchanged, and ServerResultCallbackAlt sends it to the fail
        // page.
        onUploadSuccess(weReq, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) response);
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    @Override
    public void onFailed(WeReq weReq, final int statusCode, final int errorCode, final String msg, IOException iOException) {
        LogUtil.error(FaceLiveFragment.TAG, "upload onFailed！" + msg);
        // Only errorCode and msg reach the listener; statusCode and iOException are dropped.
        fragment.previewFrame.getDynamicWave().endAnimation(1000, new NetworkFailureCallbackAlt(this, errorCode, msg));
    }

    @Override
    public void onFinish() {
    }

    public void onUploadSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse tBaseResponse) {
        LogUtil.debug(FaceLiveFragment.TAG, "upload onSuccess");
        fragment.previewFrame.getDynamicWave().endAnimation(1000, new ServerResultCallbackAlt(this, tBaseResponse));
    }
}
