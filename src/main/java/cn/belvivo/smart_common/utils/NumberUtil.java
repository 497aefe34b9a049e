package cn.belvivo.smart_common.utils;

import java.math.BigDecimal;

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
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
