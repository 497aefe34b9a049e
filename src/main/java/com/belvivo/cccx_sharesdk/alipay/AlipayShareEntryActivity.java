/*
 * Receives the Alipay share callback. On creation it passes its launch intent to the registered
 * AlipayClient, with itself as the event handler. When the response arrives it maps the error code
 * onto that client's listener and closes itself.
 */
package com.belvivo.cccx_sharesdk.alipay;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.ShareListener;

public class AlipayShareEntryActivity extends Activity implements IAPAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance throws if no AlipayClient subclass has been constructed, so this activity
        // cannot start before one exists.
        AlipayClient.getInstance().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareListener listener = AlipayClient.getInstance().getListener();
        if (listener != null) {
            FlavourName flavour = FlavourName.ALIPAY;
            // 0: success, -2: cancelled by user, anything else: failure
            switch (resp.errCode) {
                case 0:
                    listener.onSuccess(flavour);
                    break;
                case -2:
                    listener.onCancel(flavour);
                    break;
                default:
                    listener.onFailed(flavour, resp.errCode, resp.errStr);
            }
        }
        // Runs whether or not a listener is set, so the activity closes after every response.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }
}
