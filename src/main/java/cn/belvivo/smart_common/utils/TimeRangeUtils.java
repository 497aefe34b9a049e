package cn.belvivo.smart_common.utils;

/**
 * Whether the current time of day lies in a daily window (DateUtils.isTimeInRange).
 */
public class TimeRangeUtils {

    private TimeRangeUtils() {
    }

    public static boolean isInRange(String beginTime, String endTime) {
        return DateUtils.isTimeInRange(beginTime, endTime);
    }
}
