/*
 * Accepts only regular .xlog files whose names contain today's yyyyMMdd date. Before 6 a.m. it
 * also accepts yesterday's date, using the device clock and default time zone.
 */
package belvivo.sdk.log;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class XlogFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        final boolean isFile = file.isFile();
        final boolean isXLog = file.getName().endsWith(".xlog");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // indexOf > 0 requires at least one character before the date, such as a name prefix, so a
        // name that starts with the date is rejected.
        final boolean isToday = file.getName().indexOf(sdf.format(Calendar.getInstance(Locale.getDefault()).getTimeInMillis())) > 0;
        final int hour = Calendar.getInstance(Locale.getDefault()).get(Calendar.HOUR_OF_DAY);
        // 凌晨6点前也包含前一天的日志文件
        final boolean isYesterdayBeforeSix = hour < 6 &&
                (file.getName().indexOf(sdf.format(Calendar.getInstance(Locale.getDefault()).getTimeInMillis() - 24 * 60 * 60 * 1000)) > 0);
        // Yesterday is found by subtracting 24 * 60 * 60 * 1000 = 86400000 ms from now.
        return isFile && isXLog && (isToday || isYesterdayBeforeSix);
    }
}
