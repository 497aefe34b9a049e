/*
 * Submits the withdrawal password through a WithdrawApi created once per presenter and turns the
 * reply into calls on CashPassWordActivity. Loading is shown before the request, and
 * dismissDialogs runs in onFinish. Success and two error codes lead to onPasswordSuccess. Other
 * failures reset the input, then choose a dialog, a tracking event or the default handling by
 * code.
 */
package cn.belvivo.smart_home.module.cashout.cashoutpassword;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.base.HomeBasePresenter;
import cn.belvivo.smart_home.dto.event.CashoutAmountRefresh;
import cn.belvivo.smart_home.dto.event.PassWordErrorTooMuch;
import cn.belvivo.smart_home.dto.page.CashoutPassword;

import cn.belvivo.smart_common.http.ApiCallback;

import org.greenrobot.eventbus.EventBus;

class CashPassWordPresenter extends HomeBasePresenter {

    /**
     * Created once here, so every retry from this page sends the same tradeNo fixed in the
     * WithdrawApi constructor.
     */
    private final WithdrawApi api;
    private CashPassWordActivity activity;

    public CashPassWordPresenter(CashPassWordActivity activity) {
        this.activity = activity;
        api = new WithdrawApi();
    }

    public void submitPassword(CashoutPassword password, String withdrawPassword) {
        activity.showLoading(false);
        // bindLifecycle(this) ties the request to this presenter's lifecycle.
        api.requestWithdraw(password, withdrawPassword).bindLifecycle(this).subscribe(new ApiCallback<String>(true) {
            @Override
            protected void onFailed(int errCode, String errorMessage) {
                if (errCode == 108012 || errCode == 108011) {//这两个错误码按提现成功处理
                    activity.onPasswordSuccess();
                } else {
                    // Runs for every failure except the two success codes, so the input is cleared
                    // and enabled again before any dialog appears.
                    activity.resetInput();
                    if (errCode == 108016) {
                        // The dialog's button posts CashoutAmountRefresh and then closes this
                        // page.
                        DialogUtils.showSingleButtonDialog(activity, errorMessage, null, activity.getString(R.string.home_konw), false, false, new DialogUtils.SingleClickListener() {
                            @Override
                            public void onClicked() {
                                EventBus.getDefault().post(new CashoutAmountRefresh());
                                activity.finish();
                            }
                        });
                    } else if (errCode == 108021) {
                        UXTrack.trackEventSimple("CA180123", null);
                        // The tracking event is recorded first; the dialog's button then posts
                        // PassWordErrorTooMuch and closes the page.
                        DialogUtils.showSingleButtonDialog(activity, errorMessage, null, activity.getString(R.string.home_konw), false, false, new DialogUtils.SingleClickListener() {
                            @Override
                            public void onClicked() {
                                EventBus.getDefault().post(new PassWordErrorTooMuch());
                                activity.finish();
                            }
                        });
                    } else if (errCode == 108023) {
                        UXTrack.trackEventSimple("CA180122", null);
                        // This dialog has no listener and nothing here calls finish, so the page
                        // stays open for another attempt.
                        DialogUtils.createSingleButtonDialog(activity, errorMessage, null, activity.getString(R.string.home_konw), false, false, null,true);
                    } else if (errCode == 108034) {
                        DialogUtils.createSingleButtonDialog(activity, errorMessage, null, activity.getString(R.string.home_konw), false, false, null,true);
                    }else{
                        // Any other code falls back to ApiCallback's default failure handling.
                        super.onFailed(errCode, errorMessage);
                    }
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                activity.dismissDialogs();
            }

            @Override
            protected void onCCSuccess(String s) {
                activity.onPasswordSuccess();
            }
        });
    }
}
