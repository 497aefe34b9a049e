/*
 * Sends a JD pay recharge or payment request and decides from the server's JSON reply whether the
 * outcome is already known or the JDPayAuthor SDK must be started. pay adds the channel as
 * payType, calls commonRecharge or commonBindAndPay by businessParams.from, and reads the reply as
 * a string: a result of 100 or 99 is reported to payCallBack at once, any other value is parsed
 * with Gson into a bean whose pay info opens the SDK. Every other way out ends with
 * sendBcToKillTransActy, which tells the hosting JdActivity to finish. Trade number, recharge type
 * and failure details travel through PayParamHelper's static fields.
 */
package cn.belvivo.pay.jingdong;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.Intent;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.bean.JdPayPayResultBean;
import cn.belvivo.pay.bean.JdPayRechargeResultBean;
import cn.belvivo.pay.http.PayCommonModel;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.ParseUtil;
import cn.belvivo.pay.utils.PayParamHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.DialogSubscriber;
import com.google.gson.Gson;
import com.jdpaysdk.author.JDPayAuthor;

import java.util.Map;

public class JdPayUtil {

    private static final String TAG = "JdPayUtil";

    public void pay(final Activity activity, PayRequestBusinessParams businessParams,
                    PayRequestUrlParams urlParams, final PayCallBack payCallBack, final int channel){

        // para is the caller's map itself, so the payType entry added below stays in
        // businessParams.map after this call; a channel of 5, for example, is sent as "5".
        final Map<String, String> para = businessParams.map;

        //set payType when using this channel
        para.put("payType", channel + "");

        final PayConstants.From from = businessParams.from;
        // A from value other than RECHARGE or PAY sends nothing, reports nothing and leaves the
        // hosting activity open.
        if(from == PayConstants.From.RECHARGE){
            new PayCommonModel(urlParams.baseUrl)
                    .commonRecharge(urlParams.secondUrl, para)
                    .subscribe(new DialogSubscriber<String>(activity, true) {

                        @Override
                        protected void onCCSuccess(String s) {
                            LogUtils.i(TAG, "充值 onCCSuccess -> " + s);
                            EmbedmentUtil.click("F043036", "recharge-onCCSuccess", s);
                            try {
                                JSONObject resultObj = JSON.parseObject(s);

                                // fastjson's getIntValue yields 0 for a missing field, so a reply
                                // without rechargeResult falls through to the SDK branch.
                                int rechargeResult = resultObj.getIntValue("rechargeResult");
                                PayParamHelper.tradeNo = resultObj.getString("cashierPayNo");
                                PayParamHelper.rechargeType = resultObj.getIntValue("payResult");

                                // Trace: a reply {"rechargeResult":100,"cashierPayNo":"A1"} sets
                                // tradeNo to A1, calls onPaySuccess, and sends the simple kill, so
                                // JdActivity finishes without a second callback.
                                if(rechargeResult == 100){
                                    payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), channel);
                                    // The callback runs before the broadcast, and
                                    // LocalBroadcastManager delivers the broadcast later on the
                                    // main thread, so param2CbMap is built before JdActivity's
                                    // finishSelf clears PayParamHelper.
                                    JdPayUtil.this.sendBcToKillTransActy(activity, true);
                                } else if(rechargeResult == 99){
                                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), channel);
                                    JdPayUtil.this.sendBcToKillTransActy(activity, true);
                                } else{
                                    // Any value other than 100 or 99 means the payment still has
                                    // to be made in the SDK; the reply is parsed again into
                                    // JdPayRechargeResultBean to reach its pay info, and tradeNo
                                    // and rechargeType are overwritten from the bean.
                                    Gson gson = new Gson();
                                    JdPayRechargeResultBean bean = gson.fromJson(s, JdPayRechargeResultBean.class);

                                    PayParamHelper.tradeNo = bean.getCashierPayNo();

                                    PayParamHelper.rechargeType = bean.getRechargeType();

                                    JdPayRechargeResultBean.PayInfoBean infoBean = bean.getPayInfo();

                                    // No kill broadcast is sent on this branch, so the hosting
                                    // activity stays open for the SDK's result.
                                    new JDPayAuthor().author(activity,
                                            infoBean.getOrderId(),
                                            infoBean.getMerchant(),
                                            infoBean.getAppId(),
                                            infoBean.getSign(),
                                            ""
                                    );
                                }
                            } catch (Exception e){
                                // 父Activity中处理杀死自己的广播
                                JdPayUtil.this.sendBcToKillTransActy(activity);
                                // Any exception from parsing, from a missing payInfo or from the
                                // SDK call ends here after the full kill broadcast, so the hosting
                                // activity reports a failure before finishing.
                                EmbedmentUtil.click("F043036", "recharge-onCCSuccess-exception", e.toString());
                                LogUtils.e(TAG, "execJdPay 出现异常 -> " + e.toString());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        protected boolean onBizError(BaseEntity entity) {
                            LogUtils.i(TAG, "充值 -- onBizError() -> " + entity.code);
                            EmbedmentUtil.click("F043036", "recharge, onBizError", ParseUtil.toString(entity));

                            // The error is stored before the broadcast, so it is already in
                            // PayParamHelper when the hosting activity reports failure.
                            PayParamHelper.failCode = entity.code;
                            PayParamHelper.failMsg = entity.message;
                            JdPayUtil.this.sendBcToKillTransActy(activity);
                            return super.onBizError(entity);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int code, String message) {
                            LogUtils.i(TAG, "充值 -- onHttpOrDataRevertError() -> " + code + "\t ->" + message);
                            EmbedmentUtil.click("F043036", "recharge, onHttpOrDataRevertError", code + "=" + message);

                            PayParamHelper.failCode = code;
                            PayParamHelper.failMsg = message;
                            JdPayUtil.this.sendBcToKillTransActy(activity);
                            return super.onHttpOrDataRevertError(code, message);
                        }
                    });
        } else if(from == PayConstants.From.PAY){
            new PayCommonModel(urlParams.baseUrl)
                    .commonBindAndPay(urlParams.secondUrl, para)
                    .subscribe(new DialogSubscriber<String>(activity, true) {

                        @Override
                        protected void onCCSuccess(String s) {
                            LogUtils.i(TAG, "支付-onCCSuccess - " + s);
                            EmbedmentUtil.click("F043037", "pay-onCCSuccess", s);
                            try{
                                JSONObject resultObj = JSON.parseObject(s);

                                // The pay reply carries its outcome in payResult, with the same
                                // 100 success and 99 failure values as the recharge reply.
                                int payResult = resultObj.getIntValue("payResult");
                                PayParamHelper.tradeNo = resultObj.getString("cashierPayNo");
                                PayParamHelper.rechargeType = resultObj.getIntValue("payResult");

                                if(payResult == 100){
                                    payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), channel);
                                    JdPayUtil.this.sendBcToKillTransActy(activity, true);
                                } else if(payResult == 99){
                                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), channel);
                                    JdPayUtil.this.sendBcToKillTransActy(activity, true);
                                } else{
                                    Gson gson = new Gson();
                                    // Parsed into JdPayPayResultBean rather than the recharge
                                    // bean; its pay info feeds the same SDK call as on the
                                    // recharge path.
                                    JdPayPayResultBean bean = gson.fromJson(s, JdPayPayResultBean.class);

                                    PayParamHelper.tradeNo = bean.getCashierPayNo();

                                    PayParamHelper.rechargeType = bean.getPayResult();

                                    JdPayPayResultBean.PayInfoBean infoBean = bean.getPayInfo();

                                    new JDPayAuthor().author(activity,
                                            infoBean.getOrderId(),
                                            infoBean.getMerchant(),
                                            infoBean.getAppId(),
                                            infoBean.getSign(),
                                            ""
                                    );
                                }
                            } catch (Exception e){
                                // Same handling as on the recharge path: the full kill action
                                // makes the hosting activity report failure.
                                JdPayUtil.this.sendBcToKillTransActy(activity);
                                EmbedmentUtil.click("F043037", "pay-onCCSuccess-exception", e.toString());
                                LogUtils.e(TAG, "execJdPay 出现异常 -> " + e.toString());
                                e.printStackTrace();
                            }
                        }


                        @Override
                        protected boolean onBizError(BaseEntity entity) {
                            LogUtils.i(TAG, "支付 -- onBizError() -> " + entity.code);
                            EmbedmentUtil.click("F043037", "pay-onBizError", ParseUtil.toString(entity));
                            PayParamHelper.failCode = entity.code;
                            PayParamHelper.failMsg = entity.message;
                            JdPayUtil.this.sendBcToKillTransActy(activity);
                            return super.onBizError(entity);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int code, String message) {
                            LogUtils.i(TAG, "支付 -- onHttpOrDataRevertError() -> " + code + "\t ->" + message);
                            EmbedmentUtil.click("F043037", "pay-onHttpOrDataRevertError", code + "=" + message);
                            // The failure details go to PayParamHelper before the broadcast, as on
                            // the recharge path.
                            PayParamHelper.failCode = code;
                            PayParamHelper.failMsg = message;
                            JdPayUtil.this.sendBcToKillTransActy(activity);
                            return super.onHttpOrDataRevertError(code, message);
                        }
                    });
        }

    }

    /**
     * Full kill: JdActivity's receiver calls onPayFailure before finishing.
     */
    private void sendBcToKillTransActy(Activity activity){
        sendBcToKillTransActy(activity, false);
    }

    /**
     * simply selects between the two actions JdActivity listens for: true only closes the
     * activity, for outcomes already reported here, and false makes it report a failure first.
     */
    private void sendBcToKillTransActy(Activity activity, boolean simply){
        Intent resultIntent = new Intent();
        LogUtils.i(TAG, "sendBcToKillTransActy() -> 发送广播");
        if(simply){
            resultIntent.setAction("caocao_bc_kill_simply_trans_activity");
        } else{
            resultIntent.setAction("caocao_bc_kill_trans_activity");
        }
        // Sent through LocalBroadcastManager, so only receivers registered with it in this
        // process, such as JdActivity's, get it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(resultIntent);
    }
}
