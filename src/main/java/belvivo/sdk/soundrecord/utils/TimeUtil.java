package belvivo.sdk.soundrecord.utils;

public class TimeUtil {
    /** Wall-clock time in ms. */
    public static long now() {
        return System.currentTimeMillis();
    }
}
