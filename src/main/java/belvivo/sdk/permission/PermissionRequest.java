/*
 * Fluent builder that only stores an activity and one permission, then hands both to
 * ExplainRequest, which performs the actual request.
 */
package belvivo.sdk.permission;

import android.app.Activity;

import belvivo.sdk.permission.callback.PermissionCallback;

/**
 * 申请一个权限（带说明弹窗，见 ExplainRequest）：PermissionRequest.with(activity).permission(p).request(cb)
 */
public final class PermissionRequest {

    private final Activity activity;
    /**
     * Null until permission() is called; request() passes it on as is, so calling request() first
     * forwards null.
     */
    private String permission;

    private PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest permission(String permission) {
        this.permission = permission;
        return this;
    }

    public void request(PermissionCallback callback) {
        ExplainRequest.with(activity).setPermission(permission).request(callback);
    }
}
