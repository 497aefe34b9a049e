package cn.belvivo.smart_common.utils;

/**
 * Money in fen (1/100 yuan) shown as yuan with two decimals, e.g. 12345 -> "123.45" (MoneyFormat).
 */
public class AmountFormatUtil {

    private AmountFormatUtil() {
    }

    public static String format(long fen) {
        return MoneyFormat.formatYuan(fen);
    }
}
