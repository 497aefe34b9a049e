/*
 * Loads one order mission's detail from HeatmapRepository for OrderMissionMapActivity, keyed by
 * activity type, rule detail id and status, and hands the result to showOrderMission. The request
 * is bound to this presenter and its Subscription is returned. Only success is overridden, so a
 * failure goes to ApiCallback's own handling and the card keeps its default style.
 */
package cn.belvivo.smart_home.module.heatmap.orderMissionMap;

import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_home.dto.OrderMissionDetailDTO;
import cn.belvivo.smart_home.module.heatmap.HeatmapRepository;

import com.belvivo.rxretrofit.RxRequest;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public class OrderMissionMapPresenter extends BasePresenter2 {
  private final OrderMissionMapActivity activity;

  HeatmapRepository api;
  public OrderMissionMapPresenter(OrderMissionMapActivity activity) {
    this.activity = activity;
    api = new HeatmapRepository();
  }

  public Subscription loadOrderMissionDetail(String activityType, String ruleDetailId,
                                         String status) {
    return RxRequest.create(api.fetchOrderMissionDetail(activityType, ruleDetailId, status))
        .bind(this)
        .subscribe(new ApiCallback<OrderMissionDetailDTO>() {
          @Override
          protected void onCCSuccess(OrderMissionDetailDTO dto) {

            // If dto is null, showOrderMission returns at once and nothing changes.
            activity.showOrderMission(dto);
          }
        });
  }

  /**
   * A no-op; loading starts only through loadOrderMissionDetail.
   */
  @Override
  public void start() {}
}
