// Stand-in for the Weibo SDK (served only with native libraries that can't run here): the API
// object hands a share to the installed Weibo app (started for a result, as the SDK does) and reads
// Weibo's answer from the intent it sends back.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Gives an IWBAPI that starts Weibo's share activity and maps the error code in its reply to a
 * WbShareCallback method.
 */
public class WBAPIFactory {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_SDK_REQ_ACTIVITY";
    public static final int REQUEST_SHARE = 10001;
    /** Weibo's answer: 0 shared, 1 cancelled, anything else failed. */
    public static final String KEY_ERR_CODE = "_weibo_resp_errcode";
    public static final String KEY_ERR_STR = "_weibo_resp_errstr";

    public static IWBAPI createWBAPI(final Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                this.authInfo = info;
            }

            @Override
            public boolean isWBAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
                // clientOnly is ignored: when unregistered or when no Weibo app is installed, the
                // share is dropped with no callback, whereas the SDK with clientOnly false falls
                // back to a web share.
                if (authInfo == null || !isWBAppInstalled()) {
                    return;
                }
                Bundle bundle = new Bundle();
                message.toBundle(bundle);
                bundle.putString("_weibo_appKey", authInfo.getAppKey());
                bundle.putString("_weibo_appPackage", authInfo.getPackageName());
                activity.startActivityForResult(new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE).putExtras(bundle), REQUEST_SHARE);
            }

            @Override
            public void doResultIntent(Intent data, WbShareCallback callback) {
                if (data == null || !data.hasExtra(KEY_ERR_CODE)) {
                    return;
                }
                int code = data.getIntExtra(KEY_ERR_CODE, -1);
                if (code == 0) {
                    callback.onComplete();
                } else if (code == 1) {
                    callback.onCancel();
                } else {
                    callback.onError(new UiError(code, data.getStringExtra(KEY_ERR_STR), null));
                }
            }

            @Override
            public String toString() {
                return "IWBAPI(" + (authInfo == null ? "unregistered" : authInfo.getAppKey()) + ")";
            }
        };
    }
}
