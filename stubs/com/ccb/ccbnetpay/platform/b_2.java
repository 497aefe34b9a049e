// Stand-in for the CCB pay SDK (not served; needs the bank app/servers). The SDK is obfuscated;
// b_2 is its pay request and b_2.b_3 the request builder, named as the app's code names them
// (f activity, g result listener, h pay parameters from the pay server, i pay style, e() build,
// k() start). No payment can be made here: k() reports the payment as cancelled through the
// listener's onFailed.
package com.ccb.ccbnetpay.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import d.a.a.c.a_2;

public class b_2 {

    private final Activity activity;
    private final a_2 listener;
    private final String params;
    private final Platform.PayStyle payStyle;

    private b_2(b_3 builder) {
        this.activity = builder.activity;
        this.listener = builder.listener;
        this.params = builder.params;
        this.payStyle = builder.payStyle;
    }

    public void k() {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity == null || params == null || params.isEmpty() || payStyle == null) {
                    listener.onFailed("支付参数错误");
                } else {
                    listener.onFailed("用户取消支付");
                }
            }
        });
    }

    public static class b_3 {
        private Activity activity;
        private a_2 listener;
        private String params;
        private Platform.PayStyle payStyle;

        public b_3 f(Activity activity) {
            this.activity = activity;
            return this;
        }

        public b_3 g(a_2 listener) {
            this.listener = listener;
            return this;
        }

        public b_3 h(String params) {
            this.params = params;
            return this;
        }

        public b_3 i(Platform.PayStyle payStyle) {
            this.payStyle = payStyle;
            return this;
        }

        public b_2 e() {
            return new b_2(this);
        }
    }
}
