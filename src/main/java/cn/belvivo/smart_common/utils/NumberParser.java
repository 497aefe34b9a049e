/*
 * Parses int, long, float and double text, giving back the caller's default when the text is null,
 * blank after trimming, or rejected by the matching JDK parser. Each public method first goes
 * through text(), then catches NumberFormatException, so none of them throws for bad input.
 */
package cn.belvivo.smart_common.utils;

/**
 * Number parsing that gives the default for null, blank or malformed text.
 */
public class NumberParser {

    private NumberParser() {
    }

    /**
     * Trims surrounding whitespace and maps null and all-whitespace input to null, so callers
     * treat both as missing; e.g. " 42 " becomes "42".
     */
    private static String text(CharSequence s) {
        if (s == null) {
            return null;
        }
        String t = s.toString().trim();
        return t.isEmpty() ? null : t;
    }

    public static int parseIntOrDefault(CharSequence s, int defaultValue) {
        String t = text(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            // Text out of int range, such as "3000000000", also throws here and yields the
            // default.
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLongOrDefault(CharSequence s, long defaultValue) {
        String t = text(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloatOrDefault(CharSequence s, float defaultValue) {
        String t = text(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(t);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double parseDoubleOrDefault(CharSequence s, double defaultValue) {
        String t = text(s);
        if (t == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
