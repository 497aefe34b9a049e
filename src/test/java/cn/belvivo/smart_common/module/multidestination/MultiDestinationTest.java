/*
 * Records a multi-destination trip for the driver, opens its detail page through the router, and
 * checks that every place appears and that a route is drawn on the map. An
 * EventBusDestinationChange push then carries the trip's JSON with a shorter destination list, and
 * the page must redraw its list from it. name and stops read places from LocalPlaces by index, so
 * the same index always means the same place.
 */
package cn.belvivo.smart_common.module.multidestination;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusDestinationChange;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.MapView;
import com.amap.api.services.core.LocalPlaces;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.HomeRoutes;
import standin.server.OrdersRoutes;

/** /common/multiDestinationActivity: the stops of a multi-destination trip, listed and routed on the map. */
@RunWith(RobolectricTestRunner.class)
public class MultiDestinationTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void stopsListedRoutedAndUpdatedByPush() {
        Driver driver = new Driver();
        driver.setDriverNo(7801L);
        DriverPrefs.setDriver(driver);
        Map<String, Object> trip = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(4));
        // Stops at places 2, 3 and 4, each with destinationStatus 1.
        List<Map<String, Object>> stops = stops(2, 3, 4);
        trip.put("originDestinationList", stops);
        // Both lists start the same; the push below changes only destinationList.
        trip.put("destinationList", stops);
        trip.put("orderStatus", 3);
        trip.put("driverNo", 7801L);
        // Recorded under driver "7801", matching the logged-in driver and the trip's driverNo.
        HomeRoutes.recordOrder("7801", trip);

        Router.buildPostcardFor("/common/multiDestinationActivity")
                .withSerializable("arouter_name_order", JSON.parseObject(JSON.toJSONString(trip), DcOrder.class))
                .navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(MultiDestinationDetailActivity.class, intent).setup().get();
        AppScreens.idle();
        List<String> shown = AppScreens.texts(page);
        // The origin, place 1, is listed along with all three stops.
        assertTrue(shown.toString(), shown.containsAll(List.of(name(1), name(2), name(3), name(4))));
        MapView map = page.findViewById(R.id.vip_mp_map);
        // A non-empty polyline list on the page's map shows that the route through the stops was
        // drawn.
        assertFalse("the route through the stops is drawn", map.getMap().getPolylines().isEmpty());

        // the passenger drops the middle stop: the push rewrites the list
        trip.put("destinationList", stops(2, 4));
        // The push carries the whole trip as JSON, not just the changed list.
        EventBus.getDefault().post(new EventBusDestinationChange(JSON.toJSONString(trip)));
        AppScreens.idle();
        // Place 3 is gone from the list, while place 4, the last stop, stays.
        assertFalse(AppScreens.texts(page).contains(name(3)));
        assertTrue(AppScreens.texts(page).contains(name(4)));
    }

    private static String name(int place) {
        return LocalPlaces.all().get(place).name;
    }

    /**
     * Builds one stop map per place index, with name, latitude, longitude and destinationStatus 1;
     * the LinkedHashMap keeps the keys in insertion order.
     */
    private static List<Map<String, Object>> stops(int... places) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int p : places) {
            LocalPlaces.Place place = LocalPlaces.all().get(p);
            Map<String, Object> stop = new LinkedHashMap<>();
            stop.put("endLocation", place.name);
            stop.put("endLt", place.lat);
            stop.put("endLg", place.lng);
            stop.put("destinationStatus", 1);
            list.add(stop);
        }
        return list;
    }
}
