/*
 * Presenter for the settings screen's logout. It uploads device info first, and only when that
 * request succeeds does it clear the login state and then tell the activity to log out. On failure
 * it defers to CcSubscriber's default handling and the user stays logged in.
 */
package cn.belvivo.smart_home.module.my.setting;

import cn.belvivo.smart_home.module.login.LoginApi;
import cn.belvivo.smart_home.module.login.LogoutHelper;
import cn.belvivo.smart_home.module.my.personal.PersonalRepository;

import cn.belvivo.smart_common.http.CcSubscriber;
import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public class SettingPresenter extends BasePresenter2 {

    private final SettingActivity activity;
    private final PersonalRepository personalApi = new PersonalRepository();
    LoginApi loginHelper = new LoginApi();

    public SettingPresenter(SettingActivity activity) {
        this.activity = activity;
    }

    private void clearLoginState() {
        // Hands the login API and this presenter to LogoutHelper to clear the server-side login.
        LogoutHelper.request(loginHelper, this);
    }

    public Subscription requestLogout() {
        // The subscription is bound to this presenter before subscribing, and it is returned so
        // the caller can hold it.
        return RxHelper.wrap(personalApi.uploadDeviceInfo())
                .bind(this)
                .subscribe(new CcSubscriber<String>(activity, true) {

                    @Override
                    protected void onFailed(int errorCode, String errorMessage) {
                        // Adds nothing to the base failure handling; no logout step runs.
                        super.onFailed(errorCode, errorMessage);
                    }

                    @Override
                    protected void onCCSuccess(String s) {
                        // Login state is cleared before the activity's local logout runs.
                        clearLoginState();
                        activity.logout();
                    }
                });
    }

    @Override
    public void start() {
    }
}
