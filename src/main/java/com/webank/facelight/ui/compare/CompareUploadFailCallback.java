/*
 * Runs when the upload wave ends after a failed compare request. It stores code 51100 with the
 * response code and message as the reason, copies faceCode, faceMsg and isRetry into the
 * fragment's shared resultBundle, and ends the run through failToResultPage under the network
 * error domain.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.a_2;

class CompareUploadFailCallback implements DynamicWave.OnAnimEndListener {

    final CompareRequestListener listener;
    final String message;
    final int code;

    CompareUploadFailCallback(CompareRequestListener listener,String message, int code){
        this.listener = listener;

        this.message = message;
        this.code = code;
    }

    @Override
    public void onAnimEnd() {
        a_2.k(FaceRecordFragment.TAG, "upload failed！" + message);
        listener.fragment.faceCode = "51100";
        // Example: response code 500 with message "timeout" gives the reason
        // "code=500,msg=timeout".
        listener.fragment.faceMsg = "code=" + code + ",msg=" + message;
        listener.fragment.resultBundle.putString("faceCode", listener.fragment.faceCode);
        listener.fragment.resultBundle.putString("faceMsg", listener.fragment.faceMsg);
        listener.fragment.resultBundle.putString("isRetry", listener.fragment.isRetry);
        listener.fragment.failToResultPage("WBFaceErrorDomainCompareNetwork");
    }

}
