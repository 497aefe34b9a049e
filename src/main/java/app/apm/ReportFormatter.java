/*
 * Turns monitoring events into JSON strings: ANR stacks, app start, crashes, network request
 * results and traffic totals. Most formatters begin with one of two headers. The full header has
 * logtype 1 and adds memory, CPU, battery, user and device id. The basic header has logtype 2.
 * Each formatter then adds a logclass and its own event fields. The full ANR, crash and net forms
 * also carry an aggmsg built from parts joined by AggKeyFlag, and return null when there is
 * nothing to report. JSON errors are printed and then ignored, so a partly filled object can still
 * be returned.
 */
package app.apm;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.monitor.sdk.AppConfig;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.basis.tool.utils.NetUtils;
import belvivo.sdk.basis.tool.utils.VersionUtils;

import com.belvivo.rxretrofit.track.TrackInfo;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

final class ReportFormatter {
    /**
     * Builds the logtype 1 header. The calls for appv, device and systemv are repeated, and each
     * second put replaces the first value. deviceid is left out when it is empty. An exception
     * stops filling at the failing key. DeviceInfo.reportException is called, and the object built
     * so far is still returned.
     */
    private static JSONObject buildDeviceInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("servername", AppConfig.getServerName());
            json.put("logtype", 1);
            json.put("appv", DeviceInfo.getAppVersion());
            json.put("device", DeviceInfo.getDeviceModel());
            json.put("systemv", DeviceInfo.getOsVersion());
            json.put("systemtype", "android");

