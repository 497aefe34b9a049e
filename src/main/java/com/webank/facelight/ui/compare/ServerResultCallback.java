/*
 * Decides success or failure of the comparison after the wave animation ends by copying the server
 * response's code, message, retry flag, scores and sign onto the fragment. Only a non-null
 * response with a non-null result and code "0" opens the success page and returns. Every other
 * path falls through to the fail page under the server error domain.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.LogUtil;

class ServerResultCallback implements DynamicWave.OnAnimationEndListener {

    final ReflectUploadCallback callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response;

    ServerResultCallback(ReflectUploadCallback reflectUploadCallback, GetFaceCompareResultReflectMode.GetResultReflectModeResponse tBaseResponse) {
        callback = reflectUploadCallback;
        response = tBaseResponse;
    }

    @Override
    public void onAnimationEnd() {
        if (response != null) {
            GetFaceCompareResultReflectMode.Result result = (GetFaceCompareResultReflectMode.Result) response.result;
            // Code and msg are copied before result is checked, so they are still set when the
            // result-null branch leads to the fail page.
            callback.fragment.errorCode = response.code;
            callback.fragment.errorMsg = response.msg;
            LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload success! faceCode:" + callback.fragment.errorCode + "; faceMsg:" + callback.fragment.errorMsg);
            if (result != null) {
                LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload success! retry=" + result.retry);
                // A null retry leaves the fragment's earlier retryFlag as it was.
                if (result.retry != null) {
                    callback.fragment.retryFlag = result.retry;
                }
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Missing scores are replaced by a fixed placeholder string, so liveRate and
                // similarity are non-null after this block.
                if (callback.fragment.liveRate == null) {
                    callback.fragment.liveRate = "分数为空";
                }
                if (callback.fragment.similarity == null) {
                    callback.fragment.similarity = "分数为空";
                }
                if (callback.fragment.errorCode != null)  {
                    //活体对比业务，0代表成功
                    if (callback.fragment.errorCode.equals("0")) {
                        LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode verify success! sign=" + result.sign);
                        // Sign is stored only on this success path; on a non-zero code the
                        // fragment keeps whatever sign it held before.
                        callback.fragment.sign = result.sign;
                        callback.fragment.goToSuccessPage(callback.pageName);
                        return;
                    }
                    // Any code other than "0", for example "1", falls through to the fail page
                    // with the server's code and message left in place.
                    LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode verify failed!");

                } else {
                    LogUtil.error(FaceLiveFragment.TAG, "Reflect Mode upload failed! faceCode is null!");
                    // A null code is replaced by a fixed code, so the fail page always receives
                    // one.
                    callback.fragment.errorCode = "51200";
                    callback.fragment.errorMsg = "Reflect Mode upload failed! faceCode is null!";
                }
            } else {
                LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload failed,result is null！");
                // errorCode keeps the server's value here, so even code "0" reaches the fail page
                // when result is null; only the message is rewritten to embed code and msg.
                callback.fragment.errorMsg = "Reflect Mode upload failed，result is null! baseResponse.code=" + response.code + "; baseResponse.msg=" + response.msg;
                callback.fragment.sign = null;
            }
        } else {
            LogUtil.info(FaceLiveFragment.TAG, "Reflect Mode upload failed! baseResponse is null！");
            callback.fragment.errorCode = "51200";
            callback.fragment.errorMsg = "Reflect Mode upload failed! baseResponse is null！";
            callback.fragment.sign = null;
        }
        // Reached by every path that did not return on success.
        callback.fragment.goToFailPage("WBFaceErrorDomainCompareServer");
    }
}
