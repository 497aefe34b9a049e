/*
 * Hosts HeatAddressListFragment and passes it the search settings through fragment arguments
 * before loading it into the container view.
 */
package cn.belvivo.smart_home.module.heatmap.search;

import android.os.Bundle;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;

@Route(path = "/driverhome/hotmap/addresssearch")
public class HeatAddressSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_heat_address_search);
        HeatAddressListFragment fragment = new HeatAddressListFragment();

        // 增加请求参数
        Bundle args = new Bundle();
        args.putString("title","搜索地址");
        args.putBoolean("showHistory",true);
        // Same key that HeatAddressListFragment uses with DriverPrefs.addHistory and
        // updateHistory.
        args.putString("historyKey","SP_HEAT_ADDRESS_SEARCH");
        args.putBoolean("requireSubPois",true);

        // The search city comes from the last stored location; when none is stored, it falls back
        // to the driver record in DriverPrefs.
        LocationInfo locationInfo = AppPreferences.getLocationInfo();
        args.putString("searchCityCode",locationInfo != null? locationInfo.getCityCode() : DriverPrefs.getDriver().getCityCode());
        args.putString("searchCityName",locationInfo != null? locationInfo.getCityName() : DriverPrefs.getDriver().getCityName());

        // Arguments are set before loadRootFragment so the fragment already has them when it
        // starts.
        fragment.setArguments(args);

        loadRootFragment(R.id.container,fragment);
    }
}
