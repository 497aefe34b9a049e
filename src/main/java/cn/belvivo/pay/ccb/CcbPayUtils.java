/*
 * Starts a CCB (China Construction Bank) payment or recharge and reports the outcome through a
 * PayCallBack. pay asks the backend, via PayCommonModel, for an order carrying a payInfo string.
 * On success it records trade data in PayParamHelper's shared static fields and passes payInfo to
 * execPay, which hands it, the activity and ccbListener to the CCB SDK builder. The SDK result
 * arrives in the anonymous listener made by initListener, which invokes mPayCallBack and then
 * clears PayParamHelper. pay must set mPayCallBack and ccbListener before any request is sent,
 * because both server errors and SDK results read these instance fields.
 */
package cn.belvivo.pay.ccb;

import android.app.Activity;

import belvivo.cccx.ui.ui.views.ToastUtil;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.bean.PayResultDto;
import cn.belvivo.pay.bean.RechargeResultDto;
import cn.belvivo.pay.http.PayCommonModel;
import cn.belvivo.pay.utils.CallBackUtil;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.ParseUtil;
import cn.belvivo.pay.utils.PayParamHelper;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.DialogSubscriber;
import com.ccb.ccbnetpay.platform.Platform;
import com.ccb.ccbnetpay.platform.b_2;

import d.a.a.c.a_2;

import java.util.Map;

public class CcbPayUtils {

    public static final String TAG = "CcbPayUtils";
    /**
     * Set by pay before the request; read by the server error handlers and by both listener
     * callbacks. A second pay call on the same instance replaces it, so the earlier caller gets no
     * further results.
     */
    private PayCallBack mPayCallBack = null;
    /**
     * Recreated on every CCB pay call with that call's channel baked in. It stays null until pay
     * has passed the channel check, and execPay passes it to the SDK builder.
     */
    private a_2 ccbListener = null;

