/*
 * Goes offline by posting the driverOffline request with the configured type and relaying the
 * outcome to an OfflineCallback. setBaseUrl must be called before the first offline, since the API
 * service is created lazily, once, from that URL. type is read fresh on each call, and onDestroy
 * unsubscribes the latest request.
 */
package cn.belvivo.smart_online.impl;

import androidx.annotation.NonNull;

import cn.belvivo.smart_online.OfflineTask;
import cn.belvivo.smart_online.api.OfflineApi;
import cn.belvivo.smart_online.callback.OfflineCallback;
import cn.belvivo.smart_online.reason.UXOfflineFailReason;

import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import rx.Subscription;

/**
 * Desc:下线任务实现
 */
public class OfflineTaskImpl implements OfflineTask {

    private OfflineApi api;
    private String baseUrl;
    private String type;
    private Subscription subscription;

    @Override
    public void offline(@NonNull OfflineCallback callback) {
        // Created once and reused; a base URL set after this point is not picked up.
        if(api  == null){
            api = HttpClient.getInstance().createService(baseUrl,OfflineApi.class);
        }
          // Each call replaces the stored subscription, so onDestroy cancels only the most recent
          // request.
          subscription = RxHelper.wrap(api.driverOffline(type)).build().subscribe(new ToastSubscriber(true) {
                @Override
                protected void onCCSuccess(Object t) {
                    callback.onSuccess(t);
                }

                @Override
                protected void onFailed(int code,String msg) {
                    // Every failure reported here maps to NORMAL, passing the server code and
                    // message through.
                    callback.onFailed(UXOfflineFailReason.NORMAL,code,msg);
                }
            });

    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void onDestroy() {
        if(subscription != null) {
            subscription.unsubscribe();
        }
    }
}
