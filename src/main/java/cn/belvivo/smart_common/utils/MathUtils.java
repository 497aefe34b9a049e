/*
 * Truncates toward zero to the given decimal places, e.g. 2.789 at 2 gives 2.78.
 */
package cn.belvivo.smart_common.utils;

import java.math.BigDecimal;

public class MathUtils {
    public static double round(double d, int decimal) {
        return new BigDecimal(d).setScale(decimal, BigDecimal.ROUND_DOWN).doubleValue();
    }
}
