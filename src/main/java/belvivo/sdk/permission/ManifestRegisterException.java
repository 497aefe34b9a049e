/*
 * Unchecked exception that keeps the missing permission; its message text depends on whether that
 * permission is null.
 */
package belvivo.sdk.permission;

/**
 * 申请的权限没有在 AndroidManifest 中声明（permission 为 null 表示清单里没有声明任何权限或读取失败）
 */
public class ManifestRegisterException extends RuntimeException {

    private final String permission;

    public ManifestRegisterException(String permission) {
        super(permission == null ? "No permissions are registered in the manifest file"
                : permission + ": Permissions are not registered in the manifest file");
        this.permission = permission;
    }

    public String getPermission() {
        return permission;
    }
}
