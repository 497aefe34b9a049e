/*
 * Common contract for the two face-check back ends. startVerify runs one check and answers through
 * a ResultCallback, which must first be bound to the FaceCheckController it drives, and release
 * frees the back end's resources.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import android.app.Activity;

import cn.belvivo.smart_common.DTO.DriverConfirmCheck;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;

public interface FaceVerifier {

    void startVerify(Activity context, DriverConfirmCheck checkData, ResultCallback callback);

    interface ResultCallback {

        void onResult(boolean success,String data,String msg,String code);

        void bindController(FaceCheckController controller);

    }

    void release();
}
