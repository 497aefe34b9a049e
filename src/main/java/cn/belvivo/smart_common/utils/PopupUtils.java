package cn.belvivo.smart_common.utils;

import android.app.Activity;

/**
 * Server message popup: a known-dialog, or with a dialogUrl a two-button dialog that opens it.
 */
public class PopupUtils {

    private PopupUtils() {
    }

    public static void show(Activity activity, String message, String dialogUrl) {
        ErrorDialogHelper.showDialog(activity, message, dialogUrl);
    }
}
