/*
 * Single-method hook through which the app builds the explain dialog for an activity and its text.
 */
package belvivo.sdk.permission.config;

import android.app.Activity;
import android.app.Dialog;

import belvivo.sdk.permission.callback.ExplainDialogCallback;

/**
 * 由应用提供的权限说明弹窗：explain 为说明文字，按钮回调 callback；返回已显示的弹窗（或 null）
 */
public interface ExplainDialogFactory {
    Dialog createDialog(Activity activity, String explain, ExplainDialogCallback callback);
}
