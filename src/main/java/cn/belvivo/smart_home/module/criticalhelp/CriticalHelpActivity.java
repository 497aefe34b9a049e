/*
 * Emergency-help screen for an order. On creation it asks for a location to fill the address
 * label. Tapping the help area reports the address, order number, business type and coordinates
 * through CriticalHelpPresenter, opens the dialer with 110, and logs a tracking event. Location
 * results arrive in onLocationResult. A failure turns the address label into a tap-to-retry
 * control. Until a successful fix, address is empty and the coordinates are 0.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.IntentUtil;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.location.LocationCallback;
import cn.belvivo.map.location.LocationManager2;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

import java.util.HashMap;

@Route(path = "/plat4/criticalhelp")
public class CriticalHelpActivity extends BaseActivity implements View.OnClickListener, LocationCallback {
    TextView addressView;
    LinearLayout helpLayout;
    FrameLayout backLayout;
    @Autowired(name = "order_biz_type_key")
    int bizType;
    @Autowired(name = "order_no_key")
    long orderNo;
    private CriticalHelpPresenter helpPresenter;
    String address;
    double latitude;
    double longitude;

    private void startLocation() {
        // Passing this as the callback routes every result to onLocationResult.
        LocationManager2.requestLocation(this, true, true, false, true, true, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_ll_help) {
            // The report uses whatever values are current. A tap before a successful fix therefore
            // sends an empty address and coordinates 0, 0.
            helpPresenter.sendHelp(address, orderNo, bizType, longitude, latitude);
            startActivity(IntentUtil.getDialIntent("110"));
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("param1", "" + orderNo);
            UXTrack.trackEventWithParams("CA180038", null, stringHashMap);
        } else if (v.getId() == R.id.layout_common_back) {
            finish();
        } else if (v.getId() == R.id.home_tv_address) {
            addressView.setTextColor(Color.parseColor("#FF9B9BA5"));
            addressView.setText("正在获取您的位置...");
            // Removing the listener stops repeated taps from starting more location requests while
            // one is running. Only the failure branch of onLocationResult attaches it again.
            addressView.setOnClickListener(null);
            startLocation();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = "";
        setContentView(R.layout.home_activity_criticalhelp);
        addressView = findViewById(R.id.home_tv_address);
        helpLayout = findViewById(R.id.home_ll_help);
        backLayout = findViewById(R.id.layout_common_back);
        helpLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        startLocation();
        helpPresenter = new CriticalHelpPresenter(this);
        // These read the same extras as the injector but with explicit defaults: 89 for bizType
        // and 0 for orderNo when the intent lacks them.
        bizType = getIntent().getIntExtra("order_biz_type_key", 89);
        orderNo = getIntent().getLongExtra("order_no_key", 0L);
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("order", orderNo + "");
    }

    @Override
    public void onLocationResult(int errno, PoiInfo poiInfo) {
        addressView.setTextColor(Color.parseColor("#FF28282D"));
        // errno 0 means success. Both the label and the reported address take the city code from
        // PoiInfo.
        if (errno == 0) {
            addressView.setText(poiInfo.getCityCode());
            address = poiInfo.getCityCode();
            latitude = poiInfo.getLatitude();
            longitude = poiInfo.getLongitude();
        } else {
            // The underlined HTML text marks the retry action. Setting this activity as the
            // listener sends the next tap to the home_tv_address branch of onClick.
            addressView.setText(Html.fromHtml("定位获取失败，<u>点击重试<u/>"));
            addressView.setOnClickListener(this);
        }
    }
}
