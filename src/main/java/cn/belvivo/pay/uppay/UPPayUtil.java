/*
 * Drives UnionPay payments and recharges by first asking the payment server for a channel trade
 * number, then launching the UnionPay SDK with it, either as a plain payment or as a device wallet
 * payment. The flow runs inside `UPMediumTransActivity`. When a server reply ends the flow,
 * `UPPayUtil` writes failure details or the trade number into the static `PayParamHelper` and
 * sends a local broadcast that closes that activity. The broadcast either asks the activity to
 * report a failure first or, when a callback was already made here, asks it only to close. The two
 * static converters translate sub-pay-type codes to and from the codes given to `startSEPay`.
 */
package cn.belvivo.pay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;
import cn.belvivo.pay.bean.UpQpPayResultDto;
import cn.belvivo.pay.bean.UpQpRechargeResultDto;
import cn.belvivo.pay.http.PayCommonModel;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.ParseUtil;
import cn.belvivo.pay.utils.PayParamHelper;

import com.belvivo.rxretrofit.BaseEntity;
import com.belvivo.rxretrofit.subscriber.DialogSubscriber;
import com.unionpay.UPPayAssistEx;

public class UPPayUtil {
    private final static String TAG = "UPPayUtil";
    /**
     * Only used by `getMode()` in debug builds; non-debug builds ignore it and pass "00".
     */
    private static String sMode = "00";

    /**
     * Launches the SDK's standard payment with the server-issued order info on the given activity;
     * the returned code is only recorded, not acted on.
     */
    private void execQuickPassPay(Activity activity, String orderInfo) {
        EmbedmentUtil.click("F043021", "enter");
        int resultCode = UPPayAssistEx.startPay(activity, null, null, orderInfo, getMode());
        EmbedmentUtil.click("F043021", "execQuickPassPay", "orderInfo=" + orderInfo, "resultCode=" + resultCode);
    }

    /**
     * Like `execQuickPassPay`, but uses the wallet entry point with `subPayType` translated by
     * `subPayType2seType`; an unmapped sub-type is passed on as null.
     */
    private void execSEPay(Activity activity, String orderInfo, String subPayType) {
        EmbedmentUtil.click("F043022", "enter");
        int resultCode = UPPayAssistEx.startSEPay(
                activity, null, null, orderInfo, getMode(), subPayType2seType(subPayType));
        EmbedmentUtil.click("F043022", "execSEPay-" + subPayType, "orderInfo=" + orderInfo, "resultCode=" + resultCode);
        LogUtils.i(TAG, "execSEPay() ->  " + resultCode);
    }

    /**
     * Returns the mode string handed to both SDK entry points: the fixed "00" unless
     * `LogUtils.DEBUG` is set, in which case it returns `sMode`.
     */
    private static String getMode() {
        if (!LogUtils.DEBUG) {
            return "00";
        }
        return sMode;
    }

    /**
     * Inverse of `subPayType2seType`: "04" maps to "24", "02" maps to "26", "25" stays "25", and
     * any other value, or null, gives null.
     */
    @Nullable
    public static String seType2subPayType(String type) {
        if (TextUtils.equals(type, "04")) {
            return "24";
        } else if (TextUtils.equals(type, "02")) {
            return "26";
        } else if (TextUtils.equals(type, "25")) {
            return "25";
        } else {
            return null;
        }
    }

    /**
     * Default variant that asks the activity to report a failure before closing.
     */
    private void sendBcToKillTransActy(Activity activity) {
        sendBcToKillTransActy(activity, false);
    }

    /**
     * "24" maps to "04", "26" maps to "02", "25" stays "25", and anything else gives null; for
     * example, `subPayType` "26" reaches `startSEPay` as "02".
     */
    @Nullable
    public static String subPayType2seType(String type) {
        if (TextUtils.equals(type, "24")) {
            return "04";
        } else if (TextUtils.equals(type, "25")) {
            return "25";
        } else if (TextUtils.equals(type, "26")) {
            return "02";
        } else {
            return null;
        }
    }

