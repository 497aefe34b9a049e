/*
 * Opens the emergency-help page with an order number and business type, after logging a driver in
 * and fixing the device location with AMapLocationClient.setDeviceLocation. The page shows the
 * located address. Tapping help must start a dial of tel:110 and record one help call on the
 * backend. That call carries the order number and the same address text. HomeRoutes.helpCalls
 * returns the calls recorded for the driver.
 */
package cn.belvivo.smart_home.module.criticalhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import belvivo.sdk.router.Router;
import cn.belvivo.smart_home.R;
import com.amap.api.location.AMapLocationClient;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

/** /plat4/criticalhelp: the page locates the driver, sends the help call with that place and dials 110. */
@RunWith(RobolectricTestRunner.class)
public class CriticalHelpTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    private Driver driver;

    @Before
    public void login() throws Exception {
        driver = loginAs("13900000084");
        // Set before each test so the page's location request returns this latitude and longitude.
        AMapLocationClient.setDeviceLocation(30.290851, 120.212597, 0f, 0f, 10f);
    }

    @Test
    public void helpSendsLocatedPlaceAndDials() {
        // The order number and business type go in as extras; the recorded call must carry the
        // same order number.
        Router.buildPostcardFor("/plat4/criticalhelp").withLong("order_no_key", 778899L)
                .withInt("order_biz_type_key", 1).navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity help = Robolectric.buildActivity(CriticalHelpActivity.class, open).setup().get();
        AppScreens.idle();
        String shown = ((TextView) help.findViewById(R.id.home_tv_address)).getText().toString();
        // The address counts as located if it names either the street or the city.
        assertTrue(shown, shown.contains("天城路") || shown.contains("杭州"));

        help.findViewById(R.id.home_ll_help).performClick();
        AppScreens.idle();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals("tel:110", dial.getData().toString());
        List<Map<String, Object>> calls = HomeRoutes.helpCalls(String.valueOf(driver.getDriverNo()));
        // Exactly one call per tap; a second would show the help sent twice.
        assertEquals(1, calls.size());
        assertEquals("778899", String.valueOf(calls.get(0).get("orderNo")));
        // The sent address is the text the page showed, not a separately looked-up one.
        assertEquals(shown, calls.get(0).get("address"));
    }

    /**
     * Order matters: login needs the code that getSmsCode produced. The appLogin data becomes the
     * Driver, which gets the login token before being stored.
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
        // Returns only "data" with no check of the response code, so a failed call shows up later
        // as null.
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
