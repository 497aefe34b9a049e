/*
 * Encrypts text with AES-CBC under 16-byte keys cut from the SHA-256 of a seed string. The output
 * is Base64 of a random 16-byte IV followed by the ciphertext. Every failure inside comes back as
 * null rather than an exception. The three-argument encrypt wraps a fresh random key with a key
 * derived from appId, and decrypt reverses either form given the matching seed.
 */
package belvivo.sdk.blackbox;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密: AES/CBC (随机 IV 放在密文前), 结果为 Base64 文本
 * encrypt(input, appId, nativeMode) 每次生成随机 key, 返回 {密文, key, 用 appId 派生密钥加密后的 key}
 */
public class BlackBox {

    private static final String DEFAULT_SEED = "blackbox";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 用默认密钥加密 (服务端用相同派生方式解密) */
    public static String encrypt(String input) {
        if (input == null) {
            return null;
        }
        try {
            // The result decrypts with decrypt(result, DEFAULT_SEED).
            return aesEncrypt(input.getBytes(StandardCharsets.UTF_8), derive(DEFAULT_SEED));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return {result, key, encryptedKey}; null when the input is null or encryption fails
     */
    public static String[] encrypt(String input, String appId, boolean nativeMode) {
        if (input == null) {
            return null;
        }
        try {
            // 16 random bytes encode to a 24-character key. The payload is encrypted under that
            // key string, and the key string under appId, or under the default seed when appId is
            // null. The 24-byte key string pads to 32 cipher bytes, so encryptedKey holds 48
            // bytes, or 64 Base64 characters.
            byte[] raw = new byte[16];
            RANDOM.nextBytes(raw);
            String key = Base64.encodeToString(raw, Base64.NO_WRAP);
            String result = aesEncrypt(input.getBytes(StandardCharsets.UTF_8), derive(key));
            String encryptedKey = aesEncrypt(key.getBytes(StandardCharsets.UTF_8), derive(appId == null ? DEFAULT_SEED : appId));
            return new String[]{result, key, encryptedKey};
        } catch (Exception e) {
            return null;
        }
    }

    /** 用 key 解密 encrypt 的结果; 失败返回 null */
    public static String decrypt(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            byte[] all = Base64.decode(data.trim(), Base64.DEFAULT);
            // 16 bytes or fewer leave no ciphertext after the IV, and give null.
            if (all.length <= 16) {
                return null;
            }
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(derive(key), "AES"), new IvParameterSpec(Arrays.copyOf(all, 16)));
            return new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** 由配置的 key 派生出真正使用的 secret key */
    public static String getSecretKey(String key) {
        if (key == null) {
            return null;
        }
        try {
            // The 16 derived bytes encode to 24 Base64 characters.
            return Base64.encodeToString(derive(key), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    private static String aesEncrypt(byte[] plain, byte[] key) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV per call makes two encryptions of the same text differ.
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] enc = c.doFinal(plain);
        byte[] out = new byte[16 + enc.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(enc, 0, out, 16, enc.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    private static byte[] derive(String seed) throws Exception {
        // Only the first half of the 32-byte hash is kept, which fits AES-128.
        byte[] d = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(d, 16);
    }
}
