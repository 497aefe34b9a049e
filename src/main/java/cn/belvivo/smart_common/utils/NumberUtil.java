package cn.belvivo.smart_common.utils;

/**
 * Number parsing with a default, and rounding.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    public static int parseInt(String text, int defaultValue) {
        return NumberParser.parseIntOrDefault(text, defaultValue);
    }

    /** value rounded half-up to scale decimal places. */
    public static double round(double value, int scale) {
        return belvivo.sdk.basis.tool.utils.NumberUtil.round(value, scale);
    }
}
