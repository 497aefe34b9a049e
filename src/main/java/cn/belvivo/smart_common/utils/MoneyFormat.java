/*
 * Formats an amount in hundredths of a yuan with two decimals: 12345 gives 123.45, or 123.45元 with
 * the unit.
 */
package cn.belvivo.smart_common.utils;

/**
 * 金额格式化工具类
 */
public class MoneyFormat {
    public static String formatYuan(long money) {
        return String.format(String.format("%.2f", (double) money / 100));
    }

    public static String formatYuanWithUnit(long money) {
        return String.format(String.format("%.2f元", (double) money / 100));
    }
}
