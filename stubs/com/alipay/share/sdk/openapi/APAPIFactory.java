// Stand-in for the Alipay share SDK (not served; needs the Alipay app): the API object hands a
// share request to the installed Alipay app and reads Alipay's answer from the intent it sends back.
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class APAPIFactory {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String ACTION_SHARE = "com.alipay.share.sdk.SEND_MESSAGE";

    public static IAPApi createZFBApi(final Context context, final String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isZFBAppInstalled() || !(req instanceof SendMessageToZFB.Req)) {
                    return false;
                }
                Bundle bundle = new Bundle();
                ((SendMessageToZFB.Req) req).toBundle(bundle);
                bundle.putString("_alipay_sdk_app_id", appId);
                context.startActivity(new Intent(ACTION_SHARE).setPackage(ALIPAY_PACKAGE).putExtras(bundle)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IAPAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(SendMessageToZFB.Resp.KEY_ERR_CODE)) {
                    return false;
                }
                SendMessageToZFB.Resp resp = new SendMessageToZFB.Resp();
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
            }
        };
    }
}
