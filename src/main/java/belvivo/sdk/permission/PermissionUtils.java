package belvivo.sdk.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The type Permission utils.
 */
public final class PermissionUtils {

    /**
     * Whether the permission is granted (always true below API 23).
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return !isMarshmallowOrLater() || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Has always denied permission boolean.
     *
     * @param activity    the activity
     * @param permissions the permissions
     * @return the boolean
     */
    static boolean hasDeniedPermission(Activity activity, List<String> permissions) {
        // Stops at the first permission that can no longer be requested and returns true; an empty
        // list gives false.
        for (String permission : permissions) {
            if (isPermissionDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check manifest registered.
     *
     * @param context     the context
     * @param permissions the permissions
     */
    static void checkManifestRegistered(Activity context, List<String> permissions) {

        // A null or empty list means the manifest declares nothing or the lookup failed. Both
        // throw with no permission name.
        List<String> requestedPermissions = getRequestedPermissions(context);
        if (requestedPermissions == null||requestedPermissions.size()==0) {
            throw new ManifestRegisterException(null);
        }
        // Throws on the first requested permission that the manifest does not declare.
        for (String permission : permissions) {
            if (!requestedPermissions.contains(permission)) {
                throw new ManifestRegisterException(permission);
            }
        }

    }

    /**
     * Is permission denied boolean.
     *
     * @param activity   the activity
     * @param permission the permission
     * @return the boolean
     */
    static boolean isPermissionDenied(Activity activity, String permission) {
        // Denied with no rationale to show means the system will not prompt again. This is always
        // false below API 23.
        return isMarshmallowOrLater() && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED && !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * Check target sdk.
     *
     * @param context     the context
     * @param permissions the permissions
     */
    static void checkTargetSdk(Context context, List<String> permissions) {
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Below target 23 the runtime model does not apply, so requesting is treated as a setup
        // error.
        if (targetSdkVersion < 23) {
            throw new RuntimeException("The targetSdkVersion SDK must be 23 or more");
        }
    }

    /**
     * Find denied permissions array list.
     *
     * @param context     the context
     * @param permissions the permissions
     * @return the array list
     */
    static ArrayList<String> findDeniedPermissions(Context context, List<String> permissions) {
        // Returns null below API 23, and also when nothing is denied. Callers must treat null and
        // empty alike.
        if (!isMarshmallowOrLater()) {
            return null;
        }

        ArrayList<String> deniedPermissions = null;
        for (String permission : permissions) {
            // The list is created only when the first denied permission is found.
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                if (deniedPermissions == null) {
                    deniedPermissions = new ArrayList<>();
                }
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions;
    }

    /**
     * Gets denied from result.
     *
     * @param permissions the permissions
     * @param grantResults the grant results
     * @return the denied from result
     */
    static List<String> getDeniedFromResult(String[] permissions, int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // Walks grantResults by index, pairing each entry with the permission at the same
        // position.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        return deniedPermissions;
    }

    /**
     * Gets requested permissions.
     *
     * @param context the context
     * @return the requested permissions
     */
    static List<String> getRequestedPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // When the manifest declares no permissions, the array is null. Arrays.asList then
            // throws, and the catch returns null.
            return Arrays.asList(packageInfo.requestedPermissions);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gets granted from result.
     *
     * @param permissions  the permissions
     * @param grantResults the grant results
     * @return the granted from result
     */
    static List<String> getGrantedFromResult(String[] permissions, int[] grantResults) {
        List<String> grantedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            // Results neither PERMISSION_GRANTED nor PERMISSION_DENIED count as neither granted
            // nor denied.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedPermissions.add(permissions[i]);
            }
        }
        return grantedPermissions;
    }

    /**
     * Is marshmallow or later boolean.
     *
     * @return the boolean
     */
    static boolean isMarshmallowOrLater() {
        // API 23 is the first level with runtime permissions.
        return Build.VERSION.SDK_INT >= 23;
    }
}
