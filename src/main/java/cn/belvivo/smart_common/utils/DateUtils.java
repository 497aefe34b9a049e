/*
 * Formats and parses dates for display. Its main job is turning epoch-millisecond timestamps into
 * labels relative to the current day, such as 昨天, 明天 and 后天 with a time. The relative formatters
 * share the static lastDate, calendar and nowCalendar objects, and every call overwrites them. The
 * class also converts minute counts to HH:mm, re-formats date strings from one pattern to another,
 * and checks whether the current clock time falls in an HH:mm window.
 */
package cn.belvivo.smart_common.utils;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Scratch objects reused by the relative-time methods. Each call resets them from its
     * timestamp and the current clock before reading them.
     */
    private static Date lastDate = new Date();
    private static Calendar calendar = Calendar.getInstance();
    private static Calendar nowCalendar = Calendar.getInstance();

    private static SimpleDateFormat todayTimeFormat = new SimpleDateFormat("今天 HH点mm分");
    private static SimpleDateFormat yesterdayTimeFormat = new SimpleDateFormat("昨天 HH:mm分");

    private static SimpleDateFormat beforeYesterdayFormat = new SimpleDateFormat("前天 HH点mm分");
    private static SimpleDateFormat notSameYearFormat = new SimpleDateFormat("MM月dd号");
    private static SimpleDateFormat notSameYearTimeFormat = new SimpleDateFormat("yyyy年MM月dd号");

    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat yesterdayFormat = new SimpleDateFormat("昨天 HH:mm");
    private static SimpleDateFormat tomorrowFormat = new SimpleDateFormat("明天 HH:mm");
    private static SimpleDateFormat dayAfterTomorrowFormat = new SimpleDateFormat("后天 HH:mm");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy.MM.dd");
    private static SimpleDateFormat shortMonthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat accurateMonthDayFormat = new SimpleDateFormat("MM.dd HH:mm");
    private static SimpleDateFormat accurateShortMonthDayFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy.MM");

    /**
     * A null date gives "". A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss.
     */
    public static String formatDate(Date date, String pattern) {
        String result = "";
        if (date != null) {
            if (pattern == null || pattern.equals("")) {
                pattern = "yyyy-MM-dd HH:mm:ss";
            }

            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            result = sdf.format(date);
        }
        return result;
    }

    public static String formatRelativeTime(long timestamp) {
        lastDate.setTime(timestamp);
        calendar.setTimeInMillis(timestamp);
        nowCalendar.setTimeInMillis(System.currentTimeMillis());

        // Any year other than the current one is shown with the full yyyy-MM-dd HH:mm form, so the
        // day-offset switch below only compares days within one year.
        if (nowCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
            return fullDateFormat.format(lastDate);
        }

        // The offset is target day-of-year minus today's. For example, a timestamp one calendar
        // day ahead at 09:30 gives 1 and renders as 明天 09:30. Offsets outside -1..2 use MM-dd
        // HH:mm.
        switch (calendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)) {
            case -1:
                return yesterdayFormat.format(lastDate);
            case 0:
                return timeFormat.format(lastDate);
            case 1:
                return tomorrowFormat.format(lastDate);
            case 2:
                return dayAfterTomorrowFormat.format(lastDate);
            default:
                return monthDayFormat.format(lastDate);
        }
    }

    public static String formatRelativeTimeString(String timestamp) {
        // 0L is the default handed to NumberParser. The epoch's year differs from the current one,
        // so that value renders through fullDateFormat.
        return formatRelativeTime(NumberParser.parseLongOrDefault(timestamp, 0L));
    }

    public static String formatHourMinute(long timestamp) {
        lastDate.setTime(timestamp);
        return timeFormat.format(lastDate);
    }

    /**
     * Same rules as formatRelativeTime, except that a same-day timestamp gets the 今天 prefix
     * instead of a bare time.
     */
    public static String formatRelativeTimeToday(long timestamp) {
        lastDate.setTime(timestamp);
        calendar.setTimeInMillis(timestamp);
        nowCalendar.setTimeInMillis(System.currentTimeMillis());
        if (nowCalendar.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)) {
            return fullDateFormat.format(lastDate);
        }
        switch (calendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)) {
            case -1:
                return yesterdayFormat.format(lastDate);
            case 0:
                return todayTimeFormat.format(lastDate);
            case 1:
                return tomorrowFormat.format(lastDate);
            case 2:
                return dayAfterTomorrowFormat.format(lastDate);
            default:
                return monthDayFormat.format(lastDate);
        }
    }


    /**
     * 当前时间是否在时间区间内
     * HH:mm   7:00  和07:00类似
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static boolean isTimeInRange(String startTime, String endTime) {

        try {

            //按照HH:mm的格式，建立一个SimpleDateFormat格式化对象
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // Formatting and re-parsing the current time with HH:mm drops the date and seconds.
            // This puts now, start and end on the same base day, so only hours and minutes are
            // compared.
            Date now = sdf.parse(sdf.format(new Date()));

            Date before = sdf.parse(startTime);
            Date after = sdf.parse(endTime);

            // The start minute counts as inside the range, but the end minute does not, because of
            // the strict before() check below. A window whose end is earlier than its start, such
            // as 22:00 to 06:00, matches only at exactly its start.
            if (now.getTime() == before.getTime()) {
                return true;
            }

            //通过给定制的日历类进行比较
            //创建日历
            Calendar date = Calendar.getInstance();
            //加入当前时间
            date.setTime(now);

            //创建开始时间起始时间
            Calendar begin = Calendar.getInstance();
            //加入起始时间
            begin.setTime(before);

            //创建结束时间
            Calendar end = Calendar.getInstance();
            //加入结束时间
            end.setTime(after);
            //比较执行代码
            if (date.after(begin) && date.before(end)) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            // An unparseable start or end time ends up returning false.
            e.printStackTrace();
        }

        return false;
    }

    public static String formatMinutesAsHourMinute(int minutes) {
        String ret = "00:00";
        // Zero or negative input keeps "00:00". For example, 125 gives hour 2 and min 5, producing
        // "02:05". Hours of 100 or more are printed unpadded.
        if (minutes > 0) {
            int hour = minutes / 60;
            int min = minutes - 60 * hour;
            ret = (hour < 10 ? "0" + hour : hour) + ":" + (min < 10 ? "0" : "") + min;
        }
        return ret;
    }

    public static String reformatDate(@NonNull String timeStr, @NonNull String srcFmt, @NonNull String outputFmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(srcFmt);
        String formattedTime = null;
        try {
            Date date = sdf.parse(timeStr);
            formattedTime = formatDate(date, outputFmt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If timeStr does not parse with srcFmt, the caller gets the input string back unchanged
        // rather than null.
        return formattedTime != null ? formattedTime : timeStr;
    }
}
