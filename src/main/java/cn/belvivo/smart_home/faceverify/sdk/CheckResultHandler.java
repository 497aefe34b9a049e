/*
 * Turns results from SdkFaceVerifier into controller actions. Success closes the dialog and
 * reports code "0", which fires the success callback. A counted failure shows the message, uses
 * one attempt and reports it. Any failure that leaves no attempts opens the verify-code page.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;

public class CheckResultHandler implements FaceVerifier.ResultCallback {

    private FaceCheckController faceController;

    @Override
    public void onResult(boolean success, String data, String msg, String code) {
        if (success) {
            faceController.dismissDialog();
            ToastUtil2.showMessage2("识别成功");
            faceController.reportResult("0", msg);
        } else {
            // Codes "-11" and "-15" skip the toast, the attempt and the report, but they still
            // reach the remaining-count check below.
            if (!code.equals("-11") && !code.equals("-15")) {
                ToastUtil2.showMessage2(msg);
                faceController.consumeAttempt();
                faceController.reportResult(code, msg);
            }
            if (faceController.getRemainingCount() <= 0) {
                faceController.dismissDialog();
                faceController.openVerifyCodePage();
            }
        }
    }

    @Override
    public void bindController(FaceCheckController controller) {
        this.faceController = controller;
    }
}
