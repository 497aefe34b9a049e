/*
 * Runs one runtime permission request through a headless fragment and reports only success or
 * failure to a ResultCallback. It follows the same path as CallbackPermissionFragment. newInstance
 * stores a free request code and the permission list in the arguments, and requestPermission
 * registers the callback and adds the fragment. onActivityCreated then asks the system, and
 * onRequestPermissionsResult reports, unregisters the callback and removes the fragment. Its
 * static map of codes is separate from the one in that class.
 */
package belvivo.sdk.permission;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import belvivo.sdk.permission.callback.ResultCallback;

/**
 * The type Permission fragment.
 */
public final class PermissionFragment extends Fragment {

    /**
     * Pending callbacks by request code, shared across instances; a code stays taken until its
     * result arrives.
     */
    private static final SparseArray<ResultCallback> callbacks=new SparseArray<>();

    /**
     * New instance permission fragment.
     *
     * @param activity    the activity
     * @param permissions the permissions
     * @return permission fragment
     */
    public static PermissionFragment newInstance(Activity activity, ArrayList<String> permissions) {

        PermissionFragment fragment;
        fragment = new PermissionFragment();
        Bundle bundle = new Bundle();

        int requestCode;
        // Retries random codes from 0 to 254 until one has no pending callback.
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
     * @param resultCallback the permission callback interface
     */
    public void requestPermission(Activity activity, ResultCallback resultCallback) {
        // A null callback is not stored, so the result handler finds nothing to report for this
        // code.
        if(resultCallback!=null){
            callbacks.put(getArguments().getInt("request_code"), resultCallback);
        }

        // Adding the fragment starts the request through onActivityCreated; each request has its
        // own fragment, which is added once.
        if (!isAdded()) {
            activity.getFragmentManager().beginTransaction().add(this, PermissionFragment.class.getName()).commitAllowingStateLoss();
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
        // Starts the system request once the fragment is attached after the add in
        // requestPermission.
        requestGroup();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ResultCallback resultCallback = callbacks.get(requestCode);
        if (resultCallback == null) {
            return;
        }

        List<String> grantedPermissions = PermissionUtils.getGrantedFromResult(permissions, grantResults);
        // Success only when the result is non-empty and every requested permission is granted; any
        // denial, or an empty result, is a failure.
        if (permissions.length > 0 && grantedPermissions.size() == permissions.length) {
            resultCallback.onSuccess();
        } else {
            resultCallback.onFail();
        }
        // onFinish follows either outcome and runs before the callback is unregistered.
        resultCallback.onFinish();
        callbacks.remove(requestCode);
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

}
