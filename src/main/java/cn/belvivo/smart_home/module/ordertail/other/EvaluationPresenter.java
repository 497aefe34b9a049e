package cn.belvivo.smart_home.module.ordertail.other;

import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.order.api.OrderApiClient;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import rx.Subscription;

/**
 * Sends the driver's rating complaint about an order (e.g. "恶意评价") through the same complaint
 * request as the complaint page; on success the page closes.
 */
public class EvaluationPresenter extends ComplainPresenterBase {

    private final OrderApiClient api;
    private final EvaluationFragment fragment;

    public EvaluationPresenter(EvaluationFragment fragment) {
        this.fragment = fragment;
        this.api = new OrderApiClient();
    }

    public Subscription submitEvaluation(long orderNo, int bizType, String content) {
        return RxHelper.wrap(api.complainCustomer(orderNo, bizType, content)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject body) {
                        ToastUtil2.showLoading("提交成功");
                        fragment.close();
                    }
                });
    }
}
