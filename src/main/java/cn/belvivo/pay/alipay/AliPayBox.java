/*
 * Launches the Alipay app through an alipays URI that carries the server's order string. Both pay
 * overloads share openAlipay, which returns false on bad input, a missing app or a launch error,
 * and true once the app was started. The PayCallBack overload reports through PayParamHelper's
 * result map and clears those params after either outcome, while the PayResultCallBack overload
 * only signals fail or check-with-server. Each step records a tracking click.
 */
package cn.belvivo.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import belvivo.cccx.ui.ui.views.ToastUtil;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayResultCallBack;
import cn.belvivo.pay.R;
import cn.belvivo.pay.http.CommonHttpUtil;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.PayParamHelper;

/**
 * Alipay payment: hands the server's order string to the Alipay app. The app does not report back
 * to us, so the payer is told the result is unknown and must be checked with the server; without
 * Alipay installed the payment fails at once.
 */
public class AliPayBox {

    /**
     * Prefix for the launch URI; the order string is URI-encoded and appended after it.
     */
    private static final String ALIPAY_SCHEME = "alipays://platformapi/startApp?orderInfo=";

    /**
     * Holds no state, so a new instance per payment is enough.
     */
    public static AliPayBox newInstance() {
        return new AliPayBox();
    }

    public void pay(Activity activity, String orderInfo, PayCallBack callBack) {
        int channel = PayConstants.PayChannel.ALIPAY;
        // Failure and unknown both build the map before PayParamHelper.clear runs, so the callback
        // sees the current trade params.
        if (!openAlipay(activity, orderInfo)) {
            if (callBack != null) {
                callBack.onPayFailure(PayParamHelper.param2CbMap(), channel);
            }
            PayParamHelper.clear();
            return;
        }
        if (callBack != null) {
            callBack.onPayUnknown(PayParamHelper.param2CbMap(), channel);
        }
        PayParamHelper.clear();
    }

    /**
     * Leaves PayParamHelper untouched, unlike the PayCallBack overload.
     */
    public void pay(Activity activity, String orderInfo, PayResultCallBack callBack) {
        if (!openAlipay(activity, orderInfo)) {
            if (callBack != null) {
                callBack.onFail();
            }
            return;
        }
        if (callBack != null) {
            callBack.onNeedCheckOrderPayStatus();
        }
    }

    private boolean openAlipay(Activity activity, String orderInfo) {
        // A null activity or a null or empty order string fails without opening anything.
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            EmbedmentUtil.click("F043028", "empty orderInfo");
            return false;
        }
        // A missing app also shows a toast to the user.
        if (!CommonHttpUtil.checkAliPayInstalled(activity)) {
            EmbedmentUtil.click("F043040");
            ToastUtil.showMessage(activity.getString(R.string.sdk_pay_you_not_install_alipay));
            return false;
        }
        // startActivity can throw, for example if nothing handles the URI; the error text is
        // tracked and the method returns false.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ALIPAY_SCHEME + Uri.encode(orderInfo)));
            activity.startActivity(intent);
            EmbedmentUtil.click("F043028", "open alipay");
            return true;
        } catch (Exception e) {
            EmbedmentUtil.click("F043028", e.toString());
            return false;
        }
    }
}
