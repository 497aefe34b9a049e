/*
 * Reloads an order after its page is recreated. saveOrderToBundle writes the order number and
 * business type into the saved-state bundle, and attachBundle keeps the restored bundle.
 * checkAndRefreshOrder reads both values back and queries the order detail, bound to this
 * presenter's lifecycle. For a non-null order it sends a tracking event and hands the order to the
 * listener. clearBundle drops the bundle, so any later check does nothing. A failed request is
 * ignored.
 */
package cn.belvivo.smart_common.orderrefresh;

import android.app.Activity;
import android.os.Bundle;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.order.api.OrderApiClient;

import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;

import java.util.HashMap;

/**
 * 根据保存的订单号和业务类型重新拉取订单，用于页面重建后恢复订单
 */
public class OrderDetailChecker extends BasePresenter2 {
    private static final String TAG = "OrderDetailChecker";
    private Bundle savedBundle;
    private OrderApiClient requestHelper = new OrderApiClient();
    private final Activity activity;

    public OrderDetailChecker(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {

    }

    /**
     * Returns without a request when no bundle is attached, when the listener is null, or when
     * either saved value is 0. Bundle getLong and getInt return 0 for absent keys, so a bundle
     * never filled by saveOrderToBundle also stops here.
     */
    public void checkAndRefreshOrder(final OrderRecoverListener listener) {
        if (savedBundle == null) {
            LogFacade.error(TAG, "ifNeedRefreshOrderInfo:mBundle = null");
            return;
        }

        if (listener == null) {
            LogFacade.error(TAG, "ifNeedRefreshOrderInfo:iTravelView = null");
            return;
        }

        final long orderNo = savedBundle.getLong("KEY_ORDER_NO");
        final int bizType = savedBundle.getInt("KEY_BIZ_TYPE");
        LogFacade.error(TAG, "ifNeedRefreshOrderInfo:orderNo = " + orderNo);
        if (orderNo == 0 || bizType == 0) {
            return;
        }

        // Both ids are sent as strings, so orderNo 123 becomes "123".
        RxHelper.create(requestHelper.queryOrderDetail(orderNo + "", bizType + ""))
                .bind(this)//生命周期绑定
                .subscribe(new CcSubscriber<DcOrder>(activity) {
                    @Override
                    protected void onCCSuccess(DcOrder order) {
                        if (order == null) {
                            return;
                        }
                        LogFacade.error(TAG, "orderRecover:" + order.getOrderNo());
                        HashMap<String, String> map = new HashMap<>();
                        map.put("param1", order.getOrderNo() + "");
                        UXTrack.trackEventImmediate("F100006", null, map);
                        listener.onOrderLoaded(order);
                    }

                    // On failure the listener is never called.
                    @Override
                    protected void onFailed(int code, String msg) {

                    }
                });
    }

    public void attachBundle(Bundle bundle) {
        savedBundle = bundle;
        LogFacade.error(TAG, "onCreate");
    }

    public void clearBundle(){
        savedBundle = null;
        LogFacade.error(TAG, "onNewIntent");
    }

    /**
     * Writes the same keys that checkAndRefreshOrder reads. Any exception, such as one from a null
     * outState, is caught and printed.
     */
    public void saveOrderToBundle(long orderNo, int orderType, Bundle outState) {
        try {
            outState.putLong("KEY_ORDER_NO", orderNo);
            outState.putInt("KEY_BIZ_TYPE", orderType);
            LogFacade.error(TAG, "onSaveInstanceState:" + orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
