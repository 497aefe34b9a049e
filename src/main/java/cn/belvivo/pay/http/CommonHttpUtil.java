/*
 * Runs Alipay and WeChat payments and recharges through one JSON-based backend route. pay posts
 * the request with PayCommonModel. It then parses the returned string, stores the trade number and
 * related fields in PayParamHelper's static state, and uses the result code to decide the outcome.
 * Known final results call the PayCallBack at once and clear PayParamHelper. Anything else passes
 * payInfo to PayUtils to launch the channel SDK. For Alipay orders flagged payWithAgree, the pay
 * path instead opens payInfo as a URI with callAliPayToBind.
 */
package cn.belvivo.pay.http;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import belvivo.cccx.ui.ui.views.ToastUtil;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.PayUtils;
import cn.belvivo.pay.R;
import cn.belvivo.pay.utils.CallBackUtil;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.ParseUtil;
import cn.belvivo.pay.utils.PayException;
import cn.belvivo.pay.utils.PayParamHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.DialogSubscriber;

public class CommonHttpUtil {
    private static final String TAG = "CommonHttpUtil";

    public static void callAliPayToBind(Activity activity, String aliPayAgree) {
        // checkAliPayInstalled is evaluated twice, once for the tracking event and once for the
        // branch. Both results come from the same package-manager lookup.
        EmbedmentUtil.click("F043025", "isInstall=" + checkAliPayInstalled(activity), "agreeInfo=" + aliPayAgree);

        if (!checkAliPayInstalled(activity)) {
            EmbedmentUtil.click("F043040");
            ToastUtil.showMessage(activity.getString(R.string.sdk_pay_you_not_install_alipay));
        } else {
            // If the app is installed but aliPayAgree is null, nothing is opened; the pay flow
            // then reports the failure.
            if (aliPayAgree != null) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(aliPayAgree));
                activity.startActivity(intent);
            }
        }

    }

    /**
     * True when some installed activity can handle the alipays scheme URI. The lookup uses the
     * default VIEW action without starting anything.
     */
    public static boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public static void pay(final Activity activity, PayRequestBusinessParams pParams,
                           final PayRequestUrlParams pUrlParams,
                           final PayCallBack payCallBack,
                           final int payChannel) throws Exception {
        // <editor-fold desc="非支付宝 || 非微信支付渠道">
        if (payChannel != PayConstants.PayChannel.ALIPAY &&
                payChannel != PayConstants.PayChannel.WECHAT) {
            // Unlike the CCB path, a disallowed channel throws to the caller instead of calling
            // onPayFailure. The callback is never invoked.
            throw new PayException("公共调用方法中出现了不允许的调用类型(只允许支付宝/微信)");
        }
        // </editor-fold>

        if (pParams.from == PayConstants.From.RECHARGE) {
            new PayCommonModel(pUrlParams.baseUrl)
                    .commonRecharge(pUrlParams.secondUrl, pParams.map)
                    .subscribe(new DialogSubscriber<String>(activity, true) {
                        @Override
                        protected void onCCSuccess(String data) {
                            LogUtils.i(TAG, "充值 -> " + data);
                            EmbedmentUtil.click("F043023", "recharge-onCCSuccess", "data=" + data);
                            JSONObject jobj = JSON.parseObject(data);

                            // Recharge responses may carry the trade number under either key.
                            // paySerialNo wins unless it is null or empty, in which case
                            // cashierPayNo is used.
                            String tradeNo = jobj.getString("paySerialNo");
                            if (TextUtils.isEmpty(tradeNo)) {
                                tradeNo = jobj.getString("cashierPayNo");
                            }

                            String payMessage = jobj.getString("payInfo");
                            PayParamHelper.isEnable = true;
                            // A missing or non-numeric rechargeType is only logged, so
                            // PayParamHelper.rechargeType keeps whatever value it held before.
                            try {
                                PayParamHelper.rechargeType = Integer.parseInt(jobj.getString("rechargeType"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            PayParamHelper.tradeNo = tradeNo;

                            // The callback is stored in shared static state as well as passed to
                            // PayUtils below. Only the recharge path does this; the pay path sets
                            // neither payCallBack nor isEnable.
                            PayParamHelper.payCallBack = payCallBack;
                            // fastjson's getIntValue yields 0 for a missing key. A response
                            // without rechargeType therefore goes to the else branch and launches
                            // the SDK with payInfo. 100 means immediate success and 99 immediate
                            // failure; both clear the shared state.
                            int rechargeResult = jobj.getIntValue("rechargeResult");
                            if (rechargeResult == 100) {
                                payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                                PayParamHelper.clear();
                            } else if (rechargeResult == 99) {
                                payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                                PayParamHelper.clear();
                            } else {
                                EmbedmentUtil.click("F043023", "pay");
                                PayUtils.newInstance().pay(activity, payChannel, payMessage, payCallBack);
                            }
                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            EmbedmentUtil.click("F043023", "recharge-onBizError", ParseUtil.toString(e));
                            // CallBackUtil reports the failure through the caller's callback. The
                            // superclass result is then returned unchanged.
                            CallBackUtil.dealFailCallback(e, payCallBack, payChannel);
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            EmbedmentUtil.click("F043023", "recharge-onHttpOrDataRevertError", type + "=" + msg);
                            CallBackUtil.dealFailCallback(type, msg, payCallBack, payChannel);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        } else if (pParams.from == PayConstants.From.PAY) {
            new PayCommonModel(pUrlParams.baseUrl)
                    .commonBindAndPay(pUrlParams.secondUrl, pParams.map)
                    .subscribe(new DialogSubscriber<String>(activity, true) {
                        @Override
                        protected void onCCSuccess(String data) {

                            EmbedmentUtil.click("F043024", "pay-onCCSuccess", "data=" + data);
                            LogUtils.i(TAG, "支付流程，onCCSuccess()-> " + " data=" + data);
                            JSONObject jobj = JSON.parseObject(data);

                            // Unlike recharge, the pay path reads only cashierPayNo, with no
                            // paySerialNo fallback.
                            String tradeNo = jobj.getString("cashierPayNo");
                            String payMessage = jobj.getString("payInfo");
                            int payResult = jobj.getIntValue("payResult");

                            LogUtils.i(TAG, "支付流程， onCCSuccess()->" + " tradeNo=" + tradeNo + "\t payMessage=" + payMessage);
                            PayParamHelper.tradeNo = tradeNo;

                            // <editor-fold desc="主动去绑定 当且仅当是支付宝的时候">
                            if (payChannel == PayConstants.PayChannel.ALIPAY) {
                                try {
                                    String extraInfo = jobj.getString("extraInfo");
                                    JSONObject extraObj = JSON.parseObject(extraInfo);
                                    boolean payWithAgree = extraObj.getBoolean("payWithAgree");
                                    if (payWithAgree) {
                                        callAliPayToBind(activity, payMessage);
                                        // The same two conditions under which callAliPayToBind
                                        // opens nothing. In either case the caller gets an
                                        // immediate failure, so the flow never stalls silently.
                                        if (payMessage == null || !checkAliPayInstalled(activity)) {
                                            payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                                            PayParamHelper.clear();
                                        }
                                        return;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // </editor-fold>

                            if (payResult == 100) {// 支付成功
                                payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                                PayParamHelper.clear();
                            } else if (payResult == 99) {// 支付失败
                                payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                                PayParamHelper.clear();
                            } else {
                                EmbedmentUtil.click("F043024", "pay");
                                PayUtils.newInstance().pay(activity, payChannel, payMessage, payCallBack);
                            }

                        }

                        @Override
                        protected boolean onBizError(BaseEntity e) {
                            EmbedmentUtil.click("F043024", "pay-onBizError", ParseUtil.toString(e));
                            CallBackUtil.dealFailCallback(e, payCallBack, payChannel);
                            return super.onBizError(e);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int type, String msg) {
                            EmbedmentUtil.click("F043024", "pay-onHttpOrDataRevertError", type + "=" + msg);
                            CallBackUtil.dealFailCallback(type, msg, payCallBack, payChannel);
                            return super.onHttpOrDataRevertError(type, msg);
                        }
                    });
        }


    }
}
