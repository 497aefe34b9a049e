// Stand-in for the UnionPay payment SDK (not served; needs the UnionPay/bank app on a device).
// No payment can be made here: a started payment comes back to the calling activity's
// onActivityResult as cancelled (extra pay_result = "cancel"), the way the SDK reports a payer
// who backs out; the phone-wallet query reports that no wallet is present.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

    /** Request code the payment result comes back with. */
    public static final int REQUEST_CODE = 10;

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        if (activity == null || orderInfo == null || orderInfo.isEmpty()) {
            return -1;
        }
        deliverCancel(activity);
        return 0;
    }

    public static int startSEPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode, String seType) {
        if (activity == null || orderInfo == null || orderInfo.isEmpty() || seType == null) {
            return -1;
        }
        deliverCancel(activity);
        return 0;
    }

    public static int getSEPayInfo(Context context, final UPQuerySEPayInfoCallback callback) {
        if (context == null || callback == null) {
            return UPSEInfoResp.PARAM_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(null, null, UPSEInfoResp.ERROR_NONE_SE, "no phone wallet on this device");
            }
        });
        return UPSEInfoResp.SUCCESS;
    }

    private static void deliverCancel(final Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                data.putExtra("pay_result", "cancel");
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
