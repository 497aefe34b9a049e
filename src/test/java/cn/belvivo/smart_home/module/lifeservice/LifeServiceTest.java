/*
 * Robolectric test of the life-service map page. After a login and a stored location, it opens the
 * page by route, moves the camera, and waits for the page's search around the new centre to put
 * markers on the AMap. The test passes when any marker title names the expected petrol station.
 */
package cn.belvivo.smart_home.module.lifeservice;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_home.R;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import java.util.concurrent.TimeUnit;
import org.robolectric.shadows.ShadowLooper;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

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
import standin.server.HomeRoutes;

/** /appCenter/lifeService: nearby toilets and petrol stations around the driver become map markers. */
@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        loginAs("13900000086");
        // The page starts from this stored location; the camera move below goes to the same point.
        AppPreferences.setLocationName(new LocationInfo(39.908021, 116.472345));
    }

    @Test
    public void nearbyFuelStationIsMarked() {
        Activity page = AppScreens.open("/appCenter/lifeService");
        AMap map = ((MapView) page.findViewById(R.id.map)).getMap();
        // the driver drags the map a little: the page searches around the new centre
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.908021, 116.472345)));
        // Pumps the looper in up to four 400 ms steps and stops early once two markers exist, so a
        // slow search gets about 1.6 seconds.
        for (int i = 0; i < 4 && map.getMarkers().size() < 2; i++) {
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            AppScreens.idle();
        }
        boolean oil = false;
        for (Marker m : map.getMarkers()) {
            // Titles may be null, so each is checked first; one match is enough to set the flag.
            oil |= m.getTitle() != null && m.getTitle().contains("加油站(建国路)");
        }
        assertTrue("markers: " + map.getMarkers().size(), oil);
    }

    /**
     * Same three-step login as the other page tests, without checking reply codes.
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
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
