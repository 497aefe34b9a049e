package belvivo.sdk.hotfix.manager.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Local file of a patch url: <files>/hotfix/<last path segment of the url> (the url's hash when
 * it has no path).
 */
public class PatchPathResolver {

    public static String resolvePath(String url, Context context) {
        File dir = new File(context.getFilesDir(), "hotfix");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = null;
        try {
            name = Uri.parse(url).getLastPathSegment();
        } catch (Exception ignored) {
            // fall back to the hash below
        }
        if (TextUtils.isEmpty(name)) {
            name = "patch_" + Integer.toHexString(url == null ? 0 : url.hashCode());
        }
        return new File(dir, name).getAbsolutePath();
    }
}
