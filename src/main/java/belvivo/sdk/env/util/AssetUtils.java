/*
 * Reads a whole asset into a UTF-8 string, returning null on any IO failure instead of throwing.
 */
package belvivo.sdk.env.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 文件
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * 文件内容（UTF-8）；文件不存在或读取失败时返回 null
     */
    public static String readAsset(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4 KB chunks until read returns -1, copying only the n bytes read, so a short
            // last chunk adds no stale bytes.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // in stays null when open failed; a close error is ignored because the result is
            // already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
