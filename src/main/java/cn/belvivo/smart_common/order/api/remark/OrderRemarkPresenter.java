/*
 * Fetches an order's full detail when its extended remark is flagged, then passes a non-empty
 * remark text to the RemarkCallback given at construction. loadRemark gates on the pushed order
 * and queries OrderApiClient. On success it hands the fresh order to triggerRemarkCallback, which
 * filters out null orders and empty remarks.
 */
package cn.belvivo.smart_common.order.api.remark;

import android.text.TextUtils;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.order.api.OrderApiClient;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import rx.Observable;

/**
 * 订单备注检查展示器
 * 负责订单备注的获取和展示逻辑
 */
public class OrderRemarkPresenter extends BasePresenter2 {
    private final OrderApiClient orderClient;
    private final RemarkCallback callback;

    public OrderRemarkPresenter(RemarkCallback callback) {
        this.orderClient = new OrderApiClient();
        this.callback = callback;
    }

    @Override
    public void start() {

    }

    /**
     * 检查订单是否有备注并触发回调
     *
     * @param order 订单信息
     */
    public void loadRemark(final DcOrder order) {
        if (order == null || order.getExtendRemark() == null) {
            return;
        }
        // An isFail of 0 ends here, with no request and no callback; any other value, for example
        // 1, goes on to the detail query.
        if (order.getExtendRemark().isFail == 0) {
            return;
        }
        // Both values are sent as strings, and bizType fills the orderType parameter.
        Observable<BaseEntity<DcOrder>> observable = orderClient
                .queryOrderDetail(order.getOrderNo() + "", order.getBizType() + "");
        RxHelper.wrap(observable).bind(this)
                .execute(new ApiCallback<DcOrder>() {
                    @Override
                    protected void onCCSuccess(DcOrder response) {
                        triggerRemarkCallback(response);
                    }
                });
    }

    /**
     * 触发备注回调
     *
     * @param order 包含备注的订单
     */
    private void triggerRemarkCallback(DcOrder order) {
        if (order != null && !TextUtils.isEmpty(order.getRemark())) {
            callback.onRemark(order.getRemark());
        }
    }
}
