/*
 * Hosts the UnionPay flow for one payment and reports its single outcome back to the `PayCallBack`
 * held in `PayParamHelper`. `onCreate` reads all request data from that static helper, registers a
 * local broadcast receiver, and starts `UPPayUtil`, passing itself as the activity. The payment
 * result then arrives in `onActivityResult`, or `UPPayUtil` broadcasts a kill action when the
 * server call ends the flow early. Every exit path after setup goes through `finishSelf`, which
 * clears the shared state, so `PayParamHelper` must be filled before this activity starts.
 */
package cn.belvivo.pay.uppay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.PayParamHelper;

public class UPMediumTransActivity extends Activity {

    private static final String TAG = "UPMediumTransActivity";

    private MyBroadcastReceiver mBroadcastReceiver;
    private PayCallBack mPayCallBack;

    /**
     * Clearing `PayParamHelper` here ends the payment session, so any callback that needs
     * `param2CbMap()` has to run before this call.
     */
    private void finishSelf() {
        EmbedmentUtil.click("F043045");
        PayParamHelper.clear();
        finish();
    }


    /**
     * Maps the string extra `pay_result` to one callback: "success" with a `result_data` extra
     * gives `onPayUnknown`, "success" without it gives `onPaySuccess`, "fail" gives `onPayFailure`
     * and "cancel" gives `onPayCancle`, compared without regard to case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EmbedmentUtil.click("F043017", "enter");
        // With no extras, or with the helper disabled, the activity closes without any callback.
        if (data == null || data.getExtras() == null || !PayParamHelper.isEnable) {
            finishSelf();
            return;
        }
        LogUtils.i(TAG, "onActivityResult() -> data=" + data);
        String str = data.getExtras().getString("pay_result");

        EmbedmentUtil.click("F043017", "result_data=" + data.hasExtra("result_data"), "pay_result=" + str);
        // Covers the case where `mPayCallBack` was not set in `onCreate`, for example when the
        // instance was recreated, by reading the shared callback again.
        if (mPayCallBack == null) {
            mPayCallBack = PayParamHelper.payCallBack;
        }

        LogUtils.i(TAG, "onActivityResult() -> getExtras=" + data.getExtras() + "\t str=" + str);
        if (str.equalsIgnoreCase("success")) {
            if (data.hasExtra("result_data")) {
                mPayCallBack.onPayUnknown(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
            } else {
                mPayCallBack.onPaySuccess(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
            }
        } else if (str.equalsIgnoreCase("fail")) {
            mPayCallBack.onPayFailure(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
        } else if (str.equalsIgnoreCase("cancel")) {
            mPayCallBack.onPayCancle(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
        }
        // Any other `pay_result` value produces no callback but still ends the session and closes
        // the activity.
        finishSelf();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate(), enable=" + PayParamHelper.isEnable);
        EmbedmentUtil.click("F043016", "onCreate()", "isEnable=" + PayParamHelper.isEnable);
        // Finishing here skips registering the receiver, which is why `onDestroy` checks it for
        // null.
        if (!PayParamHelper.isEnable) {
            finish();
            return;
        }
        // 注册广播接收者
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("caocao_bc_kill_trans_activity");
        filter.addAction("caocao_bc_kill_simply_trans_activity");
        // Registered before the payment starts, because `UPPayUtil` may send a kill action as soon
        // as its server request fails or completes.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);

        mPayCallBack = PayParamHelper.payCallBack;
        // Without a channel trade number, `UPPayUtil` first asks the server for one; with one, the
        // overload launches the UnionPay SDK directly using that number as the order info.
        if (TextUtils.isEmpty(PayParamHelper.sChannelTradeNo)) {
            new UPPayUtil().pay(this, PayParamHelper.businessParams, PayParamHelper.urlParams,
                    PayParamHelper.payCallBack, PayParamHelper.payChannel, PayParamHelper.subPayType);
        } else {
            new UPPayUtil().pay(this, PayParamHelper.businessParams, PayParamHelper.urlParams,
                    PayParamHelper.payCallBack, PayParamHelper.payChannel, PayParamHelper.subPayType, PayParamHelper.sChannelTradeNo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

     /**
      * Handles the two close actions sent by `UPPayUtil`. The first reports a failure before
      * closing; the "simply" variant closes without a callback because `UPPayUtil` has already
      * called one.
      */
     private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 销毁自己
            if (TextUtils.equals(intent.getAction(), "caocao_bc_kill_trans_activity")) {
                LogUtils.i(TAG, " 接受到杀死自己的广播 ");
                EmbedmentUtil.click("F043020");
                PayCallBack payCallBack = PayParamHelper.payCallBack;
                if (payCallBack != null) {
                    // Reads the callback from the shared helper rather than the field, and skips
                    // it when that is null.
                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                }
                finishSelf();
            } else if (TextUtils.equals(intent.getAction(), "caocao_bc_kill_simply_trans_activity")) {
                EmbedmentUtil.click("F043020", "simply  kill");
                finishSelf();
            }
        }
    }

}
