package cn.belvivo.pay.utils;

import android.text.TextUtils;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayRequestBusinessParams;
import cn.belvivo.pay.PayRequestUrlParams;

import java.util.HashMap;

/**
 * The payment in progress, shared between PayBankUtils, the channel utils and the host activities
 * (JdActivity, UPMediumTransActivity) that start with an empty intent. One payment at a time.
 */
public class PayParamHelper {

    public static boolean isEnable = false;
    public static int payChannel = PayConstants.PayChannel.UNKNOWN;
    public static PayRequestBusinessParams businessParams;
    public static PayRequestUrlParams urlParams;
    public static PayCallBack payCallBack;
    public static String subPayType;
    public static String sChannelTradeNo;
    public static String tradeNo;
    public static int rechargeType;
    public static int failCode;
    public static String failMsg;

    public static void clear() {
        isEnable = false;
        payChannel = PayConstants.PayChannel.UNKNOWN;
        businessParams = null;
        urlParams = null;
        payCallBack = null;
        subPayType = null;
        sChannelTradeNo = null;
        tradeNo = null;
        rechargeType = 0;
        failCode = 0;
        failMsg = null;
    }

    /**
     * What the payer's callback gets: the values set so far, under the ResultValue names.
     */
    public static HashMap<Object, Object> param2CbMap() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put(PayConstants.ResultValue.TradeNo.value(), tradeNo == null ? "" : tradeNo);
        map.put(PayConstants.ResultValue.ChannelTradeNo.value(), sChannelTradeNo == null ? "" : sChannelTradeNo);
        map.put(PayConstants.ResultValue.ChargeType.value(), rechargeType);
        if (!TextUtils.isEmpty(subPayType)) {
            map.put(PayConstants.ResultValue.SubPayTpye.value(), subPayType);
        }
        map.put(PayConstants.ResultValue.FailCode.value(), failCode);
        map.put(PayConstants.ResultValue.FailMsg.value(), failMsg == null ? "" : failMsg);
        return map;
    }
}
