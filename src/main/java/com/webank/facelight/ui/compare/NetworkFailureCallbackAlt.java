/*
 * Acts as the network-failure listener for ReflectUploadCallbackAlt. It writes the same fixed code
 * and joined message onto that callback's fragment when the wave animation ends, then opens the
 * fail page under the network error domain.
 */
package com.webank.facelight.ui.compare;

import com.webank.facelight.ui.component.DynamicWave;

class NetworkFailureCallbackAlt implements DynamicWave.OnAnimationEndListener {

    final ReflectUploadCallbackAlt callback;
    final int code;
    final String msg;

    NetworkFailureCallbackAlt(ReflectUploadCallbackAlt reflectUploadCallback, int code, String msg) {
        callback = reflectUploadCallback;
        this.code = code;
        this.msg = msg;
    }

    @Override
    public void onAnimationEnd() {
        callback.fragment.errorCode = "51100";
        callback.fragment.errorMsg = "code=" + code +"msg=" + msg;
        callback.fragment.goToFailPage("WBFaceErrorDomainCompareNetwork");
    }
}
