/*
 * Receives the reply to a "sourceImage" compare upload, which FaceRecordFragment.startFaceUpload
 * sends with requestSrcExec. Both the reply path and the error path end the fragment's DynamicWave
 * with finishAnim(1000, ...), and MidModeUploadResultCallback or MidModeUploadFailCallback
 * processes the outcome once the wave ends.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;

class MidModeRequestListener implements WeReq.c_2<GetFaceCompareResultMidMode.GetResultMidModeResponse> {

    final FaceRecordFragment fragment;
    /**
     * Best image path, kept so that a successful result can Base64-encode it for the result page.
     */
    final String picPath;

    MidModeRequestListener(FaceRecordFragment fragment,String picPath){
        this.fragment = fragment;

        this.picPath = picPath;
    }

    /**
     * b and onFinish are left empty; the only work happens in a and c.
     */
    @Override
    public void b(WeReq req) {

    }


    @Override
    public void c(WeReq weReq, int errType, int responseCode, String msg, IOException e) {
        //上传失败
        fragment.previewLayout.getDynamicWave().finishAnim(1000, new MidModeUploadFailCallback(this,msg,responseCode));
    }

    @Override
    public void a(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse) {

        onMidModeResponse(weReq, baseResponse);

    }

    public void onMidModeResponse(WeReq weReq, GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse){
        fragment.previewLayout.getDynamicWave().finishAnim(1000, new MidModeUploadResultCallback(this,baseResponse));
    }

    @Override
    public void onFinish() {

    }

}
