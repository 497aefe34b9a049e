/*
 * Shows which permissions are on or off after a permission check and lets the user turn them on.
 * onCreateView binds each permission's "open" button and "opened" label. showPermissionStatus then
 * sets location and network from the CheckItem results string and builds the map used for camera
 * and microphone. Taps request camera or microphone at runtime, open the permission route for
 * location, or offer system settings for network. onResume and each granted request re-read the
 * real camera and microphone grant state.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import common.mvp.base.presenter.BasePresenter2;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.router.Router;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.LocationPermissionHelper;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

public class PermissionResultFragment extends BaseSupportFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Camera and microphone go through a runtime request, location goes straight to the
        // permission route, and network goes through a confirm dialog.
        if (v.getId() == R.id.home_tv_cameraopen) {
            requestPermission(Manifest.permission.CAMERA);
        } else if (v.getId() == R.id.home_tv_locationopen) {
            Router.navigateTo(settingsRoute);
        } else if (v.getId() == R.id.home_tv_netopen) {
            // The left button keeps only the default dismissal; the right button opens the system
            // settings.
            DialogUtils.showTwoButtonDialog(getActivity(),"网络权限已关闭，请前往设置开启权限", null, "取消", "设置", true, true, new DialogUtils.TwoButtonListener() {
                @Override
                public void onLeftClick() {
                    super.onLeftClick();
                }

                @Override
                public void onRightClick() {
                    LocationPermissionHelper.openSystemSettings(getActivity());
                }
            },true);
        } else if (v.getId() == R.id.home_tv_micopen) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
        }
    }


    /**
     * On failure the user is sent to settingsRoute to grant the permission by hand. On success
     * only the requested permission's pair is refreshed. settingsRoute is set in onCreateView, so
     * it exists before any tap.
     */
    private void requestPermission(final String permisson) {
        ExplainRequest request = ExplainRequest.with(getActivity());
        request.setPermission(permisson);
        request.request(new ResultCallbackAdapter() {
            @Override
            public void onFail() {
                super.onFail();
                Router.navigateTo(settingsRoute);
            }

            @Override
            public void onSuccess() {
                refreshPermissionState(permisson);
            }
        });
    }

    /**
     * Each permission has an "open" button and an "opened" label, and the code keeps exactly one
     * of each pair visible.
     */
    TextView micOpenedText;
    TextView micOpenText;
    TextView netOpenedText;
    TextView netOpenText;
    TextView locationOpenedText;
    TextView locationOpenText;
    TextView cameraOpenedText;
    TextView cameraOpenText;
    CheckItem checkItem;
    private String[] results;
    private String settingsRoute;

    /**
     * Maps a permission to {open button, opened label}. Only camera and microphone are entered.
     */
    private HashMap<String, View[]> permissionViews;

    /**
     * These values are sent as the sys parameter of settingsRoute.
     */
    private static final int NORMAL = 2;
    private static final int SAMSUNG = 3;
    private static final int OPPO = 4;
    private static final int VIVO = 5;
    private static final int HUAWEI = 6;
    private static final int XIAOMI = 7;

    /**
     * Checks Build.MODEL in order and the first match wins, case-sensitively. For example
     * "SM-G9910" gives 3, "Redmi Note 9" gives 7, and a model matching nothing gives 2.
     */
    private int detectRomType() {
        String model = Build.MODEL;
        if (model.startsWith("SM")) {
            return SAMSUNG;
        } else if (model.contains("OPPO")) {
            return OPPO;
        } else if (model.contains("vivo")) {
            return VIVO;
        } else if (model.startsWith("MI") || model.contains("Redmi")) {
            return XIAOMI;
        } else if (model.contains("HUAWEI")) {
            return HUAWEI;
        } else {
            return NORMAL;
        }
    }


    @Override
    protected BasePresenter2 createPresenter() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_permisionresult, null);
        micOpenedText = view.findViewById(R.id.home_tv_micopened);
        micOpenText = view.findViewById(R.id.home_tv_micopen);
        netOpenedText = view.findViewById(R.id.home_tv_netopened);
        netOpenText = view.findViewById(R.id.home_tv_netopen);
        locationOpenedText = view.findViewById(R.id.home_tv_locationopened);
        locationOpenText = view.findViewById(R.id.home_tv_locationopen);
        cameraOpenedText = view.findViewById(R.id.home_tv_cameraopened);
        cameraOpenText = view.findViewById(R.id.home_tv_cameraopen);
        // Must run after every view is bound, because it sets their visibility and stores them in
        // permissionViews.
        showPermissionStatus();
        cameraOpenText.setOnClickListener(this);
        locationOpenText.setOnClickListener(this);
        micOpenText.setOnClickListener(this);
        netOpenText.setOnClickListener(this);

        return view;
    }

    private void showPermissionStatus() {
        // Needs a "checkitem" argument whose results string is non-null.
        checkItem = (CheckItem) getArguments().getSerializable("checkitem");
        // For example, a model containing "OPPO" gives the route ending "?sys=4".
        settingsRoute = "/taxi-driver/permission?sys=" + detectRomType();
        results = checkItem.getResults().split(";");
        // index 1 holds the location state, index 2 the network state
        for (int i = 0; i < results.length; i++) {
            switch (i) {
                case 0:
                    break;
                case 1:
                    if (results[i].equals("true")) {
                        locationOpenedText.setVisibility(View.VISIBLE);
                        locationOpenText.setVisibility(View.GONE);
                    } else {
                        locationOpenedText.setVisibility(View.GONE);
                        locationOpenText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (results[i].equals("true")) {
                        netOpenedText.setVisibility(View.VISIBLE);
                        netOpenText.setVisibility(View.GONE);
                    } else {
                        netOpenedText.setVisibility(View.GONE);
                        netOpenText.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
        initPermissionViews();
    }

    private void initPermissionViews() {
        permissionViews = new HashMap<>();
        // The array order is fixed as {open, opened}, because refreshPermissionState reads index 0
        // as the button and index 1 as the label.
        permissionViews.put(Manifest.permission.CAMERA, new View[]{cameraOpenText, cameraOpenedText});
        permissionViews.put(Manifest.permission.RECORD_AUDIO, new View[]{micOpenText, micOpenedText});
    }

    /**
     * 刷新权限状态
     */
    private void refreshPermissionState(String permission) {
        // Permissions missing from the map, such as location and network, are ignored, so their
        // state comes only from the results string.
        View[] views = permissionViews.get(permission);
        if (views != null && views.length >= 2) {
            View openView = views[0];
            View openedView = views[1];
            if (openView == null || openedView == null) {
                return;
            }
            if (PermissionBuilder.hasPermissions(getActivity(), permission)) {
                openedView.setVisibility(View.VISIBLE);
                openView.setVisibility(View.GONE);
            } else {
                openedView.setVisibility(View.GONE);
                openView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checks on each return to the screen, for example after the user has granted a
        // permission in settings. onCreateView has already built the map by then.
        refreshPermissionState(Manifest.permission.CAMERA);
        refreshPermissionState(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
