/*
 * Hosts a JdPayUtil payment for the life of one activity. onCreate stops at once unless
 * PayParamHelper.isEnable is set; otherwise it registers a local broadcast receiver and starts
 * JdPayUtil.pay with the request held in PayParamHelper. The activity then ends in one of two
 * ways: JdPayUtil broadcasts one of two kill actions, which MyBroadcastReceiver handles, or the
 * SDK screen that JdPayUtil started returns to onActivityResult, where payStatus is mapped onto a
 * PayCallBack method. Both ways finish through finishSelf, which clears PayParamHelper, so
 * callback data is read before that call.
 */
package cn.belvivo.pay.jingdong;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import belvivo.sdk.log.LogFacade;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.PayParamHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JdActivity extends Activity {

    private static final String TAG = "JdActivity";

    /**
     * Copied from PayParamHelper.payCallBack in onCreate and used to report the SDK result in
     * onActivityResult.
     */
    private PayCallBack mPayCallBack;
    private MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Exit used after a result or a kill broadcast; the disabled path in onCreate calls finish()
     * directly and does not clear PayParamHelper.
     */
    private void finishSelf() {
        PayParamHelper.clear();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i(TAG, "onActivityResult() -> data=" + data);

        if(data != null){
            // Only result code 1024 carries a result to read; any other code with data present
            // reports nothing and just finishes.
            if (1024 == resultCode) {
                String resultMessage = data.getStringExtra("jdpay_Result");
                LogUtils.i(TAG, "result= " + resultMessage);
                // The raw result text is kept as the failure message whatever payStatus turns out
                // to be.
                PayParamHelper.failMsg = resultMessage;

                JSONObject resultObject = JSON.parseObject(resultMessage);
                String payStatus = resultObject.getString("payStatus");

                EmbedmentUtil.click("F043035", "onActivityResult",
                        "payStatus=" + payStatus, "result=" + resultMessage);

                // Three known statuses map to success, cancel and failure; any other value, a
                // missing payStatus included, reports unknown.
                if (TextUtils.equals(payStatus, "JDP_PAY_SUCCESS")) {

                    mPayCallBack.onPaySuccess(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                } else if (TextUtils.equals(payStatus, "JDP_PAY_CANCEL")) {

                    mPayCallBack.onPayCancle(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                } else if (TextUtils.equals(payStatus, "JDP_PAY_FAIL")) {

                    mPayCallBack.onPayFailure(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                } else {

                    mPayCallBack.onPayUnknown(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                }
            }
        } else{
            // With no data at all the outcome is reported as unknown, provided a callback was set.
            if(mPayCallBack != null){
                mPayCallBack.onPayUnknown(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
            } else{
                LogFacade.info(TAG, "jdpay onActivityResult callback is null");
            }
        }

        finishSelf();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i(TAG, "onCreate(), enable=" + PayParamHelper.isEnable + "  " + "准备京东支付");

        EmbedmentUtil.click("F043035", "onCreate()", "isEnable=" + PayParamHelper.isEnable);

        // When payment is disabled the activity closes before the receiver is created, so
        // onDestroy then finds no receiver to remove.
        if(!PayParamHelper.isEnable){
            finish();
            return ;
        }

        mBroadcastReceiver = new MyBroadcastReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("caocao_bc_kill_trans_activity");
        filter.addAction("caocao_bc_kill_simply_trans_activity");
        // Registered before JdPayUtil.pay runs, because that class ends this activity on most of
        // its replies only by sending these broadcasts.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);

        mPayCallBack = PayParamHelper.payCallBack;
        new JdPayUtil().pay(this, PayParamHelper.businessParams, PayParamHelper.urlParams, PayParamHelper.payCallBack, PayParamHelper.payChannel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestory");

        if(mBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }


    private class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The full kill action follows a failed request and reports failure before finishing;
            // the simple one follows an outcome JdPayUtil has already reported, so it only
            // finishes.
            if(TextUtils.equals(intent.getAction(), "caocao_bc_kill_trans_activity")){
                LogUtils.i(TAG, " 接受到杀死自己的广播 ");
                EmbedmentUtil.click("F043034");

                PayCallBack payCallBack = PayParamHelper.payCallBack;
                if (payCallBack != null) {
                    payCallBack.onPayFailure(PayParamHelper.param2CbMap(), PayParamHelper.payChannel);
                }

                finishSelf();
            } else if(TextUtils.equals(intent.getAction(), "caocao_bc_kill_simply_trans_activity")){
                EmbedmentUtil.click("F043034", "simple kill");
                finishSelf();
            }
        }

    }
}
