/*
 * Forwards help reports from CriticalHelpActivity to CriticalHelpApi. It wraps the Observable with
 * RxHelper and binds it to this presenter before subscribing. The callback handles neither result
 * on screen. The returned Subscription is the caller's handle on the running request.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import cn.belvivo.smart_common.http.ApiCallback;

import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

public class CriticalHelpPresenter extends CriticalHelpBasePresenter {

    private CriticalHelpActivity activity;
    private final CriticalHelpApi api;

    public CriticalHelpPresenter(CriticalHelpActivity activity) {
        this.activity = activity;
        api = new CriticalHelpApi();
    }

    public Subscription sendHelp(String address, long orderNo, int bizType,
                      double longitude, double latitude) {
        // bind(this) ties the request to this presenter's lifecycle through RxHelper before the
        // subscription starts.
        return RxHelper.wrap(api.sendHelp(address, orderNo, bizType, longitude, latitude)).bind(this)
                .subscribe(new ApiCallback<String>() {
                    @Override
                    protected void onCCSuccess(String data) {
                    }

                    @Override
                    protected void onFailed(int errorCode, String message) {
                    }
                });
    }

    @Override
    public void onDestroy() {

    }
}
