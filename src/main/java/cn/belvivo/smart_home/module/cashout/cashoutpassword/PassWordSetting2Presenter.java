/*
 * Sends the confirmed password pair through PassWordSettingApi and reports back to
 * PassWordSetting2Activity. Loading is shown first and the activity's dialogs are dismissed in
 * onFinish. Only success reaches onSettingSuccess; failures get ApiCallback's default handling.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import cn.belvivo.smart_home.base.HomeBasePresenter;

import cn.belvivo.smart_common.http.ApiCallback;

class PassWordSetting2Presenter extends HomeBasePresenter{

    PassWordSetting2Activity activity;
    private final PassWordSettingApi api;

    public PassWordSetting2Presenter( PassWordSetting2Activity activity) {
        this.activity = activity;
        api = new PassWordSettingApi();
    }

    public void setPassword(String password, String confirmPassword, String verifyToken){
        activity.showLoading(false);
        // bindLifecycle(this) ties the request to this presenter; verifyToken goes through
        // unchanged, null included.
        api.setWithdrawPassword(password,confirmPassword,verifyToken).bindLifecycle(this).subscribe(new ApiCallback<String>(true) {
            @Override
            protected void onFailed(int errCode, String errorMessage) {
                super.onFailed(errCode, errorMessage);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activity.dismissDialogs();
            }

            @Override
            protected void onCCSuccess(String s) {
                activity.onSettingSuccess();
            }
        });
    }

}
