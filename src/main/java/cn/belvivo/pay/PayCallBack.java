package cn.belvivo.pay;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Result of a bank/channel payment. The map holds PayConstants.ResultValue keys (trade number,
 * channel trade number, charge type, sub pay type, fail code and message); payType is the channel.
 */
public interface PayCallBack {

    void onPaySuccess(HashMap<Object, Object> resultMap, int payType);

    void onPayFailure(HashMap<Object, Object> resultMap, int payType);

    void onPayCancle(@Nullable HashMap<Object, Object> resultMap, int payType);

    void onPayUnknown(HashMap<Object, Object> resultMap, int payType);
}
