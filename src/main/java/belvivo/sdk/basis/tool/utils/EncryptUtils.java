/*
 * Hashes data followed by salt as one UTF-8 string through MD5Util, with null parts counting as
 * empty, so ("ab", null) hashes "ab".
 */
package belvivo.sdk.basis.tool.utils;

public class EncryptUtils {

    /** MD5 (upper-case hex) of data followed by salt. */
    public static String encryptMD5ToString(String data, String salt) {
        String text = (data == null ? "" : data) + (salt == null ? "" : salt);
        try {
            return MD5Util.getMD5Str(text.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return MD5Util.getMD5Str(text.getBytes());
        }
    }
}
