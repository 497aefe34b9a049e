package belvivo.sdk.permission.callback;

/**
 * PermissionRequest 的结果：onSuccess 必须实现，onFail / onFinish 默认不做事
 */
public abstract class PermissionCallback extends ResultCallbackAdapter {
}
