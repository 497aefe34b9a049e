// Stand-in for the Weibo SDK (served only with native libraries that can't run here): the API
// object only remembers the registered app; sharing needs the Weibo app on a device.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return new IWBAPI() {
            private AuthInfo authInfo;

            @Override
            public void registerApp(Context ctx, AuthInfo info) {
                this.authInfo = info;
            }

            @Override
            public String toString() {
                return "IWBAPI(" + (authInfo == null ? "unregistered" : authInfo.getAppKey()) + ")";
            }
        };
    }
}
