/*
 * Parses trimmed text, turning null, decimals and overflow into the fallback, and rounds doubles
 * through their decimal text.
 */
package belvivo.sdk.basis.tool.utils;

import java.math.BigDecimal;

/**
 * Lenient number parsing (blank or bad text gives 0 / the default) and rounding.
 */
public class NumberUtil {

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static long toLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * " 42 " gives 42; "4.2" and "3000000000" throw NumberFormatException and give defaultValue.
     */
    public static int parseInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** value rounded half-up to scale decimal places. */
    public static double round(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Double.toString keeps the short decimal form, so 2.675 rounds to 2.68, where the exact
        // binary value would give 2.67. NaN and infinities are returned above because BigDecimal
        // can't hold them.
        return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
