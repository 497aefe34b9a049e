package belvivo.sdk.basis.tool.utils;

/**
 * Empty tests.
 */
public class NullUtil {

    /** true when s is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
