/*
 * Builds URL query strings: buildQuery joins a map's entries as key=value pairs separated by '&',
 * passing every key and value through encode, which applies UTF-8 URL encoding.
 */
package belvivo.sdk.router.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 路由用的 uri 工具
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * key1=value1&key2=value2，key、value 各自 URL 编码（value 可以是带参数的链接）
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map yields an empty string instead of throwing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Pairs follow the map's iteration order; for example {"q": "a b"} gives "q=a+b",
                // and a null value gives "q=" because encode turns null into "".
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * UTF-8 的 URL 编码
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback returns the
            // value unencoded only if that lookup somehow fails.
            return value;
        }
    }
}
