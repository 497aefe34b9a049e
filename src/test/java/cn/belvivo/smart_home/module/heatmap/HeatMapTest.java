/*
 * Robolectric tests that seed data through HomeRoutes, open the heat-map and mission-map screens
 * by route, and check what the AMap inside each page holds. The data can be hot cells, missions or
 * nearby cars. Each test pumps the looper with AppScreens.idle before reading the map's polygons,
 * heat-map layers, markers or camera target. The servers start once for the class. Before every
 * test, login signs a driver in through the same three requests the app makes, then stores a
 * location and city code 330100 in AppPreferences, so each page opens at the same point in the
 * same city.
 */
package cn.belvivo.smart_home.module.heatmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import belvivo.sdk.cache.MmkvPreferences;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_home.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.uber.h3core.H3Core;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** /driverhome/hotmap: the heat map draws the demand cells of the driver's city from their H3 numbers. */
@RunWith(RobolectricTestRunner.class)
public class HeatMapTest {

    @BeforeClass
    public static void servers() {
        // Runs once for the class, so every test below talks to the same servers and sees data
        // that earlier tests registered.
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        // The pages read the driver from DriverPrefs, so the login must come before any page is
        // opened.
        loginAs("13900000085");
        // These coordinates are the ones the first test turns into an H3 cell, so the seeded
        // demand cell lies under the driver; 330100 is the city key that HomeRoutes data is filed
        // under below.
        LocationInfo here = new LocationInfo(30.272249, 120.163887);
        here.setCityCode("330100");
        AppPreferences.setLocationName(here);
        AppPreferences.saveCity("330100", "杭州市");
    }

