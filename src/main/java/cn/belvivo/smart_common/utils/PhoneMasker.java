/*
 * Masks the middle characters of a phone-like string.
 */
package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

public class PhoneMasker {


    public static String maskMiddleDigits(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        char[] characters = value.toCharArray();

        int length = characters.length;
        // Values shorter than 8 characters are returned unmasked. Longer ones keep the first 3 and
        // last 4 characters, so "12345678901" becomes "123****8901".
        if (length < 8) {
            return value;
        }
        StringBuilder result = new StringBuilder();

        int i = 0;
        while (i < length) {
            if (i >= 3 && i < (length - 4)) {
                result.append("*");
            } else {
                result.append(characters[i]);
            }
            i++;
        }

        return result.toString();
    }

}
