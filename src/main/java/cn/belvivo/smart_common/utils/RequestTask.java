package cn.belvivo.smart_common.utils;

import android.app.Activity;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.RxHelper;

import common.mvp.base.presenter.BasePresenter2;
import cn.belvivo.smart_common.http.ApiCallback;
import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.order.OrderRepository;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Asks the server whether the chat/call entrance of an order is open for a scene (1 message
 * center, 2 order detail, 3 trip) before the caller opens it. One request at a time: a new one
 * and cancel() drop the previous one.
 */
public class RequestTask extends BasePresenter2 {

    public interface Callback {
        void onSuccess();

        void onFailure(int errorCode, String errorMessage);
    }

    private Subscription subscription;

    /** Checks with the loading dialog shown on activity. */
    public void request(Activity activity, String orderNo, String bizType, int scene, Callback callback) {
        requestWithCallback(activity, orderNo, bizType, scene, true, callback);
    }

    /** Checks; showLoading puts the loading dialog on activity while it runs. */
    public void requestWithCallback(Activity activity, String orderNo, String bizType, int scene,
                                    boolean showLoading, final Callback callback) {
        cancel();
        Observable<BaseEntity<String>> call = new OrderRepository().queryImInfoEntrance(orderNo, bizType, scene);
        Subscriber<BaseEntity<String>> subscriber;
        if (showLoading && activity != null) {
            subscriber = new CcSubscriber<String>(activity, false) {
                @Override
                protected void onCCSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                protected void onFailed(int errCode, String errMessage) {
                    super.onFailed(errCode, errMessage);
                    if (callback != null) {
                        callback.onFailure(errCode, errMessage);
                    }
                }
            };
        } else {
            subscriber = new ApiCallback<String>(false) {
                @Override
                protected void onCCSuccess(String data) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                protected void onFailed(int errCode, String errMessage) {
                    super.onFailed(errCode, errMessage);
                    if (callback != null) {
                        callback.onFailure(errCode, errMessage);
                    }
                }
            };
        }
        subscription = RxHelper.wrap(call).bind(this).subscribe(subscriber);
    }

    /** Drops the running check; its callback is not called. */
    public void cancel() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }

    @Override
    public void onDestroy() {
        cancel();
        super.onDestroy();
    }
}
