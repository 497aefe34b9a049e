package cn.belvivo.smart_common.utils;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Whether the current time of day lies in a daily window given as "HH:mm" (or "HH:mm:ss").
 */
public class TimeRangeUtils {

    private TimeRangeUtils() {
    }

    /** Seconds since midnight of "HH:mm[:ss]", -1 when the text is not a time. */
    static int secondsOfDay(String time) {
        if (TextUtils.isEmpty(time)) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int h = Integer.parseInt(parts[0].trim());
            int m = Integer.parseInt(parts[1].trim());
            int s = parts.length > 2 ? Integer.parseInt(parts[2].trim()) : 0;
            return h * 3600 + m * 60 + s;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * true when now is between begin and end (both included); a window whose end is before its
     * begin runs over midnight. A malformed time gives false.
     */
    public static boolean isInRange(String beginTime, String endTime) {
        int begin = secondsOfDay(beginTime);
        int end = secondsOfDay(endTime);
        if (begin < 0 || end < 0) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
        if (begin <= end) {
            return now >= begin && now <= end;
        }
        return now >= begin || now <= end;
    }
}
