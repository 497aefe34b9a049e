/*
 * Small static helpers for the order-grabbing module: density-based dp conversion, a process-wide
 * 500 ms double-tap guard, lenient long parsing and minute-to-clock formatting.
 */
package belvivo.sdk.book_center.util;

import android.content.Context;

/**
 * 抢单模块中的一个单独的 Util 工具类
 */
public class CommonUtil2 {

    private static long lastClickTime;

    public final static int dpToPx(float dp, Context context) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 防止快速连击
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // One timestamp is shared by all callers. A tap within 500 ms of the last accepted one is
        // rejected and does not move the window forward.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    public static long parseLongSafe(String strOrderNo) {
        // Null or unparsable input logs the exception and returns 0.
        long orderNo = 0;
        try {
            orderNo = Long.parseLong(strOrderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderNo;
    }

    /**
     * 格式化显示由分钟-》‘hh:mm’格式
     */
    public static String formatMinutes(int useTimeMinute) {
        String min = "00:00";
        if (useTimeMinute > 0) {
            int hour = useTimeMinute / 60;
            int min_left = useTimeMinute - hour * 60;
            // E.g. 125 gives 02:05. Hours are not capped, so 1500 gives 25:00, and zero or
            // negative input stays 00:00.
            min = (hour < 10 ? "0" + hour : hour) + ":" + (min_left >= 10 ? "" : "0") + min_left;
        }
        return min;
    }
}
