/*
 * Starts a payment or recharge on the PayConstants.PayChannel.ICBC channel. The public pay sends
 * businessParams.map to the server through PayCommonModel, choosing the recharge or bindAndPay
 * call by businessParams.from. On a successful reply it either hands the result to CallBackUtil
 * for an intercepted repeat order, or passes the returned pay info and cashier pay number to the
 * private pay, which opens ICBCPayWebViewActivity. The field mChargeType carries the recharge type
 * from the server reply to that launch, so it must be set before the private pay runs. Errors on
 * either call go to CallBackUtil.dealFailCallback and then to the subscriber's own handling.
 */
package cn.belvivo.pay.icbc;

import android.app.Activity;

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

import java.util.Map;

public class GongShangPayUtil {

    public static final String TAG = "GongShangPayUtil";

    /**
     * Charge type handed to ICBCPayWebViewActivity; it is 0 unless a recharge reply set it, and it
     * is shared by every call made on the same instance.
     */
    private int mChargeType = 0;

    public void pay(final Activity activity, PayRequestBusinessParams businessParams,
                    PayRequestUrlParams urlParams, final PayCallBack payCallBack) {

        final Map<String, String> para = businessParams.map;
        // Reset on every call, so a PAY flow, which never writes this field, launches with 0
        // rather than with a type left by an earlier recharge on this instance.
        mChargeType = 0;

        final PayConstants.From from = businessParams.from;
        // A from value other than RECHARGE or PAY makes no request and calls no callback.
        if (from == PayConstants.From.RECHARGE) {
            new PayCommonModel(urlParams.baseUrl)
                .recharge(urlParams.secondUrl, para)
                .subscribe(new DialogSubscriber<RechargeResultDto>(activity, true) {
                    @Override
                    protected boolean onBizError(BaseEntity entity) {
                        CallBackUtil.dealFailCallback(entity, payCallBack, PayConstants.PayChannel.ICBC);
                        EmbedmentUtil.click("F000053", "recharge-onBizError-", ParseUtil.toString(entity));
                        return super.onBizError(entity);
                    }

                    @Override
                    protected boolean onHttpOrDataRevertError(int code, String message) {
                        CallBackUtil.dealFailCallback(code, message, payCallBack, PayConstants.PayChannel.ICBC);
                        EmbedmentUtil.click("F000053", "recharge-onHttpOrDataRevertError-",
                                code + "=" + message);
                        return super.onHttpOrDataRevertError(code, message);
                    }

                    @Override
                    protected void onCCSuccess(RechargeResultDto rechargeResultDto) {
                        LogUtils.i(TAG, "充值回调结果 = " + rechargeResultDto);


                        // Stored before the branch, because the private pay reads mChargeType when
                        // it launches the web activity.
                        GongShangPayUtil.this.mChargeType = rechargeResultDto.getRechargeType();
                        // When CallBackUtil decides the order is to be intercepted, no web page is
                        // opened: the cashier pay number is kept in PayParamHelper.tradeNo and the
                        // repeat-recharge handling reports to payCallBack.
                        if(CallBackUtil.shouldInterceptPay(rechargeResultDto)){
                            PayParamHelper.tradeNo = rechargeResultDto.getCashierPayNo();
                            CallBackUtil.dealRepeatRecharge(rechargeResultDto, PayConstants.PayChannel.ICBC, payCallBack);
                        } else{
                            GongShangPayUtil.this.pay(activity, rechargeResultDto.getPayInfo(), rechargeResultDto.getCashierPayNo() ,payCallBack);
                            EmbedmentUtil.click("F000053", "recharge-onCCSuccess-",
                                    ParseUtil.toString(rechargeResultDto));
                        }
                    }
                });
        } else if (from == PayConstants.From.PAY) {
            new PayCommonModel(urlParams.baseUrl)
                    .bindAndPay(urlParams.secondUrl, para)
                    .subscribe(new DialogSubscriber<PayResultDto>(activity, true) {
                        @Override
                        protected boolean onBizError(BaseEntity entity) {
                            CallBackUtil.dealFailCallback(entity, payCallBack, PayConstants.PayChannel.ICBC);
                            EmbedmentUtil.click("F000053", "pay-onBizError()", ParseUtil.toString(entity));
                            return super.onBizError(entity);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int code, String message) {
                            CallBackUtil.dealFailCallback(code, message, payCallBack, PayConstants.PayChannel.ICBC);
                            EmbedmentUtil.click("F000053", "pay-onHttpOrDataRevertError()-",
                                    code + "=" + message);
                            return super.onHttpOrDataRevertError(code, message);
                        }

                        @Override
                        protected void onCCSuccess(PayResultDto payResultDto) {
                            LogUtils.i(TAG, "支付回调结果 = " + payResultDto);

                            // Unlike the recharge path, tradeNo is recorded here whether or not
                            // the pay is intercepted.
                            PayParamHelper.tradeNo = payResultDto.getCashierPayNo();

                            if(CallBackUtil.shouldInterceptPay(payResultDto)){
                                // The repeat-pay handling gets PayParamHelper.payChannel, not the
                                // fixed ICBC channel used in the failure callbacks above.
                                CallBackUtil.dealRepeatPay(payResultDto, PayParamHelper.payChannel, payCallBack);
                            } else{
                                //realPay
                                GongShangPayUtil.this.pay(activity, payResultDto.getPayInfo(),  payResultDto.getCashierPayNo(), payCallBack);
                                EmbedmentUtil.click("F000053", "pay-onCCSuccess-",
                                        ParseUtil.toString(payResultDto));
                            }
                        }
                    });
        }
    }

    /**
     * 工行支付，使用专门的Activity进行包装
     */
    private void pay(Activity activity, String payInfo, String cashierNo, PayCallBack payCallBack) {
        // The pay info and the cashier pay number are handed on unchanged.
        LogUtils.i(TAG, "payFromH5() -> " + payInfo);
        // The callback is handed to the launched activity, and this method reports no result
        // itself; on the PAY path mChargeType is still 0 here.
        ICBCPayWebViewActivity.launch(activity, payInfo, mChargeType, cashierNo, payCallBack);

        EmbedmentUtil.click("F000053", "pay()");
    }
}
