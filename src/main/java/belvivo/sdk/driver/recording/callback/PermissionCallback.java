/*
 * Receives the outcome of a recording-permission request, one method per outcome.
 */
package belvivo.sdk.driver.recording.callback;

public interface PermissionCallback {
    /**
     * 权限已经被开启
     */
    void onGranted();

    /**
     * 权限被拒绝
     */
    void onDenied();

    /**
     * 跳设置页
     */
    void onOpenSettings();
}
