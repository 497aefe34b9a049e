/*
 * Builds an H5 page url from a path. A path that is already an http(s) url is kept as it is.
 * Otherwise ServerConfig.host is joined to the path with exactly one slash between them, and the
 * query parameters are added after that.
 */
package cn.belvivo.smart_common.url;

import android.net.Uri;
import android.text.TextUtils;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;

/**
 * Full url of an app H5 page: the environment's H5 host, the path, and the driver's number and
 * city as query parameters (so callers append "&name=value").
 */
public class H5UrlBuilder {

    private H5UrlBuilder() {
    }

    public static String buildH5Url(String path) {
        if (path == null) {
            path = "";
        }
        String url;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            url = path;
        } else {
            String host = ServerConfig.host == null ? "" : ServerConfig.host;
            // Joining examples: host "h/" with "/p" gives "h/p", and "h" with "p" gives "h/p". An
            // empty host leaves the path unchanged.
            if (host.endsWith("/") && path.startsWith("/")) {
                url = host + path.substring(1);
            } else if (!host.isEmpty() && !host.endsWith("/") && !path.startsWith("/")) {
                url = host + "/" + path;
            } else {
                url = host + path;
            }
        }
        String cityCode = AppPreferences.getCityCode();
        StringBuilder sb = new StringBuilder(url);
        // A url that already has "?" gets "&", so its existing query stays.
        sb.append(url.contains("?") ? "&" : "?");
        sb.append("driverNo=").append(DriverPrefs.getDriverNo());
        // A null or empty city code gives "cityCode=" with no value.
        sb.append("&cityCode=").append(TextUtils.isEmpty(cityCode) ? "" : Uri.encode(cityCode));
        return sb.toString();
    }
}
