package cn.belvivo.smart_common.module.relay;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.http.ActivitySubscriber;
import cn.belvivo.smart_common.utils.OrderNavigator;
import cn.belvivo.smart_home.module.home.HomeRepository;

import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;

import rx.Subscription;

public class RelayOrderPresenter extends BasePresenter2 {

    private final HomeRepository homeRepository;
    private final RelayOrderActivity activity;

    public RelayOrderPresenter(RelayOrderActivity activity) {
        this.homeRepository = new HomeRepository();
        this.activity = activity;
    }

    @Override
    public void start() {

    }

    /**
     * Loads the order detail for this order and business type. On success it opens the order
     * screen and closes the relay activity. The request is bound to this presenter, and the
     * returned Subscription lets the caller cancel it.
     */
    public Subscription acceptOrder(String orderNo, String bizType) {
        return RxHelper.wrap(homeRepository.getOrderDetail(orderNo, bizType))
                .bind(RelayOrderPresenter.this)
                .subscribe(new ActivitySubscriber<DcOrder>(activity, true) {
                    @Override
                    protected void onCCSuccess(DcOrder dcOrder) {
                        OrderNavigator.handleOrderClick(activity, dcOrder);
                        // The activity is finished only after navigation has started.
                        activity.finish();
                    }

                    @Override
                    protected void onFailed(int code, String msg) {
                        // On failure the activity stays open and the default failure handling
                        // runs.
                        super.onFailed(code, msg);
                    }
                });
    }

}
