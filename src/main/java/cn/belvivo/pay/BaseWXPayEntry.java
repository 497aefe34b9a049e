package cn.belvivo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.belvivo.pay.wxpay.WxPayBox;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls the app's <package>.wxapi.WXPayEntryActivity with the pay result; this base hands
 * the intent to the open SDK and passes the answer to the waiting WxPayBox payment, then closes.
 */
public class BaseWXPayEntry extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        try {
            handled = WxPayBox.newInstance().handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WxPayBox.newInstance().onResp(baseResp);
        finish();
    }
}
