/*
 * Opens the destination search the way the trip screen routes to it, types a place name, picks the
 * matching result row and confirms the change dialog. Beforehand, the logged-in driver takes the
 * order on the backend, and the order is handed to the page as a DcOrder. A TripScreen subscriber
 * on the default EventBus, registered only around the confirm click, captures the revised end the
 * page posts. The test then checks the server's endLocation, the captured event and that the page
 * finished.
 */
package cn.belvivo.smart_travel.module.travel.traveladdressserch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusReviseEndAddress;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LocalPlaces;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.OrdersRoutes;

/** The trip's destination change (/vip/mainsearchAddress): a searched place, once confirmed, becomes the order's end. */
@RunWith(RobolectricTestRunner.class)
public class DestinationChangeTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void pickedPlaceConfirmedBecomesTheTripsDestination() throws Exception {
        // The driver number from login is both the current driver and the grabbing uid below.
        String driverNo = AppScreens.login("13800000601");
        Driver driver = new Driver();
        driver.setDriverNo(Long.parseLong(driverNo));
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        // A current location is stored before the search page opens.
        AppPreferences.setLocationName(new LocationInfo(39.9029, 116.4271));
        Map<String, Object> taken = OrdersRoutes.addRealOrder(LocalPlaces.all().get(1), LocalPlaces.all().get(4));
        String orderNo = String.valueOf(taken.get("orderNo"));
        // The order is taken on the server by this driver, so takenOrder returns it.
        AppScreens.post("dc/grabRealOrder/1.0", "orderNo=" + orderNo + "&uid=" + driverNo);
        // A JSON round trip turns the server's map into the DcOrder passed as orderDetail.
        DcOrder order = JSON.parseObject(JSON.toJSONString(OrdersRoutes.takenOrder(orderNo)), DcOrder.class);

        // as the trip screen opens it
        Application app = RuntimeEnvironment.getApplication();
        Router.build("/vip/mainsearchAddress").withString("OrderNo", orderNo).withSerializable("orderDetail", order)
                .withBoolean("requireSubPois", true).navigation(app);
        // Robolectric only records the started intent, so the page is built from it below.
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(VipTravelAddressSearchActivity.class.getName(), start.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(VipTravelAddressSearchActivity.class, start).setup().get();
        AppScreens.idle();

        ((TextView) page.findViewById(R.id.search_et_address)).setText("北京西站");
        // Half a second of main looper time lets the work posted by typing run before the rows are
        // read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        // Clicks the result row that holds the place text; this opens the confirm dialog.
        click(row(page.findViewById(R.id.search_recyclerview), "北京西站"));
        TripScreen trip = new TripScreen();
        // Registered only around the confirm click, so the subscriber receives the event from this
        // confirmation and nothing later on the shared default bus.
        EventBus.getDefault().register(trip);
        click(AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认修改"));
        EventBus.getDefault().unregister(trip);

        assertEquals("北京西站", OrdersRoutes.takenOrder(orderNo).get("endLocation"));
        // revised stays null if no event came, and this line then fails with NullPointerException.
        assertEquals("the trip screen is told the new end", "北京西站", trip.revised.getAddress());
        assertTrue(page.isFinishing());
    }

    /** Stands where the trip screen listens. */
    public static class TripScreen {
        EventBusReviseEndAddress revised;

        @Subscribe
        public void onRevised(EventBusReviseEndAddress event) {
            revised = event;
        }
    }

    private static void click(View v) {
        // Asserting first turns a missing view into an assertion failure instead of a
        // NullPointerException.
        assertNotNull(v);
        v.performClick();
        AppScreens.idle();
    }

    private static View row(RecyclerView list, String text) {
        // Lays the list out at a fixed 1080 by 1920 so its rows exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppScreens.find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        // Returns null when no row holds the text; click then fails on it.
        return null;
    }

}
