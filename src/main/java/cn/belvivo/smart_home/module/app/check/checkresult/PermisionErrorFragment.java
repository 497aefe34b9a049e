/*
 * Shows which device permissions a check found off and lets the driver turn them on. The location
 * and network rows are set once from fields 1 and 2 of the CheckItem's ';'-separated results. The
 * camera and microphone rows are refreshed from the live permission state on each onResume,
 * through permissionViewMap, which updateResultViews builds during onCreateView. Tapping a row's
 * open view requests the runtime permission (camera, microphone), opens an H5 guide page keyed by
 * device brand (location, or a denied request), or offers system settings (network). Each
 * permission has two views: an "opened" one shown when on and an "open" one shown when off.
 */
package cn.belvivo.smart_home.module.app.check.checkresult;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.permission.PermissionRequest;
import belvivo.sdk.permission.PermissionUtils;
import belvivo.sdk.permission.callback.PermissionCallback;

import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.h5.H5Launcher;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.SettingsUtils;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

public class PermisionErrorFragment extends BaseFragment implements View.OnClickListener {

    TextView micOpenedView;
    TextView micOpenView;
    TextView netOpenedView;
    TextView netOpenView;
    TextView locationOpenedView;
    TextView locationOpenView;
    TextView cameraOpenedView;
    TextView cameraOpenView;

    CheckItem checkItem;
    private String[] permissionResults;
    private String permissionPageUrl;
    // 根据不同手机机型跳转至不同的权限页面
    // 2：其他   3：三星   4：OPPO  5：vivo  6：华为  7：小米

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.home_frg_permisionresult, null);
        micOpenedView = (TextView) rootView.findViewById(R.id.home_tv_micopened);
        micOpenView = (TextView) rootView.findViewById(R.id.home_tv_micopen);
        netOpenedView = (TextView) rootView.findViewById(R.id.home_tv_netopened);
        netOpenView = (TextView) rootView.findViewById(R.id.home_tv_netopen);
        locationOpenedView = (TextView) rootView.findViewById(R.id.home_tv_locationopened);
        locationOpenView = (TextView) rootView.findViewById(R.id.home_tv_locationopen);
        cameraOpenedView = (TextView) rootView.findViewById(R.id.home_tv_cameraopened);
        cameraOpenView = (TextView) rootView.findViewById(R.id.home_tv_cameraopen);


        updateResultViews();
        cameraOpenView.setOnClickListener(this);
        locationOpenView.setOnClickListener(this);
        micOpenView.setOnClickListener(this);
        netOpenView.setOnClickListener(this);

        return rootView;
    }

    /**
     * 获取设备品牌区分
     */
    private int getDeviceBrandCode() {
        String sys = Build.MODEL;
        if (sys.startsWith("SM")) {
            return 3;
        } else if (sys.contains("OPPO")) {
            return 4;
        } else if (sys.contains("vivo")) {
            return 5;
        } else if (sys.startsWith("MI") || sys.contains("Redmi")) {
            return 7;
        } else if (sys.contains("HUAWEI")) {
            return 6;
        } else {
            return 2;
        }
    }

    @Override
    public void onResume() {
        // Re-reads camera and microphone permissions on every resume, so a grant made in settings
        // or the guide page shows when the driver returns. This relies on permissionViewMap having
        // been built in onCreateView.
        super.onResume();
        updatePermissionState(Manifest.permission.CAMERA);
        updatePermissionState(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void updateResultViews() {
        // Needs a serialized CheckItem argument under "checkitem" whose results are non-null,
        // because split is called on them directly.
        checkItem = (CheckItem) getArguments().getSerializable("checkitem");
        // Built once here and reused by the location row and by every denied permission request.
        permissionPageUrl = "/taxi-driver/permission?sys=" + getDeviceBrandCode();
        permissionResults = checkItem.getResults().split(";");
        // Only positions 1 (location) and 2 (network) are read; position 0 and anything after 2
        // are ignored. Any value other than the exact string "true" counts as off, so
        // "x;true;false" shows location as opened and network as openable.
        for (int i = 0; i < permissionResults.length; i++) {
            switch (i) {
                case 1:
                    if (permissionResults[i].equals("true")) {
                        locationOpenedView.setVisibility(View.VISIBLE);
                        locationOpenView.setVisibility(View.GONE);
                    } else {
                        locationOpenedView.setVisibility(View.GONE);
                        locationOpenView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (permissionResults[i].equals("true")) {
                        netOpenedView.setVisibility(View.VISIBLE);
                        netOpenView.setVisibility(View.GONE);
                    } else {
                        netOpenedView.setVisibility(View.GONE);
                        netOpenView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        // Built after the views are bound, so the map holds the real camera and microphone views.
        initPermissionViewMap();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_tv_cameraopen) {
            requestPermission(Manifest.permission.CAMERA);
        } else if (v.getId() == R.id.home_tv_locationopen) {
            // Location is not requested at runtime; the driver is sent to the brand-specific guide
            // page instead.
            H5Launcher.open(false, true, permissionPageUrl);
        } else if (v.getId() == R.id.home_tv_netopen) {
            // Network has no runtime request, so the dialog's confirm button opens system settings
            // and cancel only closes the dialog.
            DialogUtils.showDialog(getActivity(), "网络权限已关闭，请前往设置开启权限", null, "取消", "设置", true, true, new DialogUtils.DialogCallback() {
                @Override
                public void onConfirm() {
                    SettingsUtils.openSettings(getActivity());
                }

                @Override
                public void onCancel() {
                    super.onCancel();
                }
            }, true);
        } else if (v.getId() == R.id.home_tv_micopen) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
        }
    }

    /**
     * Keys are permission names, and each value is {open view, opened view}, the order
     * updatePermissionState relies on.
     */
    private HashMap<String, View[]> permissionViewMap;

    private void initPermissionViewMap() {
        permissionViewMap = new HashMap<>();

        permissionViewMap.put(Manifest.permission.CAMERA, new View[]{cameraOpenView, cameraOpenedView});
        permissionViewMap.put(Manifest.permission.RECORD_AUDIO, new View[]{micOpenView, micOpenedView});
    }

    private void updatePermissionState(String permission) {
        View[] views = permissionViewMap.get(permission);
        // Permissions not in the map, meaning anything but camera and microphone, are ignored
        // silently.
        if (views == null || views.length < 2) {
            return; // no view found
        }
        View viewOpen = views[0];
        View viewOpened = views[1];
        if (viewOpen == null || viewOpened == null) {
            return; // no view found
        }

        // Exactly one of the pair is visible afterwards: "opened" when the permission is on,
        // "open" when it is off.
        boolean hasPermission = PermissionUtils.hasPermission(getActivity(), permission);
        if (hasPermission) {
            viewOpened.setVisibility(View.VISIBLE);
            viewOpen.setVisibility(View.GONE);
        } else {
            viewOpened.setVisibility(View.GONE);
            viewOpen.setVisibility(View.VISIBLE);
        }
    }

    private void requestPermission(final String permission) {
        // A grant refreshes only this permission's row. A denial opens the guide page so the
        // driver can enable the permission by hand, and onResume refreshes the row on return.
        PermissionRequest.with(getActivity()).permission(permission).request(new PermissionCallback() {
            @Override
            public void onSuccess() {
                updatePermissionState(permission);
            }

            @Override
            public void onFail() {
                super.onFail();
                H5Launcher.open(false, true, permissionPageUrl);
            }
        });
    }
}
