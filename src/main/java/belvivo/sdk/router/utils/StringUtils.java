/*
 * Static helper with an emptiness test for CharSequence values.
 */
package belvivo.sdk.router.utils;

/**
 * 路由用的字符串工具
 */
public final class StringUtils {

    /**
     * Private constructor prevents instances.
     */
    private StringUtils() {
    }

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
