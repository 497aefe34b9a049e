/*
 * Number helpers, mainly for rendering an int in Chinese numerals. Each digit gets the unit for
 * its position from chineseUnits, and zeros are collapsed.
 */
package cn.belvivo.smart_common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberUtils {
    static String[] chineseUnits = new String[]{"", "十", "百", "千", "万", "十万", "百万", "千万", "亿",
            "十亿", "百亿", "千亿", "万亿"};

    static char[] chineseDigits = new char[]{'零', '一', '二', '三', '四', '五',
            '六', '七', '八', '九',};

    static public String toChineseNumber(int number) {
        char[] inputs = String.valueOf(number).toCharArray();
        int length = inputs.length;
        StringBuilder chineseNumber = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int val = NumberParser.parseIntOrDefault("" + inputs[i], 0);
            boolean showZero = 0 == val && inputs.length > 1;
            // Units are chosen by digit position from the right. For example, 105 walks '1' with
            // 百, '0', then '5' with no unit, giving 一百零五. A single 0 has length 1 and renders as
            // 零.
            String unit = chineseUnits[length - 1 - i];
            // 多位数中的 0：后一位不是 0 时才补一个“零”，且不带单位
            if (showZero) {
                if (i + 1 < length && '0' != inputs[i + 1]) {
                    chineseNumber.append(chineseDigits[val]);
                }
            } else {
                chineseNumber.append(chineseDigits[val]).append(unit);
            }
        }
        return chineseNumber.toString();
    }

    public static boolean isDigitsOnly(String str) {
        // 编译正则表达式模式
        Pattern pattern = Pattern.compile("[0-9]*");

        // 创建匹配器
        Matcher matcher = pattern.matcher(str);

        // 查找匹配项
        return matcher.matches();
    }

    public static boolean isWholeNumber(double num) {
        // Math.round gives a long that is widened back for comparison. For example, 3.0 equals 3
        // and passes, while 3.5 rounds to 4 and fails.
        return Math.round(num) == num;
    }

    /** text as an int, or defaultValue for null/blank/bad text. */
    public static int parseInt(String text, int defaultValue) {
        return NumberParser.parseIntOrDefault(text, defaultValue);
    }
}
