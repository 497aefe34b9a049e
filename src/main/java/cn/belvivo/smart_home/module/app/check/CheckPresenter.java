/*
 * Presenter for the self-check screen. requestCheck fetches the check status through
 * CheckRepository and turns the outcome into one CheckActivity callback. Success calls
 * onCheckPassed. A failure code is sorted into the recoverable set, the 121018 warning, or any
 * other code, and each group has its own callback, which then posts the next step message.
 */
package cn.belvivo.smart_home.module.app.check;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_common.http.ApiCallback;

import rx.Subscription;

public class CheckPresenter extends CheckBasePresenter {
    private CheckActivity activity;
    private CheckRepository repository;


    protected CheckPresenter(CheckActivity context) {
        this.activity = context;
        repository = new CheckRepository();
    }

    /**
     * @param latitude  纬度
     * @param longitude 经度
     */
    public Subscription requestCheck(double latitude, double longitude) {
        // CheckActivity ignores the returned Subscription, so results reach it only through the
        // callbacks below.
        return RxHelper.wrap(repository.fetchCheckStatus(latitude, longitude))
                .bind(this)
                .subscribe(new ApiCallback<JSONObject>() {

                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        activity.onCheckPassed();

                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        // Recoverable codes are tested first, and 121018 is not among them. For
                        // example, 121016 goes to onCheckMessageError, 121018 to onCheckWarning,
                        // and 500 to onCheckCodeError without its message.
                        if (isRecoverableCode(code)) {
                            activity.onCheckMessageError(code, message);
                        } else if (code == 121018) {
                            activity.onCheckWarning(code, message);
                        } else {
                            activity.onCheckCodeError(code);
                        }
                    }
                });
    }

    /**
     * 判断是否为121015、121016、121017、120005错误码
     */
    public static boolean isRecoverableCode(int code) {
        if (code == 121016 || code == 121017 || code == 120005 || code == 121015) {
            return true;
        }
        return false;
    }

    /**
     * 码值判断是否是网络错误码
     */
    public static boolean isNetworkError(int code) {
        if (code == -1002 || code == -1006 || code == -1000) {
            return true;
        }
        return false;
    }

    @Override
    public void start() {}

}
