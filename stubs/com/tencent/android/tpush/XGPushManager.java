// Stand-in for the XG/TPNS push SDK (not served by any registry; needs vendor push servers):
// registerPush gives this install a device token (made once, kept in the SDK's own preferences)
// and answers on the main thread, as the vendor SDK answers after its server round trip.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
    private static final String PREFS = "standin_xg_push";
    private static final String KEY_TOKEN = "token";

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFail(null, -1, "context is null");
            }
            return;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = sp.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_TOKEN, token).apply();
        }
        final String result = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result, 0);
                }
            });
        }
    }

    /** The token registerPush gave this install, or null before the first registration. */
    public static String getToken(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
