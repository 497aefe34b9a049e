// Stand-in for the JD pay SDK (not served; needs the JD app/servers). No payment can be made here:
// the payment comes back to the calling activity's onActivityResult with result code 1024 and
// extra jdpay_Result {"payStatus":"JDP_PAY_CANCEL"}, as when the payer backs out.
package com.jdpaysdk.author;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class JDPayAuthor {

    public static final int JDPAY_RESULT_CODE = 1024;
    public static final int JDPAY_REQUEST_CODE = 100;

    public void author(final Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                JSONObject result = new JSONObject();
                try {
                    result.put("payStatus", "JDP_PAY_CANCEL");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.putExtra("jdpay_Result", result.toString());
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, JDPAY_REQUEST_CODE, JDPAY_RESULT_CODE, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
