/*
 * Collects permission names and requests them through a CallbackPermissionFragment, reporting to a
 * PermissionListener. Static helpers check whether a set of permissions is granted and open the
 * app settings. A builder is used once. request and requestLegacy run the same checks and ask the
 * system only when some permission is denied. Both then clear the activity, so a second call with
 * permissions throws.
 */
package belvivo.sdk.permission;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belvivo.sdk.permission.callback.PermissionListener;

/**
 * The type Permission builder.
 */
public final class PermissionBuilder {

    /**
     * Duplicates are kept, and the whole list, not only the denied part, is passed to the
     * fragment.
     */
    private List<String> permissions = new ArrayList<>();
    private Activity     activity;

    private PermissionBuilder(Activity activity) {
        this.activity=activity;
    }

    public static void openAppSettings(Context context){
        PermissionSettings.openSettings(context,false,true);
    }

    /**
     * 判断权限是否全部允许
     *
     * @param context     the context
     * @param permissions the permissions
     * @return the boolean
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        ArrayList<String> deniedPermissions=PermissionUtils.findDeniedPermissions(context, Arrays.asList(permissions));
        // Null means the device is below API 23 or nothing was denied, so both cases count as all
        // granted.
        return deniedPermissions==null||deniedPermissions.size()==0;
    }

    /**
     * With permission builder.
     *
     * @param activity the activity
     * @return the permission builder
     */
    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    /**
     * Add permissions permission builder.
     *
     * @param permissions the permissions
     * @return the permission builder
     */
    public PermissionBuilder addPermissions(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    /**
     * Add permission permission builder.
     *
     * @param permissions the permissions
     * @return the permission builder
     */
    public PermissionBuilder addPermission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Request.
     *
     * @param permissionRequestInterfaces the permission callback interface
     */
    @Deprecated
    public void request(PermissionListener permissionRequestInterfaces) {
        // An empty list returns before the activity and listener checks, so the listener is never
        // called.
        if(permissions==null||permissions.size()==0){
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("The activity is empty");
        }
        if (permissionRequestInterfaces == null) {
            throw new IllegalArgumentException("The permission request callback interface must be implemented");
        }
        // Below API 23 the listener is told to check permissions itself through
        // needCheckPermission; requestLegacy instead reports them all as granted.
        if (!PermissionUtils.isMarshmallowOrLater()) {
            permissionRequestInterfaces.needCheckPermission();
            return;
        }
        // Throws a RuntimeException when the app targets an SDK below 23.
        PermissionUtils.checkTargetSdk(activity, permissions);
        ArrayList<String> deniedPermissions = PermissionUtils.findDeniedPermissions(activity, permissions);
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            // When every permission is already granted, the listener is told at once with true and
            // no fragment is used.
            permissionRequestInterfaces.hasPermission(permissions, true);
        } else {
            // Throws ManifestRegisterException when the manifest lists no permissions or lacks any
            // requested one.
            PermissionUtils.checkManifestRegistered(activity, permissions);
            CallbackPermissionFragment permissionFragment = CallbackPermissionFragment.newInstance(activity, new ArrayList<>(permissions));
            //use the fragment to request permission, callback will be invoked The fragment
            permissionFragment.requestPermission(activity, permissionRequestInterfaces);
        }

        // Clears the activity so the builder cannot start another request; a later call with
        // permissions throws IllegalArgumentException.
        activity = null;
    }

    @Deprecated
    public void requestLegacy(PermissionListener permissionRequestInterfaces) {
        if(permissions==null||permissions.size()==0){
            return;
        }

        if (activity == null) {
            throw new IllegalArgumentException("The activity is empty");
        }
        if (permissionRequestInterfaces == null) {
            throw new IllegalArgumentException("The permission request callback interface must be implemented");
        }
        if (!PermissionUtils.isMarshmallowOrLater()) {
            // Legacy behavior below API 23: every permission is treated as granted and reported
            // with true.
            permissionRequestInterfaces.hasPermission(permissions, true);
            return;
        }
        PermissionUtils.checkTargetSdk(activity, permissions);
        ArrayList<String> deniedPermissions = PermissionUtils.findDeniedPermissions(activity, permissions);
        if (deniedPermissions == null || deniedPermissions.size() == 0) {
            permissionRequestInterfaces.hasPermission(permissions, true);
        } else {
            PermissionUtils.checkManifestRegistered(activity, permissions);
            CallbackPermissionFragment permissionFragment = CallbackPermissionFragment.newInstance(activity, new ArrayList<>(permissions));
            //use the fragment to request permission, callback will be invoked The fragment
            permissionFragment.requestPermission(activity, permissionRequestInterfaces);
        }

        // Same single-use reset as in request.
        activity = null;
    }

}
