package cn.belvivo.smart_common.utils;

import java.math.BigDecimal;

/**
 * Money in fen (1/100 yuan) shown as yuan with two decimals, e.g. 12345 -> "123.45".
 */
public class AmountFormatUtil {

    private AmountFormatUtil() {
    }

    public static String format(long fen) {
        return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
