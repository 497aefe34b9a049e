/*
 * Maps each byte to one char via ISO-8859-1, so every byte value from 0 to 255 survives a round
 * trip.
 */
package belvivo.sdk.driver_utils.gzip;

import java.nio.charset.StandardCharsets;

/**
 * 字节转字符串: ISO-8859-1, 一个字节对应一个字符 (GzipUtils.decompress 按同样方式读回)
 */
class ByteEncoder {

    static String encode(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }
}
