package belvivo.sdk.permission.callback;

import java.util.List;

/**
 * Callers receive the permission outcome here; extend PermissionAdapter to implement only
 * hasPermission.
 */
public interface PermissionListener {

    void needCheckPermission();

    /**
     * 返回授权结果
     *
     * @param permissions 申请权限集合
     * @param hasPermissionAll 是否授权成功
     */
    void hasPermission(List<String> permissions, boolean hasPermissionAll);

    /**
     * 未授权的权限
     *
     * @param permissions 申请权限集合
     * @param doNotAskAgain 是否有权限被选了“不再询问”
     */
    void noPermission(List<String> permissions, boolean doNotAskAgain);
}
