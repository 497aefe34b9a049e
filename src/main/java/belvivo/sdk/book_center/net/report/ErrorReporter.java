/*
 * Turns a request failure into an optional toast plus a tracking event carrying the code, the
 * message and the host name.
 */
package belvivo.sdk.book_center.net.report;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.embedment.core.SendDataUtil;

import com.belvivo.rxretrofit.util.ToastUtils;

import java.util.HashMap;

/**
 * 错误上报
 */
public class ErrorReporter {
    public static void report(boolean showNetErrorToast, int code, String msg) {
        // Codes -1006 and -1005 always get the fixed busy toast, even when showNetErrorToast is
        // false.
        if (code == -1006 || code == -1005 ) {
            ToastUtils.showToast("网络繁忙");
        } else if (showNetErrorToast) {
            ToastUtils.showToast(msg + "");
        }
        // Every call is tracked, whether or not a toast was shown; a null msg becomes the text
        // null in both the toast and the event.
        HashMap map = SendDataUtil.getCustomMap();
        map.put("error_code", code + "");
        map.put("error_message", msg + "");
        map.put("network_type", BookCenterManager.getInstance().getHostName());
        UXTrack.trackEventWithParams("CA71202", null, map);

    }

}
