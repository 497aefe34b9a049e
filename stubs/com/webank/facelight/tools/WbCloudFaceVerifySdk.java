// Stand-in for the outside cloud face-verification SDK (not served; it needs the device's camera and
// the vendor's servers). Only the members the app calls. Without the vendor's server the login
// cannot succeed, so initSdk answers with the SDK's get-info network failure; a verification
// started anyway ends with the SDK's camera failure. The app's own failure paths handle both.
package com.webank.facelight.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private InputData inputData;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        inputData = data == null ? null : (InputData) data.getSerializable("inputData");
        if (inputData == null) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000", "传入参数有误", "inputData is null"));
            return;
        }
        listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainGetInfoNetwork", "31100", "网络异常",
                "the verification server cannot be reached"));
    }

    public void startWbFaceVeirifySdk(Activity activity, WbCloudFaceVeirfyResultListener listener) {
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setIsSuccess(false);
        result.setOrderNo(inputData == null ? null : inputData.orderNo);
        result.setError(new WbFaceError("WBFaceErrorDomainNativeProcess", "41003", "相机异常", "no camera"));
        listener.onFinish(result);
    }

    public void release() {
        inputData = null;
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                         String sign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