    /**
     * Starts the server request and returns; the rest happens in the subscriber. A `from` value
     * other than `RECHARGE` or `PAY` does nothing and leaves the activity open.
     */
    public void pay(final Activity activity, PayRequestBusinessParams businessParams, PayRequestUrlParams urlParams,
                    final PayCallBack payCallBack, final int payChannel, @Nullable final String subPayType) {
        final PayConstants.From from = businessParams.from;
        if (from == PayConstants.From.RECHARGE) {
            PayCommonModel httpUtil = new PayCommonModel(urlParams.baseUrl);
            httpUtil.upRecharge(urlParams.secondUrl, businessParams.map)
                    .subscribe(new DialogSubscriber<UpQpRechargeResultDto>(activity, true) {
                        @Override
                        protected boolean onBizError(BaseEntity entity) {
                            LogUtils.i(TAG, "充值 -- onBizError() -> " + entity.code);
                            EmbedmentUtil.click("F043018", "recharge, onBizError", ParseUtil.toString(entity));
                            // Failure details are stored before broadcasting, so they are already
                            // in `PayParamHelper` when the activity's receiver builds its failure
                            // callback.
                            PayParamHelper.failCode = entity.code;
                            PayParamHelper.failMsg = entity.message;
                            sendBcToKillTransActy(activity);
                            return super.onBizError(entity);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int failCode, String failMsg) {
                            LogUtils.i(TAG, "充值 -- onHttpOrDataRevertError() -> " + failCode + "\t ->" + failMsg);
                            EmbedmentUtil.click("F043046", "recharge, onHttpOrDataRevertError", failCode + "\t" + failMsg);
                            PayParamHelper.failCode = failCode;
                            PayParamHelper.failMsg = failMsg;
                            sendBcToKillTransActy(activity);
                            return super.onHttpOrDataRevertError(failCode, failMsg);
                        }

                        @Override
                        protected void onCCSuccess(UpQpRechargeResultDto upQpRechargeResultDto) {
                            LogUtils.i(TAG, "充值 -> " + upQpRechargeResultDto);
                            EmbedmentUtil.click("F043018", "recharge, onCCSuccess", ParseUtil.toString(upQpRechargeResultDto));
                            // A recharge reply goes on only if it carries a non-empty channel
                            // trade number, which becomes the SDK order info; otherwise the flow
                            // ends as a failure.
                            if (upQpRechargeResultDto != null && upQpRechargeResultDto.getPayInfo() != null
                                    && !TextUtils.isEmpty(upQpRechargeResultDto.getPayInfo().getChannelTradeNo())) {
                                PayParamHelper.tradeNo = upQpRechargeResultDto.getCashierPayNo();
                                String orderInfo = upQpRechargeResultDto.getPayInfo().getChannelTradeNo();
                                PayParamHelper.rechargeType = upQpRechargeResultDto.getRechargeType();
                                // The server can settle the recharge without the SDK: 100 is
                                // success and 99 is failure, each reported here and followed by a
                                // close-only broadcast so the activity does not report a second
                                // failure.
                                if (upQpRechargeResultDto.getRechargeResult() == 100) {
                                    payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                                    sendBcToKillTransActy(activity, true);
                                } else if (upQpRechargeResultDto.getRechargeResult() == 99) {
                                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                                    sendBcToKillTransActy(activity, true);
                                } else {
                                    // Any other result, for example 0, means the SDK must run. The
                                    // activity stays open to receive its result, but for a channel
                                    // other than `QUICK_PASS` or `MOBILE_PAY` nothing is launched.
                                    switch (payChannel) {
                                        case PayConstants.PayChannel.QUICK_PASS:
                                            execQuickPassPay(activity, orderInfo);
                                            break;
                                        case PayConstants.PayChannel.MOBILE_PAY:
                                            execSEPay(activity, orderInfo, subPayType);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // A reply that is null or lacks a channel trade number is treated
                                // like an error: the activity reports a failure and closes.
                                sendBcToKillTransActy(activity);
                            }

                        }
                    });

        } else if (from == PayConstants.From.PAY) {
            PayCommonModel httpUtil = new PayCommonModel(urlParams.baseUrl);
            // The payment branch mirrors the recharge branch, with its own endpoint and result
            // type.
            httpUtil.upBindAndPay(urlParams.secondUrl, businessParams.map)
                    .subscribe(new DialogSubscriber<UpQpPayResultDto>(activity, true) {
                        @Override
                        protected boolean onBizError(BaseEntity entity) {
                            LogUtils.i(TAG, "支付 -- onBizError() -> " + entity.code);
                            EmbedmentUtil.click("F043019", "pay-onBizError", ParseUtil.toString(entity));
                            PayParamHelper.failCode = entity.code;
                            PayParamHelper.failMsg = entity.message;
                            sendBcToKillTransActy(activity);
                            return super.onBizError(entity);
                        }

                        @Override
                        protected boolean onHttpOrDataRevertError(int failCode, String failMsg) {
                            LogUtils.i(TAG, "支付 -- onHttpOrDataRevertError() -> " + failCode + "\t ->" + failMsg);
                            EmbedmentUtil.click("F043047", "pay-onHttpOrDataRevertError", failCode + "=" + failMsg);
                            PayParamHelper.failCode = failCode;
                            PayParamHelper.failMsg = failMsg;
                            sendBcToKillTransActy(activity);
                            return super.onHttpOrDataRevertError(failCode, failMsg);
                        }

                        @Override
                        protected void onCCSuccess(UpQpPayResultDto upQpPayResultDto) {
                            EmbedmentUtil.click("F043019", "pay-onCCSuccess", ParseUtil.toString(upQpPayResultDto));
                            // Unlike recharge, only a non-null `payInfo` is checked here; the
                            // channel trade number is not tested for emptiness before it is used
                            // as order info.
                            if (upQpPayResultDto != null && upQpPayResultDto.getPayInfo() != null) {
                                LogUtils.i(TAG, "支付 -> " + upQpPayResultDto);
                                PayParamHelper.tradeNo = upQpPayResultDto.getCashierPayNo();
                                String orderInfo = upQpPayResultDto.getPayInfo().getChannelTradeNo();
                                // 100 and 99 end the flow without the SDK, as in recharge; any
                                // other value launches the SDK for the channel.
                                if (upQpPayResultDto.getPayResult() == 100) {
                                    payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
                                    sendBcToKillTransActy(activity, true);
                                } else if (upQpPayResultDto.getPayResult() == 99) {
                                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
                                    sendBcToKillTransActy(activity, true);
                                } else {
                                    switch (payChannel) {
                                        case PayConstants.PayChannel.QUICK_PASS:
                                            execQuickPassPay(activity, orderInfo);
                                            break;
                                        case PayConstants.PayChannel.MOBILE_PAY:
                                            execSEPay(activity, orderInfo, subPayType);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            } else {
                                // A null reply, or one without `payInfo`, sends the
                                // failure-then-close broadcast.
                                sendBcToKillTransActy(activity);
                            }
                        }
                    });
        }
    }

    /**
     * 发送广播关闭 UPMediumTransActivity，isJustKillActy 为 false 时会先回调支付失败
     */
    private void sendBcToKillTransActy(Activity activity, boolean isJustKillActy) {
        // The action strings must match those registered in `UPMediumTransActivity.onCreate`, or
        // the activity stays open.
        Intent intent = new Intent();
        LogUtils.i(TAG, "sendBcToKillTransActy() -> 发送广播");
        if (isJustKillActy) {
            intent.setAction("caocao_bc_kill_simply_trans_activity");
        } else {
            intent.setAction("caocao_bc_kill_trans_activity");
        }

        // Goes through `LocalBroadcastManager`, so only receivers in this app process receive it.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    /**
     * Used when a channel trade number is already known: it skips the server request and passes
     * `orderInfo` straight to the SDK. Both `from` branches choose the SDK entry point the same
     * way, and any other `from` or channel launches nothing.
     */
    public void pay(Activity activity, PayRequestBusinessParams businessParams, PayRequestUrlParams urlParams,
                    PayCallBack payCallBack, int payChannel, @Nullable String subPayType, String orderInfo) {
        PayConstants.From from = businessParams.from;
        if (from == PayConstants.From.RECHARGE) {
            LogUtils.i(TAG, "充值 -> " + orderInfo);
            switch (payChannel) {
                case PayConstants.PayChannel.QUICK_PASS:
                    execQuickPassPay(activity, orderInfo);
                    break;
                case PayConstants.PayChannel.MOBILE_PAY:
                    execSEPay(activity, orderInfo, subPayType);
                    break;
                default:
                    break;
            }
        } else if (from == PayConstants.From.PAY) {
            LogUtils.i(TAG, "支付 -> " + orderInfo);
            switch (payChannel) {
                case PayConstants.PayChannel.QUICK_PASS:
                    execQuickPassPay(activity, orderInfo);
                    break;
                case PayConstants.PayChannel.MOBILE_PAY:
                    execSEPay(activity, orderInfo, subPayType);
                    break;
                default:
                    break;
            }
        }
    }

}
