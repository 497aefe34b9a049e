/*
 * Sends the edited extra-fee values of an order to BalanceRepository.recalculateBill and routes
 * the reply back to the ExtraFeeViewHolder that created this presenter.
 */
package cn.belvivo.smart_common.balance.g;

import android.app.Activity;

import cn.belvivo.smart_common.balance.BalanceRepository;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.http.CcSubscriber;
import rx.Subscription;

public class AddFeePresenter extends BasePresenter2 {

  private final Activity activity;
  private final ExtraFeeViewHolder view;
  private final BalanceRepository balanceApi = new BalanceRepository();

  public AddFeePresenter(Activity activity, ExtraFeeViewHolder view) {
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void start() {
  }

  @Override
  public void onRelease() {

  }

  /**
   * Success passes the JSON reply to onFeeLoaded. On failure, code 65056 skips the default
   * CcSubscriber handling. Every failure, that code included, is then forwarded to
   * view.onRequestError, which shows a dialog only for 65056.
   */
  public Subscription requestExtraFee(String orderNo,String version, HashMap<String, String> map) {
    return RxHelper.wrap(balanceApi.recalculateBill(orderNo, version, map))
        .bind(this)
        .subscribe(new CcSubscriber<JSONObject>(activity,true) {
          @Override
          protected void onCCSuccess(JSONObject response) {
            view.onFeeLoaded(response);
          }

          @Override
          protected void onFailed(int apiCode, String apiMessage) {
            if (apiCode == 65056) {
              // handled by view.onRequestError
            } else {
              super.onFailed(apiCode, apiMessage);
            }
            view.onRequestError(apiCode,apiMessage);
          }
        });
  }
}
