/*
 * Maps results from the WebankFaceVerifier path onto controller actions and user messages. Success
 * closes the dialog and reports the passed code, which that verifier sets to "0", so the success
 * callback fires. A failure first decides whether it costs an attempt, then picks a toast text by
 * code and reports counted failures with the raw msg. Once no attempts remain, it sends the user
 * to the verify-code page.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import android.text.TextUtils;

import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;

public class ServerResultHandler implements FaceVerifier.ResultCallback {

    private FaceCheckController faceController;

    @Override
    public void onResult(boolean success, String data, String msg, String code) {
        if (success) {
            faceController.dismissDialog();
            ToastUtil2.showMessage2("识别成功");
            faceController.reportResult(code, msg);
        } else {
            // message starts as the generic retry text, each code list below overwrites it for its
            // codes, and an empty or unlisted code keeps the default.
            boolean isCountFailure = true;
            String message = "人脸识别失败，请重试";
            // 这些错误码不消耗验证次数
            if (!TextUtils.isEmpty(code) && (code.equals("41000") || code.equals("41005") || code.equals("41008") || code.equals("41011"))) {
                isCountFailure = false;
            } else {

                faceController.consumeAttempt();
            }
            if (!TextUtils.isEmpty(code) && (code.equals("11000") || code.equals("11001") || code.equals("11003") || code.equals("11004") || code.equals("11005") || code.equals("11006") || code.equals("11007") || code.equals("41001") || code.equals("41009") || code.equals("41012"))) {
                message = "服务请求失败，请重试";
            }
            if (!TextUtils.isEmpty(code) && code.equals("11002")) {
                message = "身份证格式不正确";
            }
            //网络异常
            if (!TextUtils.isEmpty(code) && (code.equals("21100") || code.equals("21200") || code.equals("31100") || code.equals("31200") || code.equals("51100") || code.equals("51200"))) {
                message = "网络不给力，请稍后重试";
            }
            if (!TextUtils.isEmpty(code) && code.equals("42005")) {
                message = "请勿晃动人脸，保持姿势";
            }
            if (!TextUtils.isEmpty(code) && code.equals("41008")) {
                message = "未识别到人脸，请保持本人操作且正脸对框";
            }
            if (!TextUtils.isEmpty(code) && code.equals("41011")) {
                message = "声音未能识别，请大声慢读一遍数字";
            }
            // Uncounted codes are also not reported. For "41008" the user sees the no-face hint,
            // keeps the attempt and nothing is saved. A code such as "21100" costs an attempt, is
            // saved with the SDK's own msg and shows the network text.
            if (isCountFailure) {
                faceController.reportResult(code, msg);
            }
            // Only "41000" shows no toast at all; an empty code still shows the default text.
            if (TextUtils.isEmpty(code) || !code.equals("41000")) {
                ToastUtil2.showMessage2(message);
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
