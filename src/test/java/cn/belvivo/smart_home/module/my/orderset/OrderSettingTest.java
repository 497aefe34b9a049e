/*
 * Tests the order-setting screen against the local backend: the switches load and save, the
 * way-order switch warns about booked orders, and the way-order address is picked either by search
 * or on a limit-area map. Each test starts from the same state, set up in login before it runs: a
 * fresh login through the real passport and appLogin routes, a cleared way order, and a fixed
 * location and city. Results between the pages are handed back by hand with receiveResult, so each
 * hand-off follows the order in which the pages were opened.
 */
package cn.belvivo.smart_home.module.my.orderset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.myorder.MyOrdersActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** /driverhome/ordersetting: the switches load from the driver's config, save, and read back. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingTest {

    @BeforeClass
    public static void servers() {
        // Starts the servers once for the class; login below posts to them.
        AppScreens.startServers();
    }

    /**
     * Runs before each test, so every test sees the same driver, no saved way order and the city
     * 330100 paired with 杭州市.
     */
    @Before
    public void login() throws Exception {
        loginAs("13900000082");
        HomeRoutes.clearWayOrder();
        AppPreferences.setLocationName(new LocationInfo(30.272249, 120.163887));
        AppPreferences.saveCity("330100", "杭州市");
    }

    /**
     * Logs in the way the login screen does, in the order the backend needs: ask for an SMS code,
     * log in with the code the test server issued for that phone, then fetch the driver record.
     * The token comes from the login reply, so it is copied onto the driver before the driver is
     * stored.
     */
    static void loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
    }

    /**
     * Returns only the data object of the JSON reply and does not check the reply's code, so a
     * failed call shows up later as a null.
     */
    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

    @Test
    public void savedSwitchesReadBackOnReopen() {
        Activity page = AppScreens.open("/driverhome/ordersetting");
        CompoundButton relay = page.findViewById(R.id.switchbtn_relay);
        CompoundButton realTime = page.findViewById(R.id.switchbtn_real_time);
        // After a fresh login the real-time switch starts on and the relay switch starts off, as
        // loaded from the driver's config.
        assertTrue(realTime.isChecked());
        assertFalse(relay.isChecked());

        relay.setChecked(true);
        // Saving sends the changed switch and, as asserted next, closes the page.
        page.findViewById(R.id.tv_ordersetting_keep).performClick();
        AppScreens.idle();
        assertTrue("saving closes the page", page.isFinishing());

        Activity again = AppScreens.open("/driverhome/ordersetting");
        assertTrue(((CompoundButton) again.findViewById(R.id.switchbtn_relay)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switchbtn_real_time)).isChecked());
        // The saved value also reaches the local store that OrderSettingStore reads.
        assertTrue(OrderSettingStore.getOrderSetting().getIsRelayOrder());
    }

    @Test
    public void wayOrderSwitchWarnsOfUnfinishedBookedOrdersThenOpensMyOrders() {
        // Each row holds an order number, a start and an end; each is recorded as a booked order
        // for the logged-in driver.
        String[][] booked = {{"8800099001", "杭州东站", "西湖文化广场"}, {"8800099002", "武林广场", "萧山国际机场"}};
        for (int i = 0; i < booked.length; i++) {
            // Map.of gives an immutable map, hence the HashMap copy; use times are (i+2) hours
            // ahead, 7,200,000 ms and 10,800,000 ms, so both orders are still to come.
            Map<String, Object> order = new HashMap<>(Map.of("orderNo", Long.valueOf(booked[i][0]), "orderType", 2, "orderStatus", 2,
                    "useTime", System.currentTimeMillis() + (i + 2) * 3600000L, "startDistrict", "江干区",
                    "startLocation", booked[i][1], "endLocation", booked[i][2]));
            HomeRoutes.recordOrder(String.valueOf(DriverPrefs.getDriver().getDriverNo()), order);
        }
        Activity page = AppScreens.open("/driverhome/ordersetting");
        CompoundButton way = page.findViewById(R.id.passing_order_btn_switch);
        // performClick rather than setChecked, so the switch's click handling runs and can look at
        // the booked orders.
        way.performClick();
        AppScreens.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the first booked order in full (district, start, end) and counts the
        // rest: two booked minus the one shown gives 还有1笔预约单.
        assertTrue(String.valueOf(AppScreens.texts(page)), AppScreens.texts(page).containsAll(List.of("【江干区】", "杭州东站", "西湖文化广场", "还有1笔预约单")));
        dialog.findViewById(R.id.reservation_order_more).performClick();
        // The "more" link in the dialog opens the order list.
        assertEquals(MyOrdersActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.dialog_tv_left).performClick();
        // After the dialog's left button, the switch must stay off.
        assertFalse("kept off while booked orders are unfinished", way.isChecked());
    }

    @Test
    public void wayOrderAddressPickedInSearchIsSaved() {
        Activity page = AppScreens.open("/driverhome/ordersetting");
        page.findViewById(R.id.layout_order_address).performClick();
        Activity search = AppScreens.follow(page);
        ((TextView) search.findViewById(R.id.search_et_address)).setText("杭州东站");
        // Advances the main looper by 500 ms so that work the search box posts with a delay runs
        // before the results are read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        RecyclerView list = search.findViewById(R.id.search_recyclerview);
        // The list has no size in the test, so it is laid out by hand to create its rows.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        AppScreens.idle();
        // The search page's result is handed to the settings page here, which fills in the
        // address.
        shadowOf(page).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("杭州东站", ((TextView) page.findViewById(R.id.passing_order_address)).getText().toString());
        // A fresh page reads the address back, which shows that it was saved.
        Activity again = AppScreens.open("/driverhome/ordersetting");
        assertEquals("杭州东站", ((TextView) again.findViewById(R.id.passing_order_address)).getText().toString());
    }

    @Test
    public void limitAreaMapShowsForbiddenAreaAndSavesTheMapCentre() {
        // Adds one forbidden area for city 330100 with radius 800, which the circle on the map
        // must match below.
        HomeRoutes.addForbidArea("330100", 30.290851, 120.212597, 800);
        Activity page = AppScreens.open("/driverhome/ordersetting");
        page.findViewById(R.id.layout_order_address).performClick();
        Activity search = AppScreens.follow(page);
        // The search page's right title button opens the limit-area map.
        search.findViewById(R.id.tv_common_right_custom).performClick();
        Activity limit = AppScreens.follow(search);
        AMap map = ((MapView) limit.findViewById(R.id.map_view)).getMap();
        assertEquals(800, map.getCircles().get(0).getRadius(), 0);
        limit.findViewById(R.id.btn_set_address_available).performClick();
        AppScreens.idle();
        // Results flow back in reverse opening order: from the map to search, then from search to
        // settings.
        shadowOf(search).receiveResult(limit.getIntent(), Activity.RESULT_OK, shadowOf(limit).getResultIntent());
        shadowOf(page).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The name the backend stored for this driver's way address must be what the settings page
        // shows.
        String saved = (String) HomeRoutes.wayAddress(String.valueOf(DriverPrefs.getDriver().getDriverNo())).get("name");
        assertEquals(saved, ((TextView) page.findViewById(R.id.passing_order_address)).getText().toString());
    }
}
