/*
 * Subclasses must implement onConfirm; cancel does nothing unless overridden.
 */
package belvivo.sdk.permission.callback;

/**
 * 权限说明弹窗的按钮：确认（onConfirm）或取消（cancel）
 */
public abstract class ExplainDialogCallback {

    public abstract void onConfirm();

    public void cancel() {
    }
}
