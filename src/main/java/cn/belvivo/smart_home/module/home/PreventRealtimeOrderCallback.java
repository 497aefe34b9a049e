/*
 * Subscriber that posts EventBusPreventRealTimeOrder(true) on construction, before any request
 * result, and posts it with false on success or failure, so listeners can hold back real-time
 * orders while the request is in flight.
 */
package cn.belvivo.smart_home.module.home;

import android.app.Activity;

import cn.belvivo.smart_common.eventbusDTO.EventBusPreventRealTimeOrder;
import cn.belvivo.smart_common.http.CcSubscriber;

import org.greenrobot.eventbus.EventBus;

public class PreventRealtimeOrderCallback<T> extends CcSubscriber<T> {
    public PreventRealtimeOrderCallback(Activity activity){
        super(activity,true);
        EventBus.getDefault().post(new EventBusPreventRealTimeOrder(true));
    }

    @Override
    protected void onCCSuccess(T t) {
        EventBus.getDefault().post(new EventBusPreventRealTimeOrder(false));
    }

    @Override
    protected void onFailed(int errorCode, String errorMessage) {
        // The base failure handling runs first, then the hold is released.
        super.onFailed(errorCode, errorMessage);
        EventBus.getDefault().post(new EventBusPreventRealTimeOrder(false));
    }
}
