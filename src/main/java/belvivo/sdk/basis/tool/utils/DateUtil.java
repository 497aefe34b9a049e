/*
 * Formats a millisecond timestamp as text, building a fresh formatter per call in the default
 * locale.
 */
package belvivo.sdk.basis.tool.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** time (ms) formatted with pattern. */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
