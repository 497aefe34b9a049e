/*
 * Hosts the order-list screen: a tab bar built from two parallel resource arrays and one container
 * in which BaseOrderListFragment instances are swapped. onCreate injects the router extras before
 * initData, so orderNo and clickableStart are set whenever fragments are created. On first
 * creation it adds an unfiltered fragment. Selecting a tab creates that tab's fragment on first
 * use, caches it, and replaces the container content with it.
 */
package cn.belvivo.smart_home.module.myorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

import com.google.android.material.tabs.TabLayout;

@Route(path = "/driverApp/orderList")
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    @Autowired(name = "order_no_key")
    long orderNo;
    FrameLayout backButton;
    TextView titleView;
    TextView rightView;
    @SuppressLint("AttributeDeclareDetector")
    @Autowired(name = "order_clickable_start")
    boolean clickableStart = true;

    private TabLayout tabLayout;
    private String[] tabTitles;
    private int[] tabTypes;
    /**
     * Cache indexed by tab position and sized to tabTitles; each slot is filled the first time its
     * tab is selected.
     */
    private Fragment[] fragments;

    private void initData() {
        tabTitles = getResources().getStringArray(R.array.home_order_list_tab);
        // Indexed by tab position, so this array needs at least as many entries as tabTitles.
        tabTypes = getResources().getIntArray(R.array.home_order_list_tab_type);
        fragments = new Fragment[tabTitles.length];
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitles[i]);
            // The tag stores the position that onTabSelected reads back to index the arrays.
            tab.setTag(i);
            tabLayout.addTab(tab);
        }
        TabLayoutHelper.adjustTabLayout(tabLayout);
        // The listener is attached after the tabs are added, so the first tab's automatic
        // selection does not trigger it; onCreate adds the initial fragment itself.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    Integer index = (Integer) tab.getTag();
                    UXTrack.trackEvent("CA" + (180082 + index));
                    if (fragments[index] == null) {
                        // A negative type gives a null filter, meaning all orders; any other type
                        // is sent as its decimal string, so 2 becomes "2".
                        fragments[index] = BaseOrderListFragment.newInstance(orderNo, clickableStart,
                                tabTypes[index] >= 0 ? tabTypes[index] + "" : null);
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.content_view, fragments[index], null);
                    transaction.commit();
                } catch (Exception e) {

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_common_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_myorder);
        backButton = findViewById(R.id.layout_common_back);
        titleView = findViewById(R.id.tv_common_title);
        rightView = findViewById(R.id.tv_common_right);
        tabLayout = (TabLayout) findViewOf(R.id.tabLayout);
        Router.inject(this);
        titleView.setText("我的订单");
        rightView.setVisibility(View.GONE);
        initData();
        bindListeners();
        // On recreation the FragmentManager restores the existing fragment, so one is added only
        // when there is no saved state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_view, BaseOrderListFragment.newInstance(orderNo, clickableStart, null), null);
            transaction.commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
