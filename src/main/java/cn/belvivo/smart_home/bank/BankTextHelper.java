/*
 * Switches a TextView between a grey prompt asking the user to choose a bank and the chosen bank
 * name in black. Both methods do nothing when the view or context is null.
 */
package cn.belvivo.smart_home.bank;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import cn.belvivo.smart_home.R;

/**
 * 帮助类
 */

public class BankTextHelper {

    public static void setPlaceholderText(TextView textView, Context context) {
        if (textView != null && context != null) {
            textView.setTextColor(context.getResources().getColor(R.color.grey_86888f));
            textView.setText(context.getResources().getString(R.string.home_please_choice_bank));
        }
    }

    public static void setBankNameText(TextView textView, Context context, String bankName) {
        // A null or empty name leaves the view as it was, so an existing prompt stays shown.
        if (textView != null && context != null && !TextUtils.isEmpty(bankName)) {
            textView.setTextColor(context.getResources().getColor(R.color.black_12131a));
            textView.setText(bankName);
        }
    }
}
