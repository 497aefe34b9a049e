/*
 * Encrypts a string or byte array with an XXTEA-style block cipher and can pass the result to
 * Base64Encoder.encode. Input bytes are packed little-endian into 32-bit words with the byte count
 * appended as an extra word, the key is fixed at 16 bytes, the words are mixed in place, and every
 * word is unpacked back to bytes, so the output length is always a multiple of four.
 */
package belvivo.sdk.track;

import java.io.UnsupportedEncodingException;

final class XxteaCipher {
    public static final byte[] encrypt(String code, String key) {
        try {
            byte[] codeBytes = code.getBytes("UTF-8");
            byte[] keyBytes = key.getBytes("UTF-8");
            return encryptBytes(codeBytes, keyBytes);
        } catch (UnsupportedEncodingException e) {
            // Null is returned only if UTF-8 encoding is reported unsupported.
            return null;
        }
    }

    public static final byte[] encryptBytes(byte[] codeBytes, byte[] keyBytes) {
        // An empty input comes back as the same array, unencrypted.
        if (codeBytes.length == 0) {
            return codeBytes;
        }
        // Example: 5 data bytes fill two words and a third word holds 5, so the output is 12
        // bytes.
        int[] codeInts = bytesToInts(codeBytes, true);
        int[] keyInts = bytesToInts(padKey(keyBytes), false);
        int[] encryptedInts = encryptInts(codeInts, keyInts);
        byte[] encryptedBytes = intsToBytes(encryptedInts, false);
        return encryptedBytes;
    }

    private static int mix(int sum, int y, int z, int p, int e, int key[]) {
        return (sum ^ y) + (key[p & 3 ^ e] ^ z) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4));
    }

    private static int[] encryptInts(int[] v, int[] key) {
        int n = v.length - 1;
        // With the length word appended, non-empty data always gives at least two words, so this
        // branch always runs.
        if (n >= 1) {
            int p, y, z, sum, e;
            // Rounds shrink as data grows: 3 words give 6 + 52 / 3 = 23 rounds and 2 words give
            // 32.
            int q = 6 + 52 / (n + 1);
            z = v[n];
            sum = 0;
            while (q-- > 0) {
                sum -= 0x61c88647;
                e = (sum >>> 2) & 3;
                for (p = 0; p < n; p++) {
                    y = v[p + 1];
                    z = v[p] += mix(sum, y, z, p, e, key);
                }
                y = v[0];
                // The last word is mixed with v[0] as its neighbour, so the words form a ring.
                z = v[n] += mix(sum, y, z, p, e, key);
            }
        }
        return v;
    }

    public static final String encryptToString(String code, String key) {
        byte[] bytes = encrypt(code, key);
        if (bytes == null) return null;
        return Base64Encoder.encode(bytes);
    }

    private static byte[] padKey(byte[] keyBytes) {
        // Shorter keys are padded with zero bytes and longer keys are cut to their first 16 bytes,
        // so keys sharing a 16-byte prefix encrypt the same way.
        if (keyBytes.length == 16) return keyBytes;
        byte[] fixedBytes = new byte[16];
        if (keyBytes.length < 16) {
            System.arraycopy(keyBytes, 0, fixedBytes, 0, keyBytes.length);
        } else {
            System.arraycopy(keyBytes, 0, fixedBytes, 0, 16);
        }
        return fixedBytes;
    }

    private static int[] bytesToInts(byte[] bytes, boolean withLength) {
        int n =
                ((bytes.length & 3) == 0)
                        ? (bytes.length >>> 2)
                        : ((bytes.length >>> 2) + 1);
        int[] result;
        if (withLength) {
            result = new int[n + 1];
            result[n] = bytes.length;
        } else {
            result = new int[n];
        }
        n = bytes.length;
        for (int i = 0; i < n; ++i) {
            // Byte i goes into word i / 4 at bit offset (i % 4) * 8, so byte 0 is the lowest byte
            // of word 0.
            result[i >>> 2] |= (0x000000ff & bytes[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] intsToBytes(int[] ints, boolean withLength) {
        int n = ints.length << 2;
        if (withLength) {
            int m = ints[ints.length - 1];
            n -= 4;
            // With a length word, the stored count must fall within the last data word's four
            // bytes or null is returned; encryptBytes passes false, so every word is emitted.
            if ((m < n - 3) || (m > n)) {
                return null;
            }
            n = m;
        }

        byte[] bytes = new byte[n];
        for (int i = 0; i < n; ++i) {
            bytes[i] = (byte) ((ints[i >>> 2] >>> ((i & 3) << 3)) & 0xff);
        }
        return bytes;
    }
}