    /**
     * Only pParams.from values RECHARGE and PAY send a request. For any other value pay returns
     * without a request and without calling the callback.
     */
    public void pay(Activity activity, PayRequestBusinessParams pParams,
                    PayRequestUrlParams pUrlParams,
                    PayCallBack callback,
                    int payChannel) {

        // <editor-fold desc="非建行支付渠道">
        if (payChannel != PayConstants.PayChannel.CCB) {
            // Non-CCB channels fail at once with the current PayParamHelper map. No request is
            // made and mPayCallBack is left unchanged.
            callback.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
            return;
        }
        // </editor-fold>

        // <editor-fold desc="初始化">
        this.mPayCallBack = callback;
        // This must run before the request subscribes. execPay runs inside the success callback
        // and passes ccbListener to the SDK.
        initListener(payChannel);
        // </editor-fold>

        if (pParams.from == PayConstants.From.RECHARGE) {
            new PayCommonModel(pUrlParams.baseUrl)
                    .recharge(pUrlParams.secondUrl, pParams.map)
                    .subscribe(new DialogSubscriber<RechargeResultDto>(activity, true) {
                        @Override
                        protected void onCCSuccess(RechargeResultDto data) {
                            // Recharge flow: if the backend returns an order, the SDK is launched.
                            // If the order is a repeat, the intercept handler takes it. If the
                            // request fails, onBizError or onHttpOrDataRevertError reports the
                            // failure.
                            LogUtils.i(TAG, "充值 -> " + data);
                            EmbedmentUtil.click("F043007", "recharge-onCCSuccess-", ParseUtil.toString(data));
                            if (LogUtils.DEBUG) {
                                IpCheck.testIpEqual(data.getPayInfo());
                            }
                            // These fields are written before the intercept check, so both the
                            // repeat-recharge handler and the SDK path run with this order's trade
                            // number and recharge type already stored.
                            PayParamHelper.tradeNo = data.getCashierPayNo();
                            PayParamHelper.rechargeType = data.getRechargeType();

                            // When the server response should not be paid again, the repeat
                            // handler takes over, gets the caller's callback, and the SDK is never
                            // started.
                            if (CallBackUtil.shouldInterceptPay(data)) {
                                CallBackUtil.dealRepeatRecharge(data, payChannel, callback);
                                return;
                            }
                            execPay(activity, data.getPayInfo(), payChannel);
                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            // The failure is reported first. Then the superclass decides, through
                            // the returned boolean, how the error is shown.
                            CallBackUtil.dealFailCallback(e, mPayCallBack, payChannel);
                            EmbedmentUtil.click("F043007", "recharge-onBizError-", ParseUtil.toString(e));
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            CallBackUtil.dealFailCallback(type, msg, mPayCallBack, payChannel);
                            EmbedmentUtil.click("F043007", "recharge-onHttpOrDataRevertError-", type + "=" + msg);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        } else if (pParams.from == PayConstants.From.PAY) {
            new PayCommonModel(pUrlParams.baseUrl)
                    .bindAndPay(pUrlParams.secondUrl, pParams.map)
                    .subscribe(new DialogSubscriber<PayResultDto>(activity, true) {
                        @Override
                        protected void onCCSuccess(PayResultDto data) {
                            if (LogUtils.DEBUG) {
                                IpCheck.testIpEqual(data.getPayInfo());
                            }
                            LogUtils.i(TAG, "支付 -> " + data);
                            EmbedmentUtil.click("F043008", "pay-onCCSuccess()", ParseUtil.toString(data));
                            PayParamHelper.tradeNo = data.getCashierPayNo();

                            if (CallBackUtil.shouldInterceptPay(data)) {
                                CallBackUtil.dealRepeatPay(data, payChannel, callback);
                                return;
                            }
                            execPay(activity, data.getPayInfo(), payChannel);
                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            EmbedmentUtil.click("F043008", "pay-onBizError()", ParseUtil.toString(e));
                            CallBackUtil.dealFailCallback(e, mPayCallBack, payChannel);
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            EmbedmentUtil.click("F043008", "pay-onHttpOrDataRevertError()-", type + "=" + msg);
                            CallBackUtil.dealFailCallback(type, msg, mPayCallBack, payChannel);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        }
    }

    private int getPayType(PayConstants.PayChannel channel) {
        return 20;
    }

    /**
     * 执行建行支付
     *
     * @param activity 当前activity
     * @param chInfo   服务器可以传过来的支付数据对象
     */
    private void execPay(Activity activity, String chInfo, final int payChannel) {
        // chInfo is logged as received from the server and passed to the SDK unchanged.
        EmbedmentUtil.click("F043050", "payinfo=" + chInfo);
        // 建行支付参数传入
        b_2.b_3 buildParams = null;
        Platform.PayStyle payStyle = null;

        // Only the CCB channel maps to a pay style. execPay is private and pay reaches it only
        // with CCB, so from pay the default branch never runs. If it did, it would show a toast
        // and return without invoking mPayCallBack.
        switch (payChannel) {
            case PayConstants.PayChannel.CCB:// App or H5支付
                payStyle = Platform.PayStyle.APP_OR_H5_PAY;
                break;

            default:
                ToastUtil.showMessage("暂不支持该类型建行支付类型");
                return;
        }

        // 初始化建行参数
        EmbedmentUtil.click("F043050", "exec");
        // ccbListener comes from initListener, which pay ran before the request, so it is set by
        // the time this success callback runs.
        buildParams = new b_2.b_3();
        buildParams.f(activity);//上下文环境参数
        buildParams.g(ccbListener);//回调接口类
        buildParams.h(chInfo);//服务器返回的支付参数串
        buildParams.i(payStyle);// 支付类型
        buildParams.e().k();
    }

    private void initListener(final int payChannel) {
        // The anonymous listener captures payChannel, so each result is reported for the channel
        // that started it.
        ccbListener = new a_2() {
            @Override
            public void onSuccess(Map<String, String> map) {
                LogUtils.i(TAG, "支付成功 --" + map);
                // Every entry of the SDK's result map is joined into one string for the tracking
                // event. The entries are not put into the callback map.
                StringBuilder sBuilder = new StringBuilder();
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    LogUtils.i(TAG, "key --" + entry.getKey() + "  value --" + entry.getValue());
                    sBuilder.append("\t key --" + entry.getKey() + "  value --" + entry.getValue());
                }
                EmbedmentUtil.click("F043009", "onSuccess()", sBuilder.toString());
                // The callback map is built before clear(), so it still holds this order's
                // tradeNo. Clearing afterwards keeps the next payment from inheriting it.
                mPayCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                PayParamHelper.clear();
            }

            @Override
            public void onFailed(String errorResult) {
                LogUtils.i(TAG, "支付失败 --" + errorResult);
                // failMsg is stored before param2CbMap runs, so the failure message set here is in
                // place when the callback map is built.
                PayParamHelper.failMsg = errorResult;
                EmbedmentUtil.click("F043010", "onFailed()", errorResult);
                mPayCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                PayParamHelper.clear();
            }
        };
    }

}
