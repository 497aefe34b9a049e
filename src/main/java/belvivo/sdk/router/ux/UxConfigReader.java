/*
 * Returns one config value for a key, or null when the context or key is null or neither source
 * holds the key. Manifest meta-data wins over a string resource of the same name, and non-string
 * meta-data values come back as text through String.valueOf.
 */
package belvivo.sdk.router.ux;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取路由配置：先读 AndroidManifest 中 application 的 meta-data，没有时读同名字符串资源。
 */
public final class UxConfigReader {

    private UxConfigReader() {
    }

    public static String getString(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            // A failed package lookup is only logged; control falls through to the resource
            // lookup.
            e.printStackTrace();
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource has this name.
        if (id != 0) {
            return context.getString(id);
        }
        return null;
    }
}
