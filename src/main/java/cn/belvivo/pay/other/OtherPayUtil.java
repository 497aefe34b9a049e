/*
 * Asks the payment server to settle an order that needs no third-party payment app, then turns the
 * server's answer into exactly one `PayCallBack` call. `pay` accepts only requests whose `from` is
 * `PAY`, posts `businessParams.map` to `baseUrl` plus `secondUrl`, and handles the reply in a
 * `DialogSubscriber`. Error replies go through `CallBackUtil`. A successful reply is first written
 * into the static `PayParamHelper` state, then used for the callback map, and that state is
 * cleared at the end.
 */
package cn.belvivo.pay.other;

import android.app.Activity;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.bean.PayResultDto;
import cn.belvivo.pay.http.PayCommonModel;
import cn.belvivo.pay.utils.CallBackUtil;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.ParseUtil;
import cn.belvivo.pay.utils.PayParamHelper;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.DialogSubscriber;

public class OtherPayUtil {
    public static final String TAG = "OtherPayUtil";

    /**
     * Returns straight away and does the work asynchronously: the outcome reaches `payCallBack`
     * only from the subscriber hooks below, tagged with `payChannel`.
     */
    public void pay(final Activity activity, final int payChannel, PayRequestBusinessParams businessParams,
                    PayRequestUrlParams urlParams, final PayCallBack payCallBack) {
        final PayConstants.From from = businessParams.from;
        // Any other `from` value, recharge included, is logged and dropped, and `payCallBack` is
        // never invoked for it.
        if (from != PayConstants.From.PAY) {
            LogUtils.e(TAG, "调用参数错误() －>" + businessParams + "\t    " + urlParams);
            return;
        }
        PayCommonModel httpUtil = new PayCommonModel(urlParams.baseUrl);
        httpUtil.bindAndPay(urlParams.secondUrl,businessParams.map)
                .subscribe(new DialogSubscriber<PayResultDto>(activity, true) {
                    @Override
                    protected boolean onBizError(BaseEntity entity) {
                        LogUtils.i(TAG, "支付回调结果 = onBizError -> " + entity.code + " = " + entity.message);
                        EmbedmentUtil.click("F043031", "onBizError", ParseUtil.toString(entity));
                        // Business errors are turned into a failure callback by `CallBackUtil`
                        // before the superclass handling runs.
                        CallBackUtil.dealFailCallback(entity, payCallBack, payChannel);
                        return super.onBizError(entity);
                    }

                    @Override
                    protected void onFailed(int code, String message) {
                        LogUtils.i(TAG, "支付回调结果 = onFailed -> " + code + " = " + message);
                        EmbedmentUtil.click("F043031", "onFailed", code + "=" + message);
                        // Unlike the other two error hooks, this one reports nothing to
                        // `payCallBack` itself; it only logs, records the event and defers to the
                        // superclass.
                        super.onFailed(code, message);
                    }

                    @Override
                    protected boolean onHttpOrDataRevertError(int failCode, String failMsg) {
                        LogUtils.i(TAG, "支付回调结果 = onHttpOrDataRevertError -> " + failCode + " = " + failMsg);
                        EmbedmentUtil.click("F043031", "onHttpOrDataRevertError", failCode + "=" + failMsg);
                        // Transport or data-conversion errors pass the raw code and message,
                        // rather than the entity, to the same failure helper.
                        CallBackUtil.dealFailCallback(failCode, failMsg, payCallBack, payChannel);
                        return super.onHttpOrDataRevertError(failCode, failMsg);
                    }

                    @Override
                    protected void onCCSuccess(PayResultDto payResultDto) {
                        LogUtils.i(TAG, "支付回调结果 = onCCSuccess -> " + payResultDto);
                        EmbedmentUtil.click("F043031", "onCCSuccess", ParseUtil.toString(payResultDto));
                        // The trade number and raw result code go into shared static state before
                        // the callback map is built, and `clear()` below wipes them once the
                        // callback has returned.
                        PayParamHelper.tradeNo = payResultDto.getCashierPayNo();
                        PayParamHelper.failCode = payResultDto.getPayResult();
                        // Only a result of exactly 100 counts as success; any other value, for
                        // example 99 or 0, is reported through `onPayFailure`.
                        if (payResultDto.getPayResult() == 100) {
                            payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                        } else {
                            payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                        }
                        // Must come after the callback, since `param2CbMap()` reads
                        // `PayParamHelper` and clearing first would empty it.
                        PayParamHelper.clear();
                    }
                });
    }

}
