/*
 * Sends a complaint for an order through OrderApiClient. On success it broadcasts
 * EventBusComplain(true), shows "投诉成功" (complaint succeeded) and closes the host activity through
 * the fragment.
 */
package cn.belvivo.smart_home.module.ordertail.other;

import cn.belvivo.smart_common.eventbusDTO.EventBusComplain;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.order.api.OrderApiClient;
import cn.belvivo.smart_common.utils.ToastUtil2;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * 投诉接口
 */
public class ComplainPresenter extends ComplainPresenterBase {
    private final OrderApiClient complainApi;
    /**
     * Supplies the context for CcSubscriber and receives finish() on success.
     */
    ComplainFragment fragment;


    public ComplainPresenter(ComplainFragment fragment) {
        this.fragment = fragment;
        complainApi =new OrderApiClient();
    }



    @Override
    public void onDestroy() {

    }

    /**
     * Only success is overridden, so failures get CcSubscriber's default handling.
     * ComplainFragment does not keep the returned Subscription.
     */
    public Subscription submitComplaint(long orderNo, int functionType, String evalutContent) {
        return RxHelper.wrap(complainApi.complainCustomer(orderNo, functionType, evalutContent)).bind(this)
                .subscribe(new CcSubscriber<JSONObject>(fragment.getActivity(), true) {
                    @Override
                    protected void onCCSuccess(JSONObject body) {
                        EventBus.getDefault().post(new EventBusComplain(true));
                        ToastUtil2.showLoading("投诉成功");
                        fragment.finish();
                    }
                });
    }


}
