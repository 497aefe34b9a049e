/*
 * Turns the compare reply into the fragment's result once the upload wave ends. The server code
 * and message are copied into faceCode and faceMsg, and sign and the scores come from the result
 * object. Only code "0" with a non-null result leads to successToResultPage. Every other path
 * falls through to the final failToResultPage call with the server error domain.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.a_2;

class CompareUploadResultCallback implements DynamicWave.OnAnimEndListener {

    final GetFaceCompareResultMidMode.GetResultMidModeResponse response;
    final CompareRequestListener listener;

    CompareUploadResultCallback(CompareRequestListener listener,GetFaceCompareResultMidMode.GetResultMidModeResponse response){
        this.listener = listener;
        this.response = response;
    }

    @Override
    public void onAnimEnd() {
        if (response != null) {
            // The cast assumes the parsed result is the Result type for this request; a null
            // result is handled in the else branch below.
            GetFaceCompareResultMidMode.Result result = (GetFaceCompareResultMidMode.Result) response.result;
            listener.fragment.faceCode = response.code;
            listener.fragment.faceMsg = response.msg;
            if(result != null) {
                a_2.f(FaceRecordFragment.TAG,"Mid Mode upload  faceCode="+listener.fragment.faceCode+"; faceMsg="+listener.fragment.faceMsg+
                        "; sign="+result.sign + "; retry=" + result.retry);
                listener.fragment.sign = result.sign;
                listener.fragment.liveRate = result.liveRate;
                listener.fragment.similarity = result.similarity;
                // A missing score is replaced by a fixed placeholder text, so the result bundle
                // and WbFaceVerifyResult get a non-null string from this branch.
                if(listener.fragment.liveRate == null){
                    listener.fragment.liveRate = "分数为空";
                }
                if(listener.fragment.similarity == null ){
                    listener.fragment.similarity = "分数为空";
                }
                // When the server sends no retry flag, isRetry keeps its earlier value, which is
                // "1" unless a local failure changed it.
                if (result.retry != null) {
                    listener.fragment.isRetry = result.retry;
                }
                // Example: code "0" returns right after successToResultPage. Any other code, such
                // as "1", keeps the server code and reaches the failure page. A null code becomes
                // 51200.
                if (listener.fragment.faceCode != null) {
                    if (listener.fragment.faceCode.equals("0")) {
                        //Mid Mode upload successful！
                        a_2.f(FaceRecordFragment.TAG,"Mid Mode verify success" );
                        listener.fragment.successToResultPage(listener.picPath);
                        return;
                    } else {
                        a_2.f(FaceRecordFragment.TAG,"mid Mode verify failed!");

                    }
                } else {
                    //提交失败
                    a_2.c(FaceRecordFragment.TAG, "Mid Mode upload failed! faceCode is null!");
                    listener.fragment.faceCode = "51200";
                }
            }else{
                //Mid Mode upload failed! result is null!
                a_2.c(FaceRecordFragment.TAG,"Mid Mode upload failed! result is null! baseResponse.code:"+response.code+"; baseResponse.msg:" + response.msg);
                // sign is cleared so that a value from an earlier attempt is not reported.
                // faceCode and faceMsg keep the server values.
                listener.fragment.sign = null;
            }
        } else {
            //"upload failed!"
            a_2.f(FaceRecordFragment.TAG,"mid Mode upload failed! baseResponse is null！");
            // A null reply means nothing was parsed, so a fixed code, a fixed reason and a null
            // sign are used instead.
            listener.fragment.faceCode = "51200";
            listener.fragment.faceMsg = "返回baseResponse为空";
            listener.fragment.sign = null;
        }

        listener.fragment.failToResultPage("WBFaceErrorDomainCompareServer");

    }

}
