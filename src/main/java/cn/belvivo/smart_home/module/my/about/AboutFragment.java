/*
 * Shows the about screen: the app version, an emergency phone number to dial and a network
 * diagnosis entry. onCreateView inflates the layout, binds each view, then calls setupViews, which
 * fills in the text and makes the fragment the click listener for the back, call and diagnosis
 * views. onClick then branches on which view was tapped. The number on screen is also the number
 * dialed, so what the user sees and the dial target stay in step.
 */
package cn.belvivo.smart_home.module.my.about;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.diagnose.DiagnoseManager;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_home.R;

public class AboutFragment extends BaseSupportFragment<AboutBasePresenter>
        implements View.OnClickListener {

    FrameLayout backLayout;

    TextView titleView;

    TextView versionText;

    LinearLayout callEmergencyLayout;

    TextView phoneText;

    View netCheckView;

    /**
     * Requires onCreateView to have bound every view first; calling it earlier would dereference
     * null fields.
     */
    private void setupViews() {
        titleView.setText("关于");
        versionText.setText("v " + AppPreferences.getVersionName());
        backLayout.setOnClickListener(this);
        callEmergencyLayout.setOnClickListener(this);
        netCheckView.setOnClickListener(this);

        // With no stored number the emergency_call string is shown instead, and since onClick
        // dials the text of phoneText, that string is what gets dialed.
        String phone = AppPreferences.getEmergencyPhone();
        phoneText.setText(TextUtils.isEmpty(phone) ? getString(R.string.emergency_call) : phone);
    }

    @Override
    protected AboutBasePresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            getActivity().finish();
        } else if (v.getId() == R.id.about_btn_call_jinji) {
            getActivity().startActivity(IntentUtil.getDialIntent(phoneText.getText().toString().trim()));
        } else if (v == netCheckView) {

            // Joins socketHost and socketPort as host:port for the diagnosis run started on the
            // next line; the driver number is turned into a string by prefixing an empty string.
            DiagnoseManager.setSocketAddress(ServerConfig.socketHost+":"+ServerConfig.socketPort);
            DiagnoseManager.start(getActivity(), "" + DriverPrefs.getDriverNo(), DeviceUtil.getDeviceId(), 2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound from the inflated root before setupViews runs, because setupViews writes
        // to all of them.
        View view = inflater.inflate(R.layout.home_frag_about, container, false);
        titleView = view.findViewById(R.id.tv_common_title);
        backLayout = view.findViewById(R.id.layout_common_back);
        versionText = view.findViewById(R.id.home_tv_version);
        callEmergencyLayout = view.findViewById(R.id.about_btn_call_jinji);
        netCheckView = view.findViewById(R.id.net_check_item);
        phoneText = view.findViewById(R.id.tv_about_phone);

        setupViews();

        return view;
    }
}
