/*
 * Builds call-related tips from string-resource templates. Each method picks a phone number from
 * the order, keeps only its last four characters, and substitutes that tail into the template with
 * MessageFormat.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;

import java.text.MessageFormat;

public class OrderTextFormatter {

    public static String getCustomerCallTip(Activity activity, DcOrder order) {
        String customerMobile = order.getCustomerMobile();
        String customerMobileTail = "";
        if (!TextUtils.isEmpty(customerMobile)) {
            // Numbers longer than four characters are cut to their last four, so "12345678"
            // becomes "5678". Shorter values are used whole, and a null or empty number gives "".
            if (customerMobile.length() > 4) {
                customerMobileTail = customerMobile.substring(customerMobile.length() - 4, customerMobile.length());
            } else {
                customerMobileTail = customerMobile;
            }
        }
        return MessageFormat.format(activity.getString(R.string.common_call_car), customerMobileTail);
    }

    public static String getRideCarTip(Activity activity, DcOrder order) {
        String customerMobile = "";
        // For biz types 2 and 25, the stored passenger phone tail is preferred, and whoTel is the
        // fallback when it is empty. All other types use whoTel directly.
        if (order.getBizType() == 2 || order.getBizType() == 25) {
            if (!TextUtils.isEmpty(order.getPassengerPhoneTail())) {
                customerMobile = order.getPassengerPhoneTail();
            } else {
                customerMobile = order.getWhoTel();
            }
        } else {
            customerMobile = order.getWhoTel();
        }

        String customerMobileTail = "";
        if (!TextUtils.isEmpty(customerMobile)) {
            if (customerMobile.length() > 4) {
                customerMobileTail = customerMobile.substring(customerMobile.length() - 4, customerMobile.length());
            } else {
                customerMobileTail = customerMobile;
            }
        }
        return MessageFormat.format(activity.getString(R.string.common_ride_car_1), customerMobileTail);
    }


    public static String getRideCarForOthersTip(Activity activity, DcOrder order) {
        String customerMobile = "";
        if (order.getBizType() == 2 || order.getBizType() == 25) {
            if (!TextUtils.isEmpty(order.getPassengerPhoneTail())) {
                customerMobile = order.getPassengerPhoneTail();
            } else {
                customerMobile = order.getWhoTel();
            }
        } else {
            customerMobile = order.getWhoTel();
        }

        String customerTail = "";
        if (!TextUtils.isEmpty(customerMobile)) {
            if (customerMobile.length() > 4) {
                customerTail = customerMobile.substring(customerMobile.length() - 4, customerMobile.length());
            } else {
                customerTail = customerMobile;
            }
        }

        // Orders not placed for someone else, where isCallForOthers is 0, reuse the
        // common_ride_car_1 template. Any other value uses common_ride_car.
        return MessageFormat.format(activity.getString((order.getIsCallForOthers() == 0 ? R.string.common_ride_car_1 : R.string.common_ride_car)), customerTail);
    }
}
