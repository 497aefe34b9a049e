/*
 * Requests one runtime permission, with explanation dialogs built by configured factories around
 * the request. request first dismisses any dialogs still open. It answers at once when the
 * permission is empty, the target SDK is below 23 or the permission is already granted; otherwise
 * it calls showExplain. showExplain uses ExplainStore.needExplain to choose the dialog: a settings
 * dialog when it is true, and a re-request dialog when it is false. The re-request dialog marks
 * the permission in ExplainStore once it is created. Outcomes reach the callback as onSuccess or
 * onFail, followed by onFinish.
 */
package belvivo.sdk.permission;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import belvivo.sdk.permission.callback.ExplainDialogCallback;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.permission.config.ExplainDialogFactory;
import belvivo.sdk.permission.config.ExplainStore;
import belvivo.sdk.permission.config.PermissionConfig;
import belvivo.sdk.permission.model.ExplainInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ExplainRequest {

    private String permission;
    private Activity activity;
    private Dialog firstDialog;
    private String firstExplain;
    private Dialog secondDialog;
    private String secondExplain;

    /**
     * Consulted only on the settings-dialog branch; when false, that branch fails at once without
     * building a dialog.
     */
    private boolean enabled;


    private ExplainRequest(Activity activity) {
        this.activity = activity;
        this.enabled = true;
    }

    /**
     * Selects the branch in showExplain: true chooses the settings dialog and false the re-request
     * dialog.
     */
    private boolean shouldShowExplain() {
        return ExplainStore.needExplain(activity, permission);
    }

    /**
     * Looks up the texts for the current permission in the shared config. Returns null when no map
     * is configured or the map has no entry for the permission.
     */
    private ExplainInfo getExplainInfo() {
        PermissionConfig config = PermissionConfig.getInstance(activity);
        HashMap<String, ExplainInfo> explainInfos = config.getExplainInfos();
        ExplainInfo info = null;
        if (explainInfos != null) {
            info = explainInfos.get(permission);
        }
        return info;
    }

    private void showExplain(final ArrayList<String> permissions, final ResultCallbackAdapter callback) {
        if (shouldShowExplain()) {
            if (!enabled) {
                if (callback != null) {
                    callback.onFail();
                    callback.onFinish();
                }
                return;
            }

            ExplainDialogFactory neverAskCallback = PermissionConfig.getInstance(activity).getNeverAskCallback();
            if (neverAskCallback == null) {
                return;
            }

            // Text set through setSecondExplain wins; the config is consulted only when that text
            // is null or empty.
            if (TextUtils.isEmpty(secondExplain)) {
                ExplainInfo info = getExplainInfo();
                secondExplain = info != null ? info.getSecondExplainInfo() : null;
            }

            // A dialog that is already visible is left in place rather than stacked with a new
            // one.
            if (secondDialog != null && secondDialog.isShowing()) {
                return;
            }

            secondDialog = neverAskCallback.createDialog(activity, secondExplain, new ExplainDialogCallback() {

                @Override
                public void onConfirm() {
                    // Confirm opens the settings screen and still reports the request as failed,
                    // with onFail and then onFinish.
                    PermissionSettings.openSettings(activity,true,false);
                    if (secondDialog != null) {
                        secondDialog.dismiss();
                    }

                    if (callback != null) {
                        callback.onFail();
                        callback.onFinish();
                    }
                }

                @Override
                public void cancel() {
                    super.cancel();
                    if (secondDialog != null) {
                        secondDialog.dismiss();
                    }

                    if (callback != null) {
                        callback.onFail();
                        callback.onFinish();
                    }
                }
            });

            if (secondDialog != null) {
                // Back presses and outside touches do not dismiss it, so it ends only through the
                // confirm or cancel callbacks.
                secondDialog.setCancelable(false);
            }

        } else {
            ExplainDialogFactory deniedCallback = PermissionConfig.getInstance(activity).getDeniedCallback();
            if (deniedCallback != null) {
                // Text from setFirstExplain wins over the config entry, as with the second text.
                if (TextUtils.isEmpty(firstExplain)) {
                    ExplainInfo info = getExplainInfo();
                    firstExplain = info != null ? info.getFirstExplainInfo() : null;
                }

                if (firstDialog != null && firstDialog.isShowing()) {
                    return;
                }

                firstDialog = deniedCallback.createDialog(activity, firstExplain, new ExplainDialogCallback() {

                    @Override
                    public void onConfirm() {
                        // Confirm hands the callback to a new PermissionFragment, which calls
                        // onSuccess or onFail and then onFinish once the system answers.
                        PermissionFragment.newInstance(activity, permissions).requestPermission(activity, callback);

                        if (firstDialog != null) {
                            firstDialog.dismiss();
                        }
                    }

                    @Override
                    public void cancel() {
                        super.cancel();
                        if (firstDialog != null) {
                            firstDialog.dismiss();
                        }

                        if (callback != null) {
                            callback.onFail();
                            callback.onFinish();
                        }
                    }
                });

                if (firstDialog != null) {
                    firstDialog.setCancelable(false);
                }

                // Recorded as soon as the dialog is created, before the user has answered it.
                ExplainStore.markExplained(activity, permission);
            }
        }

    }

    public static ExplainRequest with(Activity activity) {
        return new ExplainRequest(activity);
    }

    public ExplainRequest setFirstExplain(String firstExplain) {
        this.firstExplain = firstExplain;
        return this;
    }

    public ExplainRequest setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ExplainRequest setPermission(String permission) {
        this.permission = permission;
        return this;
    }

    public void request(final ResultCallbackAdapter callback) {
        // With no activity nothing happens, and the callback is not called.
        if (activity == null) {
            return;
        }

        // Dismisses dialogs left over from an earlier request on this same object before starting
        // again.
        if (firstDialog != null) {
            firstDialog.dismiss();
        }

        if (secondDialog != null) {
            secondDialog.dismiss();
        }

        if (TextUtils.isEmpty(permission)) {
            if (callback != null) {
                callback.onFail();
                callback.onFinish();
            }
            return;
        }

        int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        // Apps targeting below 23 receive their permissions at install time, so the request
        // succeeds without a check.
        if (targetSdkVersion < 23) {
            if (callback != null) {
                callback.onSuccess();
                callback.onFinish();
            }
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(permission);
        // Null when the device is below API 23 or when nothing is denied; both cases count as
        // granted.
        ArrayList<String> deniedPermissions = PermissionUtils.findDeniedPermissions(activity, permissions);
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            if (callback != null) {
                callback.onSuccess();
                callback.onFinish();
            }
        } else {
            showExplain(permissions, callback);
        }

    }

    public ExplainRequest setSecondExplain(String secondExplain) {
        this.secondExplain = secondExplain;
        return this;
    }
}
