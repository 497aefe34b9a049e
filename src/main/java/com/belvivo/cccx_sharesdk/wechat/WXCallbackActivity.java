/*
 * Receives WeChat's callback intent and feeds it to the IWXAPI held by WeChatShareClient.instance,
 * which calls back onReq or onResp on this activity. onResp reads the listener and body the client
 * stored when sharing, reports the result and then clears both, so a later callback cannot reach
 * the same listener again.
 */
package com.belvivo.cccx_sharesdk.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.ShareListener;
import com.belvivo.cccx_sharesdk.sharedbody.SharedBody;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of the app's <package>.wxapi.WXEntryActivity: WeChat opens it with the share result, which
 * goes to the listener of the share WeChatShareClient sent last (errCode 0 success, -2 cancelled,
 * else failed); then it closes.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the running activity is
        // reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        boolean handled = false;
        WeChatShareClient client = WeChatShareClient.instance;
        // Without a client, its API or an intent there is nothing to dispatch; an exception from
        // the SDK is printed and treated as not handled, so the activity closes instead of staying
        // open.
        if (client != null && client.getApi() != null && intent != null) {
            try {
                handled = client.getApi().handleIntent(intent, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!handled) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not processed; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatShareClient client = WeChatShareClient.instance;
        if (client != null) {
            ShareListener listener = client.getListener();
            SharedBody body = client.getSharedBody();
            // When the body has already been cleared, the result is reported as WX_SESSION.
            FlavourName flavour = body != null ? body.getFlavour() : FlavourName.WX_SESSION;
            if (listener != null) {
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        listener.onSuccess(flavour);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        listener.onCancel(flavour);
                        break;
                    default:
                        listener.onFailed(flavour, resp.errCode, resp.errStr);
                        break;
                }
            }
            // Cleared even when the listener was null, so each stored listener and body serve at
            // most one callback.
            client.clearListener();
            client.clearSharedBody();
        }
        finish();
    }
}
