/*
 * Sends the order to the pay server through one of two requests, chosen by businessParams.from. A
 * normal answer ends in an ACTION_VIEW intent on the returned pay info. Either answer type first
 * records the cashier number in PayParamHelper. It is then settled by CallBackUtil when the server
 * already knows the result, or passed to open. Network and business errors go through
 * CallBackUtil.dealFailCallback. Every path that reports to the payer also clears PayParamHelper.
 */
package cn.belvivo.pay.bcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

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

/**
 * 交通银行支付: asks the pay server for the pay info (recharge or pay, by businessParams.from),
 * then opens it (the bank's app link or its H5 page). The bank does not report back to the app, so
 * the payer hears "unknown" and checks the order with the server. Results the server already
 * settled (100 / 99) are reported at once.
 */
public class JiaoTongPayUtil {

    private static final String TAG = "JiaoTongPayUtil";

    /**
     * Returns at once, and the answer arrives later on the subscriber. A from value other than
     * RECHARGE or PAY sends no request and reports nothing.
     */
    public void pay(final Activity activity, PayRequestBusinessParams businessParams,
                    PayRequestUrlParams urlParams, final PayCallBack payCallBack) {
        // Read before any request, because every ending path calls PayParamHelper.clear(), which
        // resets payChannel to UNKNOWN. Each callback therefore uses this copy.
        final int channel = PayParamHelper.payChannel;
        if (businessParams.from == PayConstants.From.RECHARGE) {
            new PayCommonModel(urlParams.baseUrl)
                    .recharge(urlParams.secondUrl, businessParams.map)
                    .subscribe(new DialogSubscriber<RechargeResultDto>(activity, true) {
                        @Override
                        protected void onCCSuccess(RechargeResultDto data) {
                            EmbedmentUtil.click("F043051", "recharge-onCCSuccess", ParseUtil.toString(data));
                            PayParamHelper.tradeNo = data.getCashierPayNo();
                            // Only the recharge branch records rechargeType. The pay branch leaves
                            // whatever PayParamHelper already holds, which is 0 after a clear.
                            PayParamHelper.rechargeType = data.getRechargeType();
                            // A result of 100 or 99 means the server has settled the order. For
                            // example, rechargeResult 99 goes to dealRepeatRecharge, which reports
                            // failure with failCode 99 and clears PayParamHelper, so open must not
                            // run. Any other value, such as 0, goes on to the bank link.
                            if (CallBackUtil.shouldInterceptPay(data)) {
                                CallBackUtil.dealRepeatRecharge(data, channel, payCallBack);
                                return;
                            }
                            open(activity, data.getPayInfo(), channel, payCallBack);
                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            EmbedmentUtil.click("F043051", "recharge-onBizError", ParseUtil.toString(e));
                            // The failure callback runs before the superclass handler, and the
                            // return value is left to that handler.
                            CallBackUtil.dealFailCallback(e, payCallBack, channel);
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            EmbedmentUtil.click("F043051", "recharge-onHttpOrDataRevertError", type + "=" + msg);
                            // Here type and msg become failCode and failMsg in the payer's map.
                            CallBackUtil.dealFailCallback(type, msg, payCallBack, channel);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        } else if (businessParams.from == PayConstants.From.PAY) {
            new PayCommonModel(urlParams.baseUrl)
                    .bindAndPay(urlParams.secondUrl, businessParams.map)
                    .subscribe(new DialogSubscriber<PayResultDto>(activity, true) {
                        @Override
                        protected void onCCSuccess(PayResultDto data) {
                            EmbedmentUtil.click("F043051", "pay-onCCSuccess", ParseUtil.toString(data));
                            PayParamHelper.tradeNo = data.getCashierPayNo();
                            if (CallBackUtil.shouldInterceptPay(data)) {
                                CallBackUtil.dealRepeatPay(data, channel, payCallBack);
                                return;
                            }
                            open(activity, data.getPayInfo(), channel, payCallBack);
                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            EmbedmentUtil.click("F043051", "pay-onBizError", ParseUtil.toString(e));
                            CallBackUtil.dealFailCallback(e, payCallBack, channel);
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            EmbedmentUtil.click("F043051", "pay-onHttpOrDataRevertError", type + "=" + msg);
                            CallBackUtil.dealFailCallback(type, msg, payCallBack, channel);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        }
    }

    /**
     * The payer only ever hears unknown or failure from here, never success.
     */
    private void open(Activity activity, String payInfo, int channel, PayCallBack payCallBack) {
        try {
            // Any exception while starting the activity, such as ActivityNotFoundException when
            // nothing can handle the URI, lands in the catch and becomes a failure.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(payInfo)));
            EmbedmentUtil.click("F043051", "open");
            // Called only after startActivity returned, so "unknown" means the bank link was at
            // least opened.
            payCallBack.onPayUnknown(PayParamHelper.param2CbMap(), channel);
        } catch (Exception e) {
            LogUtils.e(TAG, "open -> " + e);
            // Only failMsg is set, so failCode keeps whatever PayParamHelper holds.
            PayParamHelper.failMsg = e.toString();
            payCallBack.onPayFailure(PayParamHelper.param2CbMap(), channel);
        }
        // Runs after both branches, so the next payment starts from empty shared state. The
        // settled and error paths clear inside CallBackUtil instead.
        PayParamHelper.clear();
    }
}
