package cn.belvivo.smart_common.utils;

/**
 * Number parsing with a default for bad text.
 */
public class ParseUtil {

    private ParseUtil() {
    }

    public static long toLong(String text, long defaultValue) {
        return NumberParser.parseLongOrDefault(text, defaultValue);
    }
}
