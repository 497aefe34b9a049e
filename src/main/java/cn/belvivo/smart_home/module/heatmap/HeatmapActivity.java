/*
 * Hosts the heat map screen. After injecting its intent extras, it adds one of two heat map
 * fragments into a single container, chosen by a stored preference, and sends one analytics event
 * describing that choice. A one-time guide overlay is shown only with the newer fragment, and
 * activity results are passed on to every attached fragment.
 */
package cn.belvivo.smart_home.module.heatmap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.heatmap.heat.HeatMapFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/driverhome/hotmap")
public class HeatmapActivity extends BaseActivity implements View.OnClickListener {

    @Autowired(name = "mapTab")
    public String mapTab;

    @Autowired(name = "channelId")
    public String channelId;

    private View guideView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_heat_map);
        // Must run before mapTab and channelId are read below, because until then both fields are
        // null.
        Router.inject(this);
        // Only the exact string "1" selects the taxi tab; a null or any other value gives false.
        boolean isToTaxi = TextUtils.equals(mapTab, "1");
        boolean showNewMap = AppPreferences.getHeatMapType() == 1;
        if (showNewMap) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ts = fm.beginTransaction();
            ts.add(R.id.home_heat_map_container, HeatMapFragment.newInstance(isToTaxi));
            ts.commitAllowingStateLoss();
            showGuideIfNeeded();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ts = fm.beginTransaction();
            ts.add(R.id.home_heat_map_container, cn.belvivo.smart_home.module.heatmap.heat.remote.HeatMapFragment.newInstance(isToTaxi));
            ts.commitAllowingStateLoss();
            // Marking the guide as pending here means it will be shown the next time the
            // preference makes this screen open the new map.
            AppPreferences.setShowHeatGuide(true);
        }
        Map<String, String> map = new HashMap<>();
        map.put("param1", showNewMap ? "2" : "1");
        // Reports the stored heat map version minus one, so a stored 3 is sent as "2".
        map.put("param2", String.valueOf(AppPreferences.getHeatMapVersion(1) - 1));
        map.put("param3", isToTaxi ? "1" : "0");
        map.put("param4", channelId);
        UXTrack.trackEventImmediate("CA180476", null, map);
    }

    private void showGuideIfNeeded() {
        if (!AppPreferences.isShowHeatGuide()) {
            return;
        }
        // The flag is cleared before inflating, so the guide appears at most once until the
        // old-map branch sets it again.
        AppPreferences.setShowHeatGuide(false);
        ViewStub guideViewStub = (ViewStub) findViewById(R.id.home_heat_map_guide);
        guideView = guideViewStub.inflate();
        // The overlay gets a listener too, so taps on it are consumed rather than reaching the map
        // below. onClick hides the overlay only for the confirm button.
        guideView.setOnClickListener(this);
        guideView.findViewById(R.id.home_heamap_tv_guide_confirm).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fm = getSupportFragmentManager();
        if (fm == null)
            return;
        List<Fragment> fragments = fm.getFragments();
        if (fragments == null)
            return;
        // Forwards each result to every fragment the manager currently holds, whichever of them
        // started the request.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.home_heamap_tv_guide_confirm && guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

}
