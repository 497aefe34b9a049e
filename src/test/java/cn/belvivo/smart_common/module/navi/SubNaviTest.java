/*
 * Grabs an order, starts its bill and opens the trip screen, whose navigate button starts
 * SubNaviActivity. The navigation page's total distance is compared with the straight-line
 * distance between the trip's places. Calculated-route and navi-info callbacks are then called on
 * it directly, and EventBusNaviInfoUpdateFromSubNavi posts are collected through Updates. Posting
 * the order's cancel confirm finishes the navigation page, and the trip controller is torn down at
 * the end.
 */
package cn.belvivo.smart_common.module.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.belvivo.smart_common.eventbusDTO.EventBusNaviInfoUpdateFromSubNavi;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancelConfirm;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** SubNaviActivity: in-app navigation of a trip in progress, opened by the trip screen's navigate button, ended when the order is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class SubNaviTest {

    public static class Updates {
        /**
         * Holds each reported retainTime in order, so the test can count how many updates were
         * posted.
         */
        final List<Integer> times = new ArrayList<>();

        @Subscribe
        public void on(EventBusNaviInfoUpdateFromSubNavi e) {
            times.add(e.retainTime);
        }
    }

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void tripNavigationRunsUntilTheOrderIsCancelled() throws Exception {
        // no route left planned by an earlier test: the trip plans its own
        AMapNavi.destroy();
        // An order grabbed for this phone, from place 1 to place 4.
        String orderNo = AppScreens.grabbedOrder("13800000501", 1, 4);
        // The bill is started before the trip screen opens, so navigation runs to the destination
        // rather than to the pickup.
        AppScreens.post("dc/startBill/1.0", "orderNo=" + orderNo);
        ActivityController<? extends Activity> trip = AppScreens.openTrip(orderNo);
        trip.get().findViewById(cn.belvivo.smart_travel.R.id.business_ll_navi).performClick();
        // The navigation intent is started from the trip activity, so it is read from that
        // activity's shadow.
        Intent intent = shadowOf(trip.get()).getNextStartedActivity();
        assertNotNull("the navigate button opens navigation", intent);
        assertEquals(SubNaviActivity.class.getName(), intent.getComponent().getClassName());
        SubNaviActivity navi = Robolectric.buildActivity(SubNaviActivity.class, intent).setup().get();
        // Finds the "全程 " total line; without one the fallback reads 0 km and fails the distance
        // check instead of throwing.
        String route = AppScreens.texts(navi).stream().filter(t -> t.startsWith("全程 ")).findFirst().orElse("全程 0公里");
        // The number between "全程 " and "公里" is compared in kilometres with the straight-line
        // distance divided by 1000, within 0.3.
        assertEquals("reopened after boarding, the route runs to the destination",
                LatLonPoint.distance(LocalPlaces.all().get(1).point(), LocalPlaces.all().get(4).point()) / 1000,
                Double.parseDouble(route.substring(3, route.indexOf("公里"))), 0.3);

        AMapNavi sdk = AMapNavi.getInstance(navi);
        // Route id 1 is reported as calculated, which must start navigation.
        navi.onCalculateRouteSuccess(new int[] {1});
        assertTrue("navigation starts once the route is calculated", sdk.isNavigating());
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        NaviInfo info = new NaviInfo();
        info.setPathRetainTime(300);
        // Two identical updates arrive back to back; only the first is posted, because updates are
        // throttled to one per 10 seconds.
        navi.onNaviInfoUpdate(info);
        navi.onNaviInfoUpdate(info);
        EventBus.getDefault().unregister(updates);
        assertEquals("arrival time reported at most every 10 s", List.of(300), updates.times);

        // No idle is needed: posting the cancel confirm for this order finishes the navigation
        // page at once.
        EventBus.getDefault().post(new EventBusOrderCancelConfirm(Long.parseLong(orderNo)));
        assertTrue(navi.isFinishing());
        trip.pause().stop().destroy();
    }
}
