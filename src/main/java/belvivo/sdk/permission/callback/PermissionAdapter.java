/*
 * Lets listeners implement only the grant result: the check and denial callbacks from
 * PermissionListener default to doing nothing.
 */
package belvivo.sdk.permission.callback;

import java.util.List;

public abstract class PermissionAdapter implements PermissionListener {

    @Override
    public void needCheckPermission(){
    }

    @Override
    public abstract void hasPermission(List<String> permissions, boolean hasPermissionAll);

    @Override
    public void noPermission(List<String> permissions, boolean doNotAskAgain) {

    }
}
