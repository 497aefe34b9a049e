/*
 * Runs the send and verify requests from VerifyCodeRepository and routes each outcome back to
 * VerifyCodeActivity. A successful send starts the countdown, and a failed send reopens resend. A
 * correct code hands the response to onVerifySuccess.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_common.http.CcSubscriber;

import rx.Subscription;

public class VerifyCodePresenter extends VerifyCodePresenterBase {

    private VerifyCodeActivity activity;
    private VerifyCodeRepository repository;

    /**
     * Creates its own repository, and the activity receives every callback.
     */
    protected VerifyCodePresenter(VerifyCodeActivity activity) {
        this.activity = activity;
        repository = new VerifyCodeRepository();
    }

    @Override
    public Subscription verifyCode(String phone, String smscode, int verifyType, int faceVerifyType) {
        return RxHelper.wrap(repository.verifyCode(phone, smscode, verifyType, faceVerifyType)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {
                        activity.onVerifySuccess(jsonObject);
                    }

                    @Override
                    protected void onFailed(int errorCode, String msg) {
                        // Only this error code is shown inline under the input. Every other
                        // failure gets CcSubscriber's default handling.
                        if (errorCode == 1000035) {
                            activity.showVerifyError(errorCode, msg);
                        } else {
                            super.onFailed(errorCode, msg);
                        }
                    }
                });
    }

    @Override
    public Subscription sendVerifyCode(String phone, int verifyType, int faceVerifyType) {
        return RxHelper.wrap(repository.sendVerifyCode(phone, verifyType, faceVerifyType)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject jsonObject) {
                        activity.startCountdown();
                    }

                    @Override
                    protected void onFailed(int errorCode, String msg) {
                        // The default failure handling runs first, and then the activity
                        // re-enables resend.
                        super.onFailed(errorCode, msg);
                        activity.onSendCodeFailed(errorCode, msg);
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