            json.put("appv", DeviceInfo.getAppVersion());
            json.put("buildv", VersionUtils.getVersionCode(ApmManager.getContext()));
            json.put("device", DeviceInfo.getDeviceModel());
            json.put("systemv", DeviceInfo.getOsVersion());
            json.put("memory", DeviceInfo.getMemoryInfo(ApmManager.getContext()));
            json.put("cpu", cpuUsage());
            json.put("battery", DeviceInfo.getBatteryLevel(ApmManager.getContext()));
            json.put("phone", AppConfig.getPhone());
            json.put("uid", AppConfig.getUid());
            json.put("dataTime", currentTimeString());
            //设备唯一标识号
            String deviceId = DeviceInfo.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                json.put("deviceid", deviceId);
            }

        } catch (Exception e) {
            e.printStackTrace();
            DeviceInfo.reportException(e);
        }
        return json;
    }

    /**
     * Logtype 2 header: identity fields and a timestamp only, with no device state or user fields.
     */
    private static JSONObject buildBasicInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("servername", AppConfig.getServerName());
            json.put("logtype", 2);
            json.put("appv", DeviceInfo.getAppVersion());
            json.put("device", DeviceInfo.getDeviceModel());
            json.put("systemv", DeviceInfo.getOsVersion());
            json.put("systemtype", "android");
            json.put("dataTime", currentTimeString());

        } catch (Exception e) {
            e.printStackTrace();
            DeviceInfo.reportException(e);
        }
        return json;
    }

    /**
     * 格式化ANR StackTraceElement
     */
    public static String formatAnr(final StackTraceElement[] threadStackElements) {
        // Wraps the frames in a throwaway Throwable so that stackTraceString prints them the same
        // way it prints a crash. An empty result returns null.
        Throwable e = new Throwable();
        e.setStackTrace(threadStackElements);
        String callStackMsg = stackTraceString(e);
        if (TextUtils.isEmpty(callStackMsg)) {
            return null;
        }
        JSONObject events = buildDeviceInfo();
        try {
            events.put("logclass", "anr");
            events.put("callstack", callStackMsg);
            events.put("page", DeviceInfo.getCustomDeviceId());
            // aggmsg is ANR_ plus the custom device id, then the separator, then up to four
            // non-native frames from buildStackSummary.
            events.put("aggmsg", "ANR_" + DeviceInfo.getCustomDeviceId() + AggKeyFlag + buildStackSummary(threadStackElements));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return events.toString();
    }


    /**
     * Does not use its argument: only the basic header and logclass are sent.
     */
    public static String formatAnrBasic(final StackTraceElement[] threadStackElements) {
        JSONObject events = buildBasicInfo();
        try {
            events.put("logclass", "anr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return events.toString();
    }

    public static String formatStart() {
        JSONObject events = buildBasicInfo();
        try {
            events.put("logclass", "start");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return events.toString();

    }

    public static String formatCrash(Throwable e) {
        String callStackMsg = stackTraceString(e);
        if (TextUtils.isEmpty(callStackMsg)) {
            return null;
        }
        JSONObject events = buildDeviceInfo();
        try {
            events.put("logclass", "crash");
            events.put("callstack", callStackMsg);
            events.put("page", DeviceInfo.getCustomDeviceId());
            events.put("aggmsg", buildAggKey(e));
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return events.toString();
    }

    /**
     * Like formatAnrBasic, this does not use the Throwable.
     */
    public static String formatCrashBasic(Throwable e) {
        JSONObject events = buildBasicInfo();
        try {
            events.put("logclass", "crash");
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        return events.toString();
    }


    public static String formatNet(TrackInfo info) {
        // Successful requests are skipped: errCode 0 with an httpCode below 300 returns null. For
        // httpCode 301 and above, the HTTP code replaces errCode unless errCode is negative.
        // Example: errCode 0 with httpCode 404 gives errCode 404. httpCode exactly 300 with
        // errCode 0 is reported with errCode 0. These writes change the caller's TrackInfo.
        if (info.errCode == 0 && info.httpCode < 300) {
            return null;
        }

        if (info.httpCode > 300 && info.errCode > 0) {
            info.errCode = info.httpCode;
        }

        if (info.errCode == 0 && info.httpCode > 300) {
            info.errCode = info.httpCode;
        }

        // reqaddr stays null only when Uri.parse throws. A missing host or path is concatenated as
        // the text null, so the empty check does not catch that case.
        String reqaddr = null;
        try {
            Uri uri = Uri.parse(info.url);
            reqaddr = uri.getHost() + uri.getPath();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(reqaddr)) {
            return null;
        }
        JSONObject events = buildDeviceInfo();
        try {
            events.put("logclass", "net");
            events.put("requesttype", info.method);
            events.put("params", info.query);
            events.put("totaldelay", info.totalTime);
            events.put("fisrtpacktime", info.respHeaderTime);
            events.put("ssltime", info.tlsTime);
            events.put("dnstime", info.dnsTime);
            events.put("responsetime", info.respTime);
            events.put("ip", info.ip);
            events.put("errormsg", info.errMsg);
            events.put("reqaadr", reqaddr);
            // aggmsg groups failures by host plus path, then the separator, then the final
            // errCode.
            events.put("aggmsg", reqaddr + AggKeyFlag + info.errCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Kept in its own try that catches any Exception, so a failure while looking up the
        // network type drops only netenv.
        try {
            events.put("netenv", NetUtils.getNetworkTypeName(CommonUtil.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return events.toString();
    }

    /**
     * If the URL gives no reqaddr, fillNetFields adds nothing, and only the basic header and
     * logclass remain.
     */
    public static String formatNetBasic(TrackInfo info) {
        JSONObject events = buildBasicInfo();
        try {
            events.put("logclass", "net");
            fillNetFields(events, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return events.toString();
    }

    /**
     * Unlike the other formatters, this one has no header. It holds only the time window, the user
     * identifiers and the byte counts, and any exception is ignored.
     */
    public static String formatTraffic(long startTime, long endTime, long upFlow, long downFlow) {
        JSONObject events = new JSONObject();
        try {
            events.put("startTime", startTime);
            events.put("endTime", endTime);
            events.put("uid", AppConfig.getUid());
            events.put("phone", AppConfig.getPhone());
            events.put("upFlow", upFlow);
            events.put("downFlow", downFlow);
        } catch (Exception e) {
        }

        return events.toString();
    }

    /**
     * Above API level M, the time zone offset comes from the pattern's XXX field. At M and below,
     * a fixed +08:00 is appended whatever the device's time zone is.
     */
    private static String currentTimeString() {
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            return DeviceInfo.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        }else {
            return DeviceInfo.formatDate(System.currentTimeMillis(), "yyyy-MM-dd'T'HH:mm:ss.SSS") + "+08:00";
        }
    }

    /**
     * 堆栈特征信息
     */
    private static String buildStackSummary(final StackTraceElement[] stackTraceElements) {
        // Appends each non-native frame with no separator. index is tested before it is
        // incremented, so the loop breaks right after the fourth appended frame. A null array
        // gives an empty string.
        if (stackTraceElements != null) {
            StringBuffer logMsg = new StringBuffer();
            int index = 0;
            for (StackTraceElement element : stackTraceElements) {
                if (!element.isNativeMethod()) {
                    logMsg.append(element.toString() + "");
                    if (index++ > 2) {
                        break;
                    }
                }
            }
            return logMsg.toString();
        }

        return "";
    }

    /**
     * Returns the process's accumulated CPU ticks as a percentage of all CPU ticks since boot, not
     * a recent sample. The first /proc/stat line starts with cpu followed by two spaces, so
     * split(" ") leaves index 1 empty, and indices 2 to 8 are the seven tick counts that are
     * summed. In /proc/<pid>/stat, indices 13 and 14 are user and system time. Example: 500
     * process ticks over 100000 total gives 0.5. A failed read or parse makes that part 0, and a
     * total of 0 returns 0.
     */
    public static double cpuUsage() {
        long totalTicks = 0;
        RandomAccessFile reader = null;
        try {
            System.currentTimeMillis();
            reader = new RandomAccessFile("/proc/stat", "r");
            String[] resultArray = reader.readLine().split(" ");
            totalTicks = Long.parseLong(resultArray[2])
                    + Long.parseLong(resultArray[3])
                    + Long.parseLong(resultArray[4])
                    + Long.parseLong(resultArray[5])
                    + Long.parseLong(resultArray[6])
                    + Long.parseLong(resultArray[7])
                    + Long.parseLong(resultArray[8]);

        } catch (Exception ex) {

        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }

        // Cleared so that, if opening /proc/<pid>/stat throws, the second finally does not close
        // the first file again.
        reader = null;

        int pid = getPid();
        long processTicks;
        try {
            reader = new RandomAccessFile("/proc/" + pid + "/stat", "r");
            String[] resultArray2 = reader.readLine().split(" ");
            processTicks = Long.parseLong(resultArray2[13]) + Long.parseLong(resultArray2[14]);
        } catch (Exception ex) {
            processTicks = 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }
        }

        return (0 == totalTicks) ? 0 : ((double) processTicks / totalTicks * 100);
    }

    private static int getPid() {
        return android.os.Process.myPid();
    }

    /**
     * 构造聚合用的key
     */
    private static String buildAggKey(Throwable error) {
        // The key is the class name, the separator, the message plus a space when there is one,
        // and then the first non-native frame. If every frame is native it falls back to frame 0,
        // and an empty trace appends the text null. Example: an IllegalStateException with message
        // bad gives java.lang.IllegalStateException, the separator, bad, a space, then the frame.
        if (error != null) {
            StringBuilder logMsg = new StringBuilder();
            logMsg.append(error.getClass().getName());
            logMsg.append(AggKeyFlag);
            if (error.getMessage() != null) {
                logMsg.append(error.getMessage()).append(" ");
            }
            StackTraceElement[] stackTraceElements = error.getStackTrace();
            StackTraceElement stackTraceElement = null;
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    if (!stackTraceElements[i].isNativeMethod()) {
                        stackTraceElement = stackTraceElements[i];
                        break;
                    }
                }
                if (null == stackTraceElement && stackTraceElements.length > 0) {
                    stackTraceElement = stackTraceElements[0];
                }
            }
            logMsg.append(stackTraceElement);

            return logMsg.toString();
        }
        return null;
    }

    /**
     * Prints the full trace, causes included, into a string. A null input, or any Throwable while
     * printing, returns null.
     */
    private static String stackTraceString(Throwable error) {
        if (error == null) {
            return null;
        }
        StringWriter sw = null;
        try {
            sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            error.printStackTrace(pw);
            StringBuffer buffer = sw.getBuffer();
            return buffer.toString();
        } catch (Throwable t) {
        } finally {
            try {
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Separator between the parts of every aggmsg value.
     */
    private static final String AggKeyFlag = "&!#&#!&";

    /**
     * Adds nothing when no reqaddr can be built. iserror is true for any status other than 200, so
     * 204 and 304 count as errors. errorcode holds the raw httpCode, not errCode.
     */
    private static void fillNetFields(JSONObject map, TrackInfo info) throws JSONException {
        String reqaddr = null;
        try {
            Uri uri = Uri.parse(info.url);
            reqaddr = uri.getHost() + uri.getPath();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(reqaddr)) {
            return;
        }

        map.put("totaldelay", info.totalTime);
        map.put("reqaddr", reqaddr);

        boolean error = info.httpCode != 200;

        map.put("iserror", error ? "true" : "false");
        map.put("errorcode", info.httpCode);
        map.put("fptime", info.respHeaderTime);
        map.put("ssltime", info.tlsTime);
        map.put("dnstime", info.dnsTime);
        map.put("resptime", info.respTime);
        map.put("upflow", info.requestBytes);
        map.put("downflow", info.responseBytes);
        map.put("ip", info.ip);
        map.put("netenv", NetUtils.getNetworkTypeName(CommonUtil.getContext()));

        map.put("uid", AppConfig.getUid());
        map.put("phone", AppConfig.getPhone());
        map.put("deviceid", DeviceInfo.getDeviceId());
    }
}
