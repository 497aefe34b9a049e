/*
 * Shows the navigation voice settings screen, where two switches are backed by AppPreferences and
 * a checked switch means the stored flag is false. onCreate finds the views and hides the in-trip
 * rows when the immersive navigation preference is off. It then restores both switches from
 * preferences and only afterwards attaches the listeners. Each listener writes its own flag and
 * then sends the CA180269 event carrying both flags, so the event reports the full state after the
 * change. Tapping the back layout finishes the activity.
 */
package cn.belvivo.smart_home.module.my.navivoice;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

@Route(path = "/driverhome/navi_voice")
public class NaviVoiceActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout backLayout;
    private SwitchButton inTripVoiceSwitch;
    private SwitchButton inNaviVoiceSwitch;
    private View inTripLayout;
    private View inTripMarginView;
    private TextView inTripVoiceText;
    private TextView normalVoiceText;

    /**
     * Must run after the in-trip views are looked up in onCreate, or the setVisibility calls hit
     * null fields. It only hides; when the preference is on, the layout's own visibility is kept.
     * The in-trip switch is still set up either way.
     */
    private void hideInTripViews() {
        if (!AppPreferences.isImmersiveNavigationSwitch()) {
            inTripLayout.setVisibility(View.GONE);
            inTripMarginView.setVisibility(View.GONE);
            inTripVoiceText.setVisibility(View.GONE);
        }
    }

    private void initVoiceSwitches() {
        // The stored flags are inverted against the switches: a stored true leaves the switch
        // unchecked. The state is set here, before setOnCheckedChangeListener is called, so the
        // restore runs with no listener registered.
        inTripVoiceSwitch.setChecked(!AppPreferences.isSctxNaviVoiceSetting());
        inNaviVoiceSwitch.setChecked(!AppPreferences.isNaviVoiceSetting());

        inTripVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stores the inverse of the new checked state, matching the inversion used when
                // restoring.
                AppPreferences.setSctxNaviVoiceSetting(!b);

                HashMap<String, String> extras = new HashMap<>();
                // Both params are read back from preferences after the write: "0" when the stored
                // flag is true (switch off) and "1" otherwise. For example, turning the in-trip
                // switch on while navigation voice is off sends param1 "1" and param2 "0".
                extras.put("param1", AppPreferences.isSctxNaviVoiceSetting() ? "0" : "1");
                extras.put("param2", AppPreferences.isNaviVoiceSetting() ? "0" : "1");

                UXTrack.trackEventWithParams("CA180269", null, extras);
            }
        });


        inNaviVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same inversion and tracking as the in-trip listener, with this switch's flag
                // written first.
                AppPreferences.setNaviVoiceSetting(!b);

                HashMap<String, String> extras = new HashMap<>();
                extras.put("param1", AppPreferences.isSctxNaviVoiceSetting() ? "0" : "1");
                extras.put("param2", AppPreferences.isNaviVoiceSetting() ? "0" : "1");

                UXTrack.trackEventWithParams("CA180269", null, extras);

            }
        });
    }

    private void initVoiceDescriptions() {
        // Html.fromHtml renders the font tags, so the label and its explanation get two different
        // colors in one TextView.
        inTripVoiceText.setText(Html.fromHtml("<font color = '#434343'>服务页：</font><font color = '#737373'>指操作开始计费、结束计费的页面</font>"));

        normalVoiceText.setText(Html.fromHtml("<font color = '#434343'>导航页：</font>" +
                "<font color = '#737373'>指点击导航后进入的页面。当您在本设置中关闭导航页语音后，" +
                "无法在导航页面打开导航语音播报。若需要打开导航语音播报，仍需在此设置中打开。</font>"));
    }

    @Override
    public void onClick(View v) {
        // Identity check; the back layout is the only view registered with this listener.
        if (v == backLayout) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set; this class declares no Autowired fields.
        Router.inject(this);

        setContentView(R.layout.layout_navi_voice_activity);

        TextView unusualTv = findViewById(R.id.tv_common_title);
        unusualTv.setText("导航语音播报");
        backLayout = findViewById(R.id.layout_common_back);
        backLayout.setOnClickListener(this);

        inTripLayout = findViewById(R.id.layout_navi_in_trip);
        inTripMarginView = findViewById(R.id.layout_navi_in_trip_margin);

        inTripVoiceText = findViewById(R.id.ll_navi_voice_text_in_trip);

        normalVoiceText = findViewById(R.id.ll_navi_voice_text_normal);

        hideInTripViews();

        // The switches are looked up after hideInTripViews, which does not touch them;
        // initVoiceSwitches needs both to be non-null.
        inTripVoiceSwitch = findViewById(R.id.switchbtn_voice_in_trip);
        inNaviVoiceSwitch = findViewById(R.id.switchbtn_voice_in_navi);
        initVoiceSwitches();
        initVoiceDescriptions();
    }
}
