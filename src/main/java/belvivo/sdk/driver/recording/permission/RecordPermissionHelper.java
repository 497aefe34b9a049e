/*
 * Checks and requests the microphone permission for recording. hasRecordPermission checks
 * RECORD_AUDIO at runtime on API 23 and later and treats it as granted below that.
 * requestRecordPermission asks through PermissionBuilder. When permission is denied, it shows a
 * dialog that lets the user open the app settings or cancel. dialogRef tracks one such dialog, and
 * the previous one is dismissed before a new one is shown.
 */
package belvivo.sdk.driver.recording.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import belvivo.sdk.driver.recording.RecordingManager;
import belvivo.sdk.driver.recording.callback.ConfirmCallback;
import belvivo.sdk.driver.recording.callback.DialogFactory;
import belvivo.sdk.driver.recording.callback.PermissionCallback;
import belvivo.sdk.driver.recording.dialog.RecordDialog;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 录音权限辅助类
 */
public class RecordPermissionHelper {

    /**
     * Held weakly so the dialog and its activity can be collected; it is cleared when the tracked
     * dialog is dismissed.
     */
    private static WeakReference<Dialog> dialogRef;

    public static boolean hasRecordPermission(Context context) {
        // A null context counts as no permission.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        } else {
            return true;
        }
    }

    public static void requestRecordPermission(final Activity activity, final PermissionCallback callback) {
        final PermissionBuilder builder = PermissionBuilder.with(activity);
        builder.addPermission(Manifest.permission.RECORD_AUDIO);
        builder.request(new PermissionAdapter() {
            // onGranted is called here without looking at hasPermissionAll.
            @Override
            public void hasPermission(List<String> permissions, boolean hasPermissionAll) {
                if (callback != null) {
                    callback.onGranted();
                }
            }

            // This case is also passed to the caller as granted.
            @Override
            public void needCheckPermission() {
                super.needCheckPermission();
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void noPermission(List<String> permissions, boolean doNotAskAgain) {
                super.noPermission(permissions, doNotAskAgain);
                // A dialog factory from the host config, if set, replaces the default
                // RecordDialog.
                DialogFactory f = RecordingManager.getInstance().getConfig().getDialogFactory();
                ConfirmCallback confirmCallback = new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming notifies the caller first, then opens the app settings screen
                        // where the user can grant the permission.
                        if (callback != null) {
                            callback.onOpenSettings();
                        }
                        PermissionBuilder.openAppSettings(activity);
                    }

                    @Override
                    public void cancel() {
                        if (callback != null) {
                            callback.onDenied();
                        }
                    }
                };

                // An earlier dialog that is still alive is dismissed, so repeated denials do not
                // stack dialogs.
                Dialog lastDialog = dialogRef == null ? null : dialogRef.get();
                if (lastDialog != null) {
                    lastDialog.dismiss();
                    dialogRef = null;
                }

                Dialog d;
                if (f == null) {
                    d = new RecordDialog(activity, confirmCallback);
                } else {
                    d = f.createDialog(activity, confirmCallback);
                }
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // If this runs after a newer dialog has been stored and shown, isShowing
                        // is true, so the reference to that newer dialog is kept.
                        if (dialogRef != null && dialogRef.get() != null) {
                            if (dialogRef.get().isShowing()) {
                                return;
                            }
                            dialogRef = null;
                        }
                    }
                });
                // 保存当前弹框
                dialogRef = new WeakReference<>(d);
                d.show();
            }
        });
    }

    /**
     * 同 requestRecordPermission
     */
    public static void request(Activity activity, PermissionCallback callback) {
        requestRecordPermission(activity, callback);
    }
}
