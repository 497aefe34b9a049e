/*
 * Runs one runtime permission request through a headless fragment and reports the outcome to a
 * PermissionListener. newInstance picks a free request code and stores it, with the permission
 * list, in the arguments. requestPermission registers the listener under that code in a static map
 * and adds the fragment, whose onActivityCreated then asks the system. The system result comes
 * back to onRequestPermissionsResult. That method looks up the listener by code, splits the result
 * into granted and denied lists and reports them, then drops the listener and removes the
 * fragment.
 */
package belvivo.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import belvivo.sdk.permission.callback.PermissionListener;

/**
 * The type Permission fragment.
 */
public final class CallbackPermissionFragment extends Fragment {

    /**
     * Listeners keyed by request code. The map is shared by every instance, so a code that is
     * still pending is not reused. An entry lives from requestPermission until its result arrives.
     */
    private static final SparseArray<PermissionListener> callbacks=new SparseArray<>();

    /**
     * New instance permission fragment.
     *
     * @param activity    the activity
     * @param permissions the permissions
     * @return permission fragment
     */
    public static CallbackPermissionFragment newInstance(Activity activity, ArrayList<String> permissions) {

        CallbackPermissionFragment fragment;
        fragment = new CallbackPermissionFragment();
        Bundle bundle = new Bundle();

        int requestCode;
        // Draws codes in 0 to 254 until one has no pending listener; for example, if 17 is drawn
        // while a request with 17 is still open, it draws again.
        while (true) {
            requestCode = new Random().nextInt(255);
            if(callbacks.get(requestCode)==null){
                break;
            }
        }
        bundle.putInt("request_code", requestCode);
        bundle.putStringArrayList("permission_group", permissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Request.
     *
     * @param activity                    the activity
     * @param permissionRequestInterfaces the permission callback interface
     */
    public  void requestPermission(Activity activity, PermissionListener permissionRequestInterfaces) {
        callbacks.put(getArguments().getInt("request_code"),permissionRequestInterfaces);
        // Adds this fragment unless it is already added; each request has its own fragment. The
        // state-loss commit lets this run after the activity has saved its state.
        if (!isAdded()) {
            activity.getFragmentManager().beginTransaction().add(this, CallbackPermissionFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Request group.
     */
    public void requestGroup() {
        if (PermissionUtils.isMarshmallowOrLater()) {
            ArrayList<String> permissions = getArguments().getStringArrayList("permission_group");
            requestPermissions(permissions.toArray(new String[permissions.size() - 1]), getArguments().getInt("request_code"));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the fragment is attached to a created activity, so the system request starts
        // right after the add in requestPermission.
        requestGroup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionListener permissionRequestInterfaces = callbacks.get(requestCode);
        if (permissionRequestInterfaces == null) {
            return;
        }

        List<String> grantedPermissions = PermissionUtils.getGrantedFromResult(permissions, grantResults);
        // Full success needs a non-empty result with every entry granted. An empty result falls to
        // the denied branch with empty lists, giving noPermission([], false).
        if (permissions.length > 0 && grantedPermissions.size() == permissions.length) {
            permissionRequestInterfaces.hasPermission(grantedPermissions, true);
        } else {
            List<String> deniedPermissions = PermissionUtils.getDeniedFromResult(permissions, grantResults);
            // True when any denied permission is denied with no rationale to show; the listener
            // gets this as its second argument.
            boolean doNotAskAgain = PermissionUtils.hasDeniedPermission(getActivity(), deniedPermissions);
            permissionRequestInterfaces.noPermission(deniedPermissions, doNotAskAgain);
            // A partial grant reports the denials first, then the granted ones with false. For
            // example, CAMERA granted and RECORD_AUDIO denied gives noPermission([RECORD_AUDIO],
            // ...) and then hasPermission([CAMERA], false).
            if (!grantedPermissions.isEmpty()) {
                permissionRequestInterfaces.hasPermission(grantedPermissions, false);
            }
        }
        // Frees the code for new requests and detaches this single-use fragment.
        callbacks.remove(requestCode);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

}
