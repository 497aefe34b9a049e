/*
 * Issues balance-screen network requests and passes each result to the BalanceActivity given at
 * construction. Fee-detail lookups go through HomeRepository. Relay-order queries, payments and
 * fee recalculation go through BalanceRepository. Every method wraps the repository call with
 * RxHelper, binds it to this presenter and subscribes a CcSubscriber whose callbacks call back
 * into the activity. Each method returns the Subscription so the caller can cancel the request.
 * Beyond the activity and the two repositories, the presenter keeps no request state.
 */
package cn.belvivo.smart_common.balance;

import cn.belvivo.smart_common.DTO.FeeDetail;
import cn.belvivo.smart_common.DTO.QueryRelayOrderDTO;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import java.util.HashMap;

import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.module.home.HomeRepository;
import rx.Subscription;

public class BalancePresenter extends BalanceBaseActivity {

  /**
   * Receives every success and failure callback; set once in the constructor.
   */
  BalanceActivity activity;

  BalanceRepository balanceApi;

  HomeRepository homeApi;

  public BalancePresenter(BalanceActivity activity) {
    this.activity = activity;
    balanceApi = new BalanceRepository();
    homeApi = new HomeRepository();
  }

  /**
   * On success the fee detail goes to bindFeeDetail. On failure the default CcSubscriber handling
   * runs first, and then the content is hidden.
   */
  public Subscription queryFeeDetail(String orderNo, String servicingId) {

    return RxHelper.wrap(homeApi.getFeeDetail(orderNo, servicingId))
        .bind(this)
        .subscribe(new CcSubscriber<FeeDetail>(activity,true) {
          @Override
          protected void onCCSuccess(FeeDetail response) {
            activity.bindFeeDetail(response);
          }

          @Override
          protected void onFailed(int apiCode, String apiMessage) {
            super.onFailed(apiCode, apiMessage);
            activity.hideContent();
          }
        });
  }

  /**
   * Shows the offline guide only when a relay order exists and its number differs from oldOrderNo.
   * Example: oldOrderNo "A1" and a returned order number "B2" show the guide. A null response, a
   * missing order detail, an equal number or a failed request all hide it. The returned number is
   * concatenated with "" so it is compared as text.
   */
  public Subscription checkOrderChanged(final String oldOrderNo) {
    return RxHelper.wrap(balanceApi.queryRelayOrder())
        .bind(this)
        .subscribe(new CcSubscriber<QueryRelayOrderDTO>(activity,true) {
          @Override
          protected void onCCSuccess(QueryRelayOrderDTO response) {
            if (response == null) {
              activity.updateOfflineGuide(false);
            }else if (response.getOrderDetail() != null && !oldOrderNo.equals(response.getOrderDetail().getOrderNo() + "")) {
              activity.updateOfflineGuide(true);
            }else {
              activity.updateOfflineGuide(false);
            }
          }

          // The default failure handling is not called here, so a failed check only hides the
          // guide.
          @Override
          protected void onFailed(int apiCode,String apiMessage){
            activity.updateOfflineGuide(false);
          }
        });
  }

  /**
   * Online payment. A success passes the JSON reply to onRelayOrderLoaded. A business error is
   * first reported through onFeeDetailLoaded and then handed to the default handler, whose return
   * value is kept.
   */
  public Subscription submitPay(String orderNo,String version, int payType, HashMap<String, String> pageParam) {

    return RxHelper.wrap(balanceApi.payOnline(orderNo, version, payType, pageParam))
        .bind(this)
        .subscribe(new CcSubscriber<JSONObject>(activity,true) {
          @Override
          protected void onCCSuccess(JSONObject response) {
            activity.onRelayOrderLoaded(response);
          }

          @Override
          protected boolean onBizError(BaseEntity entity) {
            activity.onFeeDetailLoaded(entity);
            return super.onBizError(entity);
          }

          @Override
          protected void onFailed(int apiCode, String apiMessage) {
            super.onFailed(apiCode, apiMessage);
          }
        });
  }

  /**
   * Follows the same flow as submitPay but for cash payment, and reports through
   * onRelayOrderRefreshed and onFeeDetailRefreshed instead.
   */
  public Subscription submitPayCheck(String orderNo,String version, int payType, HashMap<String, String> pageParam) {
    return RxHelper.wrap(balanceApi.payCash(orderNo, version, payType, pageParam))
        .bind(this)
        .subscribe(new CcSubscriber<JSONObject>(activity,true) {
          @Override
          protected void onCCSuccess(JSONObject response) {
            activity.onRelayOrderRefreshed(response);
          }

          @Override
          protected boolean onBizError(BaseEntity entity) {
            activity.onFeeDetailRefreshed(entity);
            return super.onBizError(entity);
          }

          @Override
          protected void onFailed(int apiCode, String apiMessage) {
            super.onFailed(apiCode, apiMessage);
          }
        });
  }

  /**
   * 查询接力订单信息
   */
  public Subscription loadRelayOrder() {
    return RxHelper.wrap(balanceApi.queryRelayOrder())
        .bind(this)
        .subscribe(new CcSubscriber<QueryRelayOrderDTO>(activity,true) {
          @Override
          protected void onCCSuccess(QueryRelayOrderDTO response) {
            activity.onRelayOrderQueried(response);
          }

          @Override
          protected void onFailed(int apiCode,String apiMessage){
            // A failed query is reported to the activity as an empty relay order.
            activity.onRelayOrderEmpty();
          }
        });
  }

  /**
   * 重新计算订单费用
   */
  public Subscription loadOrderFee(String orderNo, String servicingId, String payManner) {
    // Only success is handled here; failures go to CcSubscriber's own handling.
    return RxHelper.wrap(balanceApi.recalculateFee(orderNo, servicingId, payManner))
        .bind(this)
        .subscribe(new CcSubscriber<FeeDetail>(activity,true) {
          @Override
          protected void onCCSuccess(FeeDetail response) {
            activity.showFeeDetail(response);
          }
        });
  }

  @Override
  public void onRelease() {

  }
}
