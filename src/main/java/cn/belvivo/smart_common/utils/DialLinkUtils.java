/*
 * Makes a whole phone-number string in a TextView tappable. A tap opens the system dialer with
 * that number, using ClickableSpanBuilder for the span.
 */
package cn.belvivo.smart_common.utils;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.driver_utils.common.AppContextHolder;

public class DialLinkUtils {

    public static void setupDialLink(TextView textView, String phone) {
        if (textView == null || phone == null) {
            return;
        }
        ClickableSpanBuilder builder = ClickableSpanBuilder.of(textView, phone);
        builder.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentUtil.getDialIntent(phone);
                // The activity is started from the application context rather than an Activity, so
                // NEW_TASK is needed for startActivity to be allowed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContextHolder.getAppContext().startActivity(intent);
            }
        });
        builder.setStartIndex(0);
        builder.setEndIndex(phone.length());

        builder.apply();
    }

    public static void bindDialLink(TextView textView, String phone) {
        setupDialLink(textView, phone);
    }
}
