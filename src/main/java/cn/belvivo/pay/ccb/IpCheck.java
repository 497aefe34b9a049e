package cn.belvivo.pay.ccb;

import android.net.Uri;

import cn.belvivo.pay.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Debug check of CCB pay info: logs every host the pay string points at, and whether they are all
 * the same, so a test build talking to a wrong environment shows in the log.
 */
class IpCheck {

    private static final String TAG = "IpCheck";
    private static final Pattern URL = Pattern.compile("https?://[^\\s&\"',]+");

    static boolean testIpEqual(String payInfo) {
        if (payInfo == null) {
            return true;
        }
        Matcher m = URL.matcher(Uri.decode(payInfo));
        String first = null;
        boolean equal = true;
        while (m.find()) {
            String host = Uri.parse(m.group()).getHost();
            LogUtils.i(TAG, "payInfo host -> " + host);
            if (first == null) {
                first = host;
            } else if (host != null && !host.equals(first)) {
                equal = false;
            }
        }
        LogUtils.i(TAG, "payInfo hosts equal -> " + equal);
        return equal;
    }
}
