/*
 * Sets the comparison outcome on the fragment once the wave animation ends, copying code, message,
 * retry flag, sign and scores from the server response. A non-null response with a non-null result
 * and code "0" opens the success page; all other paths end at the fail page under the server error
 * domain. Unlike ServerResultCallback, it copies sign whenever result is non-null, so a failed
 * verification still carries the server's sign.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.LogUtil;

class ServerResultCallbackAlt implements DynamicWave.OnAnimationEndListener {

    final ReflectUploadCallbackAlt callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response;

    ServerResultCallbackAlt(ReflectUploadCallbackAlt reflectUploadCallbackAlt, GetFaceCompareResultReflectMode.GetResultReflectModeResponse tBaseResponse) {
        callback = reflectUploadCallbackAlt;
        response = tBaseResponse;
    }

    @Override
    public void onAnimationEnd() {
        if (response != null) {
            GetFaceCompareResultReflectMode.Result result = (GetFaceCompareResultReflectMode.Result) response.result;
            // These are set before result is checked, so the server's code and message remain on
            // the fragment in the result-null branch.
            callback.fragment.errorCode = response.code;
            callback.fragment.errorMsg = response.msg;
            if (result != null) {
                LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload success! faceCode:" + callback.fragment.errorCode + "; faceMsg:" + callback.fragment.errorMsg + "; retry=" + result.retry);
                if (result.retry != null) {
                    // A null retry keeps the fragment's previous retryFlag.
                    callback.fragment.retryFlag = result.retry;
                }
                callback.fragment.sign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Null scores become a fixed placeholder string, so neither field is null
                // afterwards.
                if (callback.fragment.liveRate == null) {
                    callback.fragment.liveRate = "分数为空";
                }
                if (callback.fragment.similarity == null) {
                    callback.fragment.similarity = "分数为空";
                }
                if (callback.fragment.errorCode != null) {
                    // Only "0" counts as success; for example code "1" logs a failure and falls
                    // through with the server's code, message and sign kept.
                    if (callback.fragment.errorCode.equals("0")) {
                        LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode verify success! sign=" + result.sign);
                        callback.fragment.goToSuccessPage(callback.pageName);
                        return;
                    }
                    LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode verify failed!");
                } else {
                    LogUtil.error(FaceLiveFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                    // A missing code is replaced by a fixed code so the fail page always has one.
                    callback.fragment.errorCode = "51200";
                    callback.fragment.errorMsg = "Reflect Mode upload failed! faceCode is null!";
                }

            } else {
                LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload failed,result is null！ baseResponse.code:" + response.code + "; baseResponse.msg:" + response.msg);
                // errorCode is left as the server sent it; only errorMsg is rebuilt, and sign is
                // cleared because no result carried one.
                callback.fragment.errorMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" + response.code + "; baseResponse.msg=" + response.msg;
                callback.fragment.sign = null;
            }
        } else {
            LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload failed! baseResponse is null！");
            callback.fragment.errorCode = "51200";
            callback.fragment.errorMsg = "Reflect Mode upload failed! baseResponse is null！";
            callback.fragment.sign = null;
        }
        // Reached by every path except the success return.
        callback.fragment.goToFailPage("WBFaceErrorDomainCompareServer");
    }
}