    @Test
    public void demandCellsAreDrawnAroundTheDriver() throws Exception {
        // geoToH3 at resolution 8 gives the id of the cell holding the driver's stored location;
        // it is passed on as a decimal string.
        long cell = H3Core.newInstance().geoToH3(30.272249, 120.163887, 8);
        // Files that cell under the driver's city so the page's query for the city returns it.
        HomeRoutes.addHotCell("330100", String.valueOf(cell), 12);
        Activity page = AppScreens.open("/driverhome/hotmap");
        AMap map = ((MapView) page.findViewById(R.id.heat_map)).getMap();
        // The page may draw the cell as a polygon or as a heat-map layer, so the check passes when
        // either collection is non-empty.
        assertFalse("the demand cell is on the map", map.getPolygons().isEmpty() && map.getHeatMapLayers().isEmpty());
        // The first marker must be the driver's own car, identified by its title.
        Marker car = map.getMarkers().get(0);
        assertEquals("当前位置", car.getTitle());
        Bitmap icon = car.getIcon().getBitmap();
        // An alpha of 255 at the icon's centre shows the bitmap has opaque drawn content there,
        // not a blank image.
        assertEquals("the car marker carries its image", 255, Color.alpha(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2)));
        // The request log of BackendServer holds every path the app called, so this shows that
        // opening the page also queried the order status.
        assertTrue(BackendServer.requests().toString().contains("queryOrderStatus"));
    }

    @Test
    public void pickedAddressMovesTheHeatMap() throws Exception {
        // nothing in the app writes the map type: put it in the store AppPreferences reads
        Field store = AppPreferences.class.getDeclaredField("store");
        // The field is private and static, so it needs setAccessible, and store.get(null) reads it
        // without an instance.
        store.setAccessible(true);
        ((MmkvPreferences) store.get(null)).putInt("sp_heat_map_type", 1);
        // The page reads the type while it opens; the value is put back to 0 right after, so later
        // steps and tests see 0.
        Activity page = AppScreens.open("/driverhome/hotmap");
        ((MmkvPreferences) store.get(null)).putInt("sp_heat_map_type", 0);
        // Tapping the location row starts the address search screen, which AppScreens.follow turns
        // into a running activity.
        page.findViewById(R.id.home_heatmap_rl_location).performClick();
        Activity search = AppScreens.follow(page);
        ((TextView) search.findViewById(R.id.search_et_address)).setText("杭州东站");
        // Half a second of main-looper time lets a delayed search on the typed text fire before
        // the network work is idled.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        RecyclerView list = search.findViewById(R.id.search_recyclerview);
        // Robolectric lays nothing out on its own, so the list gets a 1080x1920 frame to create
        // its rows before the first row is clicked.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The search screen's result intent is handed back to the heat-map page by hand, since
        // Robolectric does not pass results between activities by itself.
        shadowOf(page).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        AppScreens.idle();
        AMap map = ((MapView) page.findViewById(R.id.heat_map)).getMap();
        // After the pick, the camera must be centred at latitude 30.290851, within 1e-6 degrees.
        assertEquals(30.290851, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals("杭州东站", ((TextView) page.findViewById(R.id.home_heatmap_tv_location)).getText().toString());
    }

    @Test
    public void rewardFenceMapDrawsTheMission() {
        // The trailing six numbers are three latitude/longitude pairs, which is why the drawn
        // polygon must have exactly three points.
        HomeRoutes.addMission("330100", "77", "早高峰冲单", 1, 1, 30.28, 120.15, 30.28, 120.18, 30.26, 120.18);
        // The query string names mission 77, with activityType and status both 1, matching what
        // was registered.
        Activity page = AppScreens.open("/driverhome/ordermisionmap?ruleDetailId=77&activityType=1&status=1");
        AMap map = ((MapView) page.findViewById(R.id.map_view)).getMap();
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        assertTrue(AppScreens.texts(page).containsAll(List.of("早高峰冲单", "进行中")));
    }

    @Test
    public void missionTabShowsTheMissionsOfTheDriversCityNearTheMap() {
        // Mission 78 has three points near the stored location in the driver's city; mission 79
        // has four points and is filed under city 310000.
        HomeRoutes.addMission("330100", "78", "午高峰冲单", 1, 1, 30.2755, 120.1601, 30.2755, 120.1702, 30.2680, 120.1702);
        HomeRoutes.addMission("310000", "79", "外地冲单", 1, 1, 30.27, 120.16, 30.27, 120.17, 30.26, 120.17, 30.26, 120.16);
        Activity page = AppScreens.open("/driverhome/hotmap");
        page.findViewById(R.id.ll_order_mission_btn).performClick();
        AppScreens.idle();
        AMap map = ((MapView) page.findViewById(R.id.heat_map)).getMap();
        // Matches mission 78 by its first registered point.
        assertTrue(map.getPolygons().stream().anyMatch(p -> p.getPoints().get(0).latitude == 30.2755 && p.getPoints().get(0).longitude == 120.1601));
        // Only mission 79 has four points, so finding no four-point polygon shows the other city's
        // mission was left off.
        assertTrue("another city's mission is not drawn", map.getPolygons().stream().noneMatch(p -> p.getPoints().size() == 4));
        // The mission list needs a layout pass before its rows exist for AppScreens.texts to read.
        page.findViewById(R.id.order_mission_rc_view).layout(0, 0, 1080, 1920);
        List<String> shown = AppScreens.texts(page);
        assertTrue(String.valueOf(shown), shown.contains("午高峰冲单") && !shown.contains("外地冲单"));
    }

    @Test
    public void carLayerShowsOnlyTheCarsNearTheMapCentre() {
        // 0571: the map's code of the city around the map centre, which the app sends
        HomeRoutes.addNearbyCar("0571", 30.2741, 120.1652, 90f);
        // Same code as the car above, but about 0.22 degrees of latitude further south (30.2741 -
        // 30.0501) and east, so the test expects distance to keep it off.
        HomeRoutes.addNearbyCar("0571", 30.0501, 120.4503, 90f);
        // Close to the centre but filed under code 021, so only the city code keeps it off.
        HomeRoutes.addNearbyCar("021", 30.2712, 120.1623, 90f);
        Activity page = AppScreens.open("/driverhome/hotmap");
        page.findViewById(R.id.ll_heatmap_car).performClick();
        AppScreens.idle();
        // Collects each marker's latitude so the assertions can tell the three seeded cars apart.
        List<Double> cars = ((MapView) page.findViewById(R.id.heat_map)).getMap().getMarkers().stream()
                .map(m -> m.getPosition().latitude).collect(java.util.stream.Collectors.toList());
        assertTrue(String.valueOf(cars), cars.contains(30.2741));
        assertFalse(String.valueOf(cars), cars.contains(30.0501) || cars.contains(30.2712));
    }

    /**
     * Follows the app's login: request an SMS code, log in with the code HomeRoutes issued for
     * that phone, then fetch the driver profile, attach the session token and store the driver in
     * DriverPrefs.
     */
    private static Driver loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
        return d;
    }

    private static JSONObject post(String path, String form) throws Exception {
        // Returns the reply's data object without checking its code, so a failed call shows up
        // later as missing data.
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
