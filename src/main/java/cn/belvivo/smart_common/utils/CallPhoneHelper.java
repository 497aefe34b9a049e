/*
 * Places a phone call through a number supplied by the server. requestCallPhone asks
 * OrderRepository to bind the given phone to the order, user and type. On success it turns off
 * in-app navigation voice, opens the dialer and notifies the optional callback. On failure it runs
 * the base failure handling and then notifies the callback. callPhone is the same request without
 * a callback. The request is bound to this presenter through bind(this).
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;

import common.mvp.base.presenter.BasePresenter2;

import belvivo.sdk.basis.tool.utils.IntentUtil;

import cn.belvivo.smart_common.http.CcSubscriber;
import cn.belvivo.smart_common.navi.SctxNaviHelper;
import cn.belvivo.smart_common.order.OrderRepository;

import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.RxHelper;

public class CallPhoneHelper extends BasePresenter2 {

    /**
     * 拨打电话
     */
    public void callPhone(Activity activity, String orderNo, String phone, long userId, int type) {
        requestCallPhone(activity, orderNo, phone, userId, type, null);
    }

    /**
     * 拨打电话
     */
    public void requestCallPhone(Activity activity, String orderNo, String phone, long userId, int type, Callback callback) {
        RxHelper.create(new OrderRepository().bindPhone(orderNo, phone, userId, type)).bind(this).subscribe(new CcSubscriber<JSONObject>(activity, true) {

            @Override
            protected void onCCSuccess(JSONObject data) {
                SctxNaviHelper.disableInnerVoice();
                // The dialed number comes from the response's covertPhone field, not from the
                // phone argument.
                activity.startActivity(IntentUtil.getDialIntent(data.getString("covertPhone")));
                // callback is optional, and callPhone passes null, so both the success and failure
                // paths check it before use.
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onFailed(int errCode, String errMessage) {
                // The base class handles the error first, and only then is the caller told of the
                // failure.
                super.onFailed(errCode, errMessage);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void start() {
    }

    public interface Callback {
        void onFailure();

        void onSuccess();
    }
}
