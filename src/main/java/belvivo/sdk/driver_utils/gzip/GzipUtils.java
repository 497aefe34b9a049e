/*
 * Converts strings to and from gzip. compress gzips the UTF-8 bytes and turns them into text
 * through ByteEncoder. decompress treats each char of its input as one ISO-8859-1 byte, gunzips
 * the bytes and decodes the result as UTF-8. Both return null or empty input unchanged.
 */
package belvivo.sdk.driver_utils.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    /**
     * 功能：压缩
     */
    @SuppressWarnings("unused")

    public static String compress(String inString) throws IOException {
            if (inString == null || inString.length() <= 0) {
                return inString;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gunzip = new GZIPOutputStream(out);
            gunzip.write(inString.getBytes("utf-8"));
            // Closing the gzip stream writes its trailer, so the buffer must be read only after
            // this line or the data would be incomplete.
            gunzip.close();
            inString = ByteEncoder.encode(out.toByteArray());
            out.close();
            return inString;
    }

    /**
     * 功能：解压
     */
    @SuppressWarnings("resource")
    public static String decompress(String inString) throws IOException {
            if (inString == null || inString.length() <= 0) {
                return inString;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(
                    inString.getBytes("ISO-8859-1"));
            GZIPInputStream gunzip = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n;
            // read returns -1 at the end of the stream; each pass copies at most 256 bytes.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            inString = out.toString("utf-8");

            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                gunzip.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return inString;
    }

}
