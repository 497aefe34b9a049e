/*
 * Formats a count for display, switching to one-decimal units of ten thousand once it passes 9999.
 */
package belvivo.sdk.ui.common.utils;

public final class FormatUtils {
    private FormatUtils() {
    }

    /**
     * 数量显示：超过 9999 显示为“x.x万”
     */
    public static String format(long count) {
        if (count > 9999) {
            // Example: 12345 / 10000f = 1.2345, printed with one decimal as 1.2万.
            return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }
}
