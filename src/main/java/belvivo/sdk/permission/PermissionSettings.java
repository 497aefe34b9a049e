/*
 * Starts this app's system details screen, and falls back to the general settings screen if that
 * start throws.
 */
package belvivo.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页（在其中开启权限）
 */
final class PermissionSettings {

    private PermissionSettings() {
    }

    /**
     * @param noHistory 设置页不留在任务栈中（返回后不会再回到它）
     * @param newTask   在新任务中打开（非 Activity 的 context 总是新任务）
     */
    static void openSettings(Context context, boolean noHistory, boolean newTask) {
        // A null context does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package scheme with this app's own package name selects its details page.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (noHistory) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        // Starting an activity from a non-Activity context needs NEW_TASK, so the flag is added
        // regardless of newTask.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Intent fallback = new Intent(Settings.ACTION_SETTINGS);
            // The fallback ignores noHistory and always starts in a new task.
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }
    }
}
