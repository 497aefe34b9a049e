/*
 * Runs the forgot-password screen's requests and the resend countdown. Each public method shows a
 * loading dialog on the activity, subscribes to the matching ForgetPassWordApi call bound to this
 * presenter, and dismisses dialogs in onFinish. A sent code starts a 60-second countdown on the
 * button passed in. A verified code opens the password-setting route, carrying the returned
 * verifyToken.
 */
package cn.belvivo.smart_home.module.cashout.forgetpassword;

import android.widget.TextView;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBasePresenter;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

class ForgetPassWordPresenter extends HomeBasePresenter {
    private ForgetPassWordActivity activity;
    private ForgetPassWordApi api = new ForgetPassWordApi();

    public ForgetPassWordPresenter(ForgetPassWordActivity activity) {
        this.activity = activity;
    }

    // Counts down 60 seconds on the button before a new code may be requested
    private void startCountdown(TextView tvCode) {
        // Disabling the button blocks another request while the countdown runs. onCompleted turns
        // it back on.
        tvCode.setEnabled(false);
        // interval with initial delay 0 emits 0 at once and then every second. take(61) keeps
        // 0..60, and map turns these into 60..0. So the label goes from 60 down to 0 and completes
        // about 60 seconds after the start. untilDestroy() from the base presenter ties the stream
        // to this presenter.
        Observable.interval(0, 1, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .take(61)
                .map(aLong -> 60 - aLong)
                .compose(untilDestroy())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        // Restores a retry label and lets the user ask for a new code.
                        tvCode.setText(activity.getString(R.string.home_get_again));
                        tvCode.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick shows the remaining count followed by the seconds suffix
                        // resource, such as 59 plus that suffix.
                        tvCode.setText(String.valueOf(aLong).concat(activity.getString(R.string.home_second_s)));
                    }
                });
    }

    public void submitVerifyCode(String idCard, String code) {
        activity.showLoading(false);
        api.verifyCode(idCard, code).bind(this).subscribe(new ApiCallback<JSONObject>(true) {
            @Override
            protected void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Closes the loading dialog opened by showLoading at the start of this method.
                activity.dismissDialogs();
            }

            @Override
            protected void onCCSuccess(JSONObject o) {
                // The password-setting screen receives the server's verifyToken as the
                // "verifyToken" extra and is opened from the activity with the start animations.
                Router
                        .buildPostcardFor("/driverhome/passwordsettingactivity")
                        .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                        .withString("verifyToken", o.getString("verifyToken"))
                        .navigation(activity);
            }
        });
    }

    public void sendVerifyCode(TextView tvCode) {
        activity.showLoading(false);
        api.sendCode().bind(this).subscribe(new ApiCallback<String>(true) {
            @Override
            protected void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activity.dismissDialogs();
            }

            @Override
            protected void onCCSuccess(String s) {
                // The countdown starts only on success, so after a failed send the button stays
                // enabled for another try.
                startCountdown(tvCode);
            }
        });
    }
}
