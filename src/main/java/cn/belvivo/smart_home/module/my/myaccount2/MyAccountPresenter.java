/*
 * Loads account data for MyAccountActivity and reports the results back through showAccount,
 * showAccountError, handleWithdrawConfig and showWithdrawError. Requests come from
 * AccountRepository and are bound to this presenter with bind(this) before subscribing. The
 * activity decides when calls happen: it loads the account on resume and after a cash-out, and
 * loads the withdrawal config when cash-out is tapped.
 */
package cn.belvivo.smart_home.module.my.myaccount2;

import cn.belvivo.smart_common.DTO.AllAccount;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.base.HomeBasePresenter;
import cn.belvivo.smart_home.module.login.LogoutHelper;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class MyAccountPresenter extends HomeBasePresenter {
    private MyAccountActivity activity;
    private AccountRepository accountRepository;

    public MyAccountPresenter(MyAccountActivity activity){
        this.activity = activity;
        accountRepository = new AccountRepository();
    }

    @Override
    public void start() {

    }

    public void loadAccount() {
        // Without a stored driver the request cannot be built, since fetchAccount dereferences the
        // driver, so the user is logged out instead.
        if(DriverPrefs.getDriver() == null) {
            LogoutHelper.logout(activity);
            return;
        }

        accountRepository.fetchAccount()
            .bind(this).subscribe(new ApiCallback<AllAccount>() {
                @Override
                protected void onCCSuccess(AllAccount data) {
                    activity.showAccount(data);
                }

                @Override
                protected void onFailed(int code, String message) {
                    // Runs the base failure handling before switching the activity to its error
                    // view.
                    super.onFailed(code, message);
                    activity.showAccountError();
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                }
            });
    }

    /**
     * Returns the Subscription to the caller; MyAccountActivity does not keep it.
     */
    public Subscription loadWithdrawConfig(){
        return RxHelper.from(accountRepository.fetchWithdrawConfig())
            .bind(this).subscribe(new CcSubscriber<JSONObject>(activity, true) {
                @Override
                protected void onCCSuccess(JSONObject data) {
                    activity.handleWithdrawConfig(data);
                }

                @Override
                protected void onFailed(int code, String message) {
                    activity.showWithdrawError(code, message);
                }
            });
    }
}
