/*
 * Loads the Cashout record for CashOutActivity, but only while a driver is stored in DriverPrefs;
 * with none, the screen closes. A loading dialog is shown for the request and dismissed in
 * onFinish. A null result or a failure shows the error page, and a record goes to onCashoutLoaded.
 */
package cn.belvivo.smart_home.module.cashout.cashout;

import cn.belvivo.smart_common.DTO.Cashout;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_home.base.HomeBasePresenter;

public class CashOutPresenter extends HomeBasePresenter {

    private CashoutApi request;
    private CashOutActivity activity;

    public CashOutPresenter(CashOutActivity activity){
        super();
        this.activity = activity;
        request = new CashoutApi();
    }


    public void loadCashout() {
        if (DriverPrefs.getDriver() == null) {
            activity.finish();
            return;
        }
        activity.showLoading(false);
        request.getCashout().bind(this).subscribe(new ApiCallback<Cashout>(){

            @Override
            protected void onCCSuccess(Cashout resultData) {
                // A successful call with an empty body is handled like a failure.
                if(resultData == null){
                    activity.showDateError();
                    return;
                }
                activity.onCashoutLoaded(resultData);
            }

            @Override
            protected void onFailed(int errCode, String errMessage) {
                super.onFailed(errCode, errMessage);
                activity.showDateError();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activity.dismissDialogs();
            }
        });
    }
}
