/*
 * Shows the location-permission prompt and sends its button to the matching settings page.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import belvivo.sdk.permission.PermissionBuilder;

public class LocationPermissionHelper {
    /**
     * 打开系统设置
     */
    public static void openSystemSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // When no activity can handle the settings intent, nothing is started, which avoids an
        // ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static Dialog showLocationPermissionDialog(final Activity activity, int permissionType) {
        // permissionType 1 selects the high-precision wording, and any other value selects the
        // always-allow wording. The button opens the app's own settings page when GPS is on, and
        // otherwise the general system settings.
        return DialogUtils.createSingleButtonDialog(activity, permissionType == 1 ? "请允许智慧巡游车获取高精度定位权限，用于精准派单和计费等服务，请前往设置-定位服务开启" : "请始终允许智慧巡游车获取定位权限，用于精准派单和计费等服务", null, "设置",
                false, false, new DialogUtils.SingleClickListener() {
            @Override
            public void onClicked() {
                // 如果gps未打开，则跳到系统设置
                if (LocationUtil.isGpsEnabled(activity)) {
                    PermissionBuilder.openAppSettings(activity);
                } else {
                    openSystemSettings(activity);
                }
            }
        },false);
    }
}
