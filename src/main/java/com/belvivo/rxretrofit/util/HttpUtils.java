/*
 * String helpers for HTTP handling: a blank check, and pulling the file name out of a
 * Content-Disposition header.
 */
package com.belvivo.rxretrofit.util;

/**
 * http 小工具
 */
public class HttpUtils {

    public static boolean isEmpty(String s) {
        // Whitespace-only strings also count as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 从 Content-Disposition 中取文件名, 例如 attachment; filename="a.apk" 得到 a.apk; 没有时返回 null
     */
    public static String parseFormName(String contentDisposition) {
        if (isEmpty(contentDisposition)) {
            return null;
        }
        // Each ';'-separated part is checked, and the first filename part wins; a header with no
        // such part yields null.
        for (String part : contentDisposition.split(";")) {
            String p = part.trim();
            int eq = p.indexOf('=');
            // eq > 0 skips parts with no '=' or an empty key, and the key match ignores case, so
            // FILENAME=x also matches.
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase("filename")) {
                String v = p.substring(eq + 1).trim();
                // Only a value quoted on both ends is unquoted; a lone quote stays.
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                // Any directory prefix is dropped, with either slash type, so "dir\\a.apk" or
                // "x/a.apk" gives "a.apk"; a value ending in a slash becomes empty and returns
                // null.
                int slash = Math.max(v.lastIndexOf('/'), v.lastIndexOf('\\'));
                v = v.substring(slash + 1);
                return isEmpty(v) ? null : v;
            }
        }
        return null;
    }
}
