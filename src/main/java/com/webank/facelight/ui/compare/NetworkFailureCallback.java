/*
 * Runs when the wave animation ends after a failed upload. It writes a fixed network error code
 * and a message built from the request's code and text onto the fragment, then opens the fail page
 * under the network error domain.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.ui.component.DynamicWave;

class NetworkFailureCallback implements DynamicWave.OnAnimationEndListener {

    final ReflectUploadCallback callback;
    final int code;
    final String msg;

    NetworkFailureCallback(ReflectUploadCallback reflectUploadCallback, int code, String msg) {
        callback = reflectUploadCallback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void onAnimationEnd() {
        callback.fragment.errorCode = "51100";
        // The parts are joined with no separator: code 500 and msg "timeout" give
        // "code=500msg=timeout".
        callback.fragment.errorMsg =  "code=" + code +"msg=" + msg;
        callback.fragment.goToFailPage("WBFaceErrorDomainCompareNetwork");
    }
}
