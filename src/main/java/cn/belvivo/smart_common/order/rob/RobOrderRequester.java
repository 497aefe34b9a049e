/*
 * Sends one grab request per call through HomeRepository.queryDcOrders and subscribes a
 * RobOrderCallback to it. The callback and RobRetryRunnable reach back into the package-visible
 * manager, handler and pendingRetry fields. As a result, retries are posted on this requester's
 * handler and cancelled by onDestroy.
 */
package cn.belvivo.smart_common.order.rob;

import android.os.Handler;

import common.mvp.base.presenter.BasePresenter2;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_home.module.home.HomeRepository;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import rx.Observable;
import rx.Subscription;

/**
 * 抢单请求发起器
 * 负责调用后台接口执行抢单动作
 */
public class RobOrderRequester extends BasePresenter2 {
    private HomeRepository homeApi;
    final RobOrderManager manager;
    Handler handler;
    /**
     * Holds the single queued retry; RobOrderCallback replaces it before posting a new one.
     */
    Runnable pendingRetry = null;

    public RobOrderRequester(RobOrderManager manager) {
        this.manager = manager;
        this.homeApi = new HomeRepository();
        this.handler = new Handler();
    }

    /**
     * 发起抢单请求
     *
     * @param order      推送的订单
     * @param lng        当前经度
     * @param lat        当前纬度
     * @param retryCount 重试次数
     * @return 请求订阅
     */
    public Subscription requestRob(DcOrder order, String lng, String lat, int retryCount) {
        // The callback receives retryCount + 1, so the count it holds is the number of requests
        // made so far. For example, the 0 passed by RobOrderManager becomes 1.
        Observable<BaseEntity<DcOrder>> observable =
                this.homeApi.queryDcOrders(
                        order.getOrderNo() + "",
                        lng,
                        lat,
                        order.getBizType() + "",
                        order.getOrderLabel() + "",
                        order.getDemandNo(),
                        order.isTogetherCall());
        return RxHelper.wrap(observable)
                .subscribe(new RobOrderCallback(this, true, order, retryCount + 1, lng, lat));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pendingRetry);
    }

    @Override
    public void start() {

    }
}
