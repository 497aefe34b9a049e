/*
 * Connects RechargeActivity to RechargeRequester: each call wraps the requester's observable with
 * RxHelper, binds it to this presenter, and sends the result back to the activity. Status queries
 * go through an ApiCallback that dismisses the activity's dialogs, while order creation goes
 * through a CcSubscriber built with the activity and true.
 */
package cn.belvivo.smart_home.module.my.recharge;

import com.alibaba.fastjson.JSONObject;

import com.belvivo.rxretrofit.RxHelper;

import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;

import rx.Subscription;

public class RechargePresenterImpl extends RechargePresenter {
    private RechargeActivity activity;
    private RechargeRequester requester;

    protected RechargePresenterImpl(RechargeActivity activity) {
        this.activity = activity;
        requester = new RechargeRequester();
    }

    @Override
    public Subscription queryRechargeStatus(String tradeId) {
        // Dialogs are dismissed on both success and failure before the result is handled, so a
        // waiting dialog never stays on screen.
        return RxHelper.wrap(requester.queryRechargeStatus(tradeId))
                .bindTo(this)
                .subscribe(new ApiCallback<JSONObject>() {
                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        activity.dismissDialogs();
                        activity.handlePayStatus(result);
                    }

                    @Override
                    protected void onFailed(int errCode, String message) {
                        activity.dismissDialogs();
                        super.onFailed(errCode, message);
                    }
                });
    }

    @Override
    public Subscription createRecharge(int payWay, String amount, final String payChannel) {

        // On success the order JSON goes to handleRechargeOrder; failures are left to
        // CcSubscriber's default handling.
        return RxHelper.wrap(requester.createRechargeOrder(payWay, amount, payChannel))
                .bindTo(this)
                .subscribe(new CcSubscriber<JSONObject>(activity, true) {
                    @Override
                    protected void onCCSuccess(JSONObject result) {
                        activity.handleRechargeOrder(result);
                    }

                    @Override
                    protected void onFailed(int errCode, String message) {
                        super.onFailed(errCode, message);
                    }
                });
    }

    @Override
    public void release() {

    }
}
