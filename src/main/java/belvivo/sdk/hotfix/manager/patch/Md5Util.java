/*
 * Hashes a file's bytes with MD5 in 8 KB chunks and returns the 16-byte digest as 32 lower-case
 * hex characters; getFileMd5 does the same for a path.
 */
package belvivo.sdk.hotfix.manager.patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Lower-case hex MD5 of a file; null when the file is missing or unreadable.
 */
public class Md5Util {

    public static String computeMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking maps each byte to 0–255 so it prints as two digits, e.g. -1 gives ff and
                // 10 gives 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                // A failure while closing does not change a result that was already computed.
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    public static String getFileMd5(String path) {
        if (path == null) {
            return null;
        }
        return computeMd5(new File(path));
    }
}
