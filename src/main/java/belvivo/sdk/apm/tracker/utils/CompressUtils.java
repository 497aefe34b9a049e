/*
 * Gzips a string's UTF-8 bytes in memory. Null input or an IO failure returns an empty array.
 */
package belvivo.sdk.apm.tracker.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩
 */
public class CompressUtils {

    public static byte[] compress(String text) {
        if (text == null) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new byte[0];
        }
        // Read after try-with-resources has closed the gzip stream, which writes the gzip trailer;
        // reading inside the block would miss it.
        return out.toByteArray();
    }
}
