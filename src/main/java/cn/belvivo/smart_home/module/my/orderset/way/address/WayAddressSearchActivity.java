/*
 * A host activity that holds WayAddressFragment for the way-order address route. It first injects
 * the limit-area flag from its Intent, then reuses an existing fragment or builds a new one. A new
 * fragment gets an arguments bundle that forwards the launch extras together with the search
 * settings and the current city.
 */
package cn.belvivo.smart_home.module.my.orderset.way.address;

import android.os.Bundle;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

@Route(path = "/driverhome/setting/passing/address")
public class WayAddressSearchActivity extends BaseActivity {


    private WayAddressFragment addressFragment;
    @Autowired(name = "key_limit_area_enable")
    boolean limitAreaEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_order_serch_address);
        // Injection runs before the bundle is built, so limitAreaEnabled already holds the Intent
        // value when it is copied into the bundle.
        Router.inject(this);

        addressFragment = findFragment(WayAddressFragment.class);

        // A fragment that already exists keeps the arguments it was created with, so the Intent
        // extras are copied only when a new one is made.
        if (addressFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", "设置顺路单地址");
            bundle.putBoolean("showHistory", true);
            bundle.putString("historyKey", "sp_passing_order_search_address");
            bundle.putString("searchCityCode", AppPreferences.getCityCode());
            bundle.putString("searchCityName", AppPreferences.getCityName());
            bundle.putInt("key_limit_area_modify_times",getIntent().getIntExtra("key_limit_area_modify_times",0));
            bundle.putBoolean("key_limit_area_enable", limitAreaEnabled);
            bundle.putBoolean("key_order_settings_forbid_area", getIntent().getBooleanExtra("key_order_settings_forbid_area", false));
            bundle.putBoolean("key_way_order_settings_first_configured", getIntent().getBooleanExtra("key_way_order_settings_first_configured", false));
            bundle.putSerializable("historyHeadData", getIntent().getSerializableExtra("historyHeadData"));
            bundle.putBoolean("requireSubPois", true);

            addressFragment  = new WayAddressFragment();
            addressFragment.setArguments(bundle);
        }
        loadRootFragment(R.id.container, addressFragment);
    }

}
