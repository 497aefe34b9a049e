/*
 * Hosts TravelAddressSearchFragment on the "/vip/mainsearchAddress" route. The fragment's
 * arguments are built from the intent only when no existing fragment is found. The fragment is
 * then loaded into R.id.container.
 */
package cn.belvivo.smart_travel.module.travel.traveladdressserch;

import android.os.Bundle;

import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_travel.R;

/**
 * VIP搜索地址页
 *
 */
@Route(path = "/vip/mainsearchAddress")
public class VipTravelAddressSearchActivity extends BaseActivity {

    private TravelAddressSearchFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_activity_serch_address);
        String titleName = getIntent().getStringExtra("titleName");
        // After recreation an existing fragment is reused with its original arguments, and the
        // intent is not read again.
        fragment = findFragment(TravelAddressSearchFragment.class);
        if (fragment == null) {
            Bundle args = new Bundle();
            // titleName becomes "title". When it is empty, the fragment derives a title from the
            // order.
            args.putString("title", titleName); //设置页面标题
            args.putBoolean("showHistory", true);  //是否显示历史
            // Same key the fragment uses when saving or reordering history rows.
            args.putString("historyKey", "SP_VIP_SEARCH_ADDRESS"); //历史key
            cn.belvivo.smart_common.DTO.LocationInfo location = cn.belvivo.smart_common.base.AppPreferences.getLocationInfo();
            // The search city comes from the stored location when there is one; otherwise it comes
            // from the driver's profile.
            args.putString("searchCityCode", location != null ? location.getCityCode() : cn.belvivo.smart_common.base.DriverPrefs.getDriver().getCityCode()); //传入搜索城市cityCode
            args.putString("searchCityName", location != null ? location.getCityName() : cn.belvivo.smart_common.base.DriverPrefs.getDriver().getCityName()); //传入搜索城市cityName
            args.putSerializable("historyHeadData", getIntent().getSerializableExtra("historyHeadData")); //历史记录头部资源
            args.putString("OrderNo", getIntent().getStringExtra("OrderNo"));
            args.putBoolean("requireSubPois", getIntent().getBooleanExtra("requireSubPois",false)); //是否需要搜索pois下的childpois列表
            // Required by the fragment, which casts this argument to DcOrder in onCreate.
            args.putSerializable("orderDetail", getIntent().getSerializableExtra("orderDetail"));//订单详情
            fragment = new TravelAddressSearchFragment();
            fragment.setArguments(args);
        }
        loadRootFragment(R.id.container, fragment);
    }

}
