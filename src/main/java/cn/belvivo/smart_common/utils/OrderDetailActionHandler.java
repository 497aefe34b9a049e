/*
 * Handles deep-link URIs whose path starts with /action/orderDetail. It reads the order and
 * bizType query parameters and fetches the order from HomeRepository. Only when the order's UI
 * state is PRE_SERVICE or FINISH does it route to the driver order-detail page, passing DONE for
 * finished orders and UNDONE otherwise. Other states, failed requests and a missing foreground
 * activity open nothing. The tracked activity serves as both the request subscriber's host and the
 * navigation source.
 */
package cn.belvivo.smart_common.utils;

import android.net.Uri;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.OrderDetailType;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_home.module.home.HomeRepository;

import com.belvivo.rxretrofit.RxHelper;

/**
 * 订单详情处理uri跳转
 */
public class OrderDetailActionHandler extends BasePresenter2 {
    private HomeRepository orderApi;

    public OrderDetailActionHandler() {
        orderApi = new HomeRepository();
    }

    private void jumpOrderDetail(String orderNo, String bizType) {
        // No request is made without a tracked activity, because both the subscriber and the
        // navigation need one.
        if (ActivityTracker.getInstance().getActivity() == null) {
            return;
        }
        RxHelper.create(orderApi.getOrderDetail(orderNo, bizType))
                .bind(this)
                .subscribe(new CcSubscriber<DcOrder>(ActivityTracker.getInstance().getActivity(), true) {
                    @Override
                    protected void onCCSuccess(DcOrder data) {
                        StatusUtils.UIState state = StatusUtils.getUIState(data.getBizType(), data.getOrderStatus());
                        // A finished order opens as DONE and a pre-service order as UNDONE. Any
                        // other state leaves the user on the current screen.
                        if (state == StatusUtils.UIState.PRE_SERVICE || state == StatusUtils.UIState.FINISH) {
                            OrderDetailType type = state == StatusUtils.UIState.FINISH ? OrderDetailType.DONE : OrderDetailType.UNDONE;
                            // The activity is looked up again at navigation time, so the page
                            // opens on whichever activity is current when the response arrives.
                            Router.buildPostcardFor("/driverhome/orderdetail")
                                    .withSerializable("orderType", type)
                                    .withLong("order_no", data.getOrderNo())
                                    .withInt("biz_type", data.getBizType())
                                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                                    .navigation(ActivityTracker.getInstance().getActivity());
                        }
                    }

                    @Override
                    protected void onFailed(int errCode, String errMessage) {
                        super.onFailed(errCode, errMessage);
                    }
                });
    }

    public void handleOrderDetailUri(Uri data) {
        if (data == null) {
            return;
        }
        // Matching is by prefix, so longer paths under /action/orderDetail also match. A missing
        // query parameter is passed on as null.
        if (data.getPath() != null && data.getPath().startsWith("/action/orderDetail")) {
            String orderNo = data.getQueryParameter("order");
            String bizType = data.getQueryParameter("bizType");
            jumpOrderDetail(orderNo, bizType);
        }
    }

    @Override
    public void start() {
    }
}
