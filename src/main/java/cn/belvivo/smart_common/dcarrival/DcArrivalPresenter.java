package cn.belvivo.smart_common.dcarrival;

import cn.belvivo.smart_common.DTO.OrderInfosDto;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.http.ApiCallback;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;
import rx.Subscription;

/**
 * Reports that the driver has arrived at the pick-up point and hands the result to the view.
 * Requests are bound to this presenter and stop once it is destroyed.
 */
public class DcArrivalPresenter extends BasePresenter2 {

    private final DcArrivalView view;
    private final DcArrivalApi api;

    public DcArrivalPresenter(DcArrivalView view) {
        this.view = view;
        this.api = HttpClient.getInstance().create(ServerConfig.capHost, DcArrivalApi.class);
    }

    @Override
    public void start() {
    }

    public Subscription arrive(String orderNo, String bizType, String lat, String lng) {
        return RxHelper.wrap(api.arrive(orderNo, bizType, lat, lng))
                .bind(this)
                .subscribe(new ApiCallback<OrderInfosDto>(true) {
                    @Override
                    protected void onCCSuccess(OrderInfosDto response) {
                        view.onArriveSuccess(response);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        view.onArriveFailed(code, message);
                    }
                });
    }
}
