/*
 * Hosts the order detail screen. onCreate injects the routed order type, order number and business
 * type, inflates the layout, and on first creation asks the router for the fragment route, passing
 * the same three values. The result is added to fl_container only if it is an
 * OrderMapDetailFragment. Activity results are forwarded to that fragment.
 */
package cn.belvivo.smart_home.module.ordertail;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.DTO.OrderDetailType;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.R;

@Route(path = "/driverhome/orderdetail")
public class OrderDetailActivity extends BaseActivity implements BalanceView {

    @Autowired(name = "orderType")
    OrderDetailType orderType;

    @Autowired(name = "order_no")
    long orderNo;

    @Autowired(name = "biz_type")
    int bizType;

    @Override
    public int getPageType() {
        return 12;
    }

    private void initFragment(Bundle savedInstanceState) {

        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it again here would stack a second copy in the container.
        if (savedInstanceState == null) {

            Object navigation = Router.buildPostcardFor("/driverhome/orderdetail/fragment")
                    .withSerializable("orderType", orderType)
                    .withLong("order_no", orderNo)
                    .withInt("biz_type", bizType).navigation(this);

            // navigation returns a plain Object, so when the route resolves to anything else no
            // fragment is added and the container stays empty.
            if (navigation instanceof OrderMapDetailFragment) {
                OrderMapDetailFragment fragment = (OrderMapDetailFragment) navigation;
                // Display single-pane UI
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.fl_container, fragment, "single_pane");
                transaction.commit();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the fragment only if findFragment returns one; otherwise they stop at the
        // base class.
        OrderMapDetailFragment fragment = findFragment(OrderMapDetailFragment.class);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initFragment, because the postcard reads orderType, orderNo and bizType,
        // which hold their defaults until injection.
        Router.inject(this);
        setContentView(R.layout.home_act_orderdetail);
        initFragment(savedInstanceState);
    }
}
