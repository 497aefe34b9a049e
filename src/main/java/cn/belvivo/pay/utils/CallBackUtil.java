/*
 * Turns a failed request, or an answer the server already settled, into one payer callback. It
 * first fills failCode, failMsg, tradeNo and rechargeType in PayParamHelper so that param2CbMap
 * carries them. It then clears PayParamHelper whether or not a callback was given.
 */
package cn.belvivo.pay.utils;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.bean.PayResultDto;
import cn.belvivo.pay.bean.RechargeResultDto;

import com.belvivo.rxretrofit.BaseEntity;

/**
 * Shared answers of the channel utils: a failed pay request, and a pay request the server already
 * settled (result 100 paid, 99 failed), which needs no channel SDK.
 */
public class CallBackUtil {

    private static final int RESULT_SUCCESS = 100;
    private static final int RESULT_FAIL = 99;

    /**
     * A null entity reports code -1 with no message, so the payer still gets a failure.
     */
    public static void dealFailCallback(BaseEntity entity, PayCallBack payCallBack, int payChannel) {
        if (entity != null) {
            dealFailCallback(entity.code, entity.message, payCallBack, payChannel);
        } else {
            dealFailCallback(-1, null, payCallBack, payChannel);
        }
    }

    /**
     * clear() runs even when payCallBack is null, so a failed request never leaves its values
     * behind for the next payment.
     */
    public static void dealFailCallback(int code, String msg, PayCallBack payCallBack, int payChannel) {
        PayParamHelper.failCode = code;
        PayParamHelper.failMsg = msg;
        if (payCallBack != null) {
            payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
        }
        PayParamHelper.clear();
    }

    /**
     * A null dto gives false, so the caller treats it as not settled.
     */
    public static boolean shouldInterceptPay(PayResultDto dto) {
        return dto != null && (dto.getPayResult() == RESULT_SUCCESS || dto.getPayResult() == RESULT_FAIL);
    }

    public static boolean shouldInterceptPay(RechargeResultDto dto) {
        return dto != null && (dto.getRechargeResult() == RESULT_SUCCESS || dto.getRechargeResult() == RESULT_FAIL);
    }

    /**
     * dto must be non-null, which callers ensure by checking shouldInterceptPay first. A settled
     * failure puts the result itself into failCode, for example 99, and leaves failMsg as it was.
     */
    public static void dealRepeatPay(PayResultDto dto, int payChannel, PayCallBack payCallBack) {
        PayParamHelper.tradeNo = dto.getCashierPayNo();
        if (payCallBack != null) {
            if (dto.getPayResult() == RESULT_SUCCESS) {
                payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
            } else {
                PayParamHelper.failCode = dto.getPayResult();
                payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
            }
        }
        PayParamHelper.clear();
    }

    public static void dealRepeatRecharge(RechargeResultDto dto, int payChannel, PayCallBack payCallBack) {
        PayParamHelper.tradeNo = dto.getCashierPayNo();
        // The only step dealRepeatPay lacks: it makes ChargeType in the payer's map the one this
        // recharge returned.
        PayParamHelper.rechargeType = dto.getRechargeType();
        if (payCallBack != null) {
            if (dto.getRechargeResult() == RESULT_SUCCESS) {
                payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), payChannel);
            } else {
                PayParamHelper.failCode = dto.getRechargeResult();
                payCallBack.onPayFailure(PayParamHelper.param2CbMap(), payChannel);
            }
        }
        PayParamHelper.clear();
    }
}
