/*
 * Logs a driver in through the backend's SMS login before each test, then moves the home screen's
 * pager to its second page and clicks the fuel entry in the app list. The click starts
 * TuanyouActivity, which is built from the captured intent and loads fuel/index.html under the
 * backend base URL into its WebView. Calling startNavigate on the JavaScript interface registered
 * as czb then starts SubNaviActivity.
 */
package cn.belvivo.smart_home.module.tuanyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.TuanyouCustomNavigationJsInterface;
import cn.belvivo.smart_common.module.navi.SubNaviActivity;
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
import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** /appCenter/tuanyou: the app center's fuel entry opens the fuel page, whose `czb` bridge starts navigation to a station. */
@RunWith(RobolectricTestRunner.class)
public class TuanyouTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        loginAs("13900000087");
        AppPreferences.setLocationName(new LocationInfo(30.272249, 120.163887));
    }

    @Test
    public void appCenterOpensTheFuelPageWhichNavigatesToTheStationItNames() {
        Activity home = AppScreens.open("/plat4/home");
        try {
            ((ViewPager) home.findViewById(R.id.home_view_pager)).setCurrentItem(1);
            // Lets the pager settle on the second page so the app list is attached before it is
            // looked up.
            AppScreens.idle();
            RecyclerView apps = home.findViewById(R.id.recycleview_app);
            // Lays out the app list at screen size so its items exist as views that find can
            // reach.
            apps.layout(0, 0, 1080, 1920);
            // Drops activities started so far, so the next started activity read below is the one
            // the fuel entry opened.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            ((View) AppScreens.find(apps, "加油").getParent()).performClick();
            AppScreens.idle();
        } finally {
            // Runs in finally so the home screen leaves the bus even when a lookup or click above
            // fails.
            AppScreens.leaveBus(home);
        }
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(TuanyouActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.tuanyou_webview);
        assertEquals(BackendServer.baseUrl() + "fuel/index.html", shadowOf(web).getLastLoadedUrl());

        // The bridge object is fetched as the page registered it, so calling it directly takes the
        // same path as a call from the page's script.
        TuanyouCustomNavigationJsInterface czb = (TuanyouCustomNavigationJsInterface) shadowOf(web).getJavascriptInterface("czb");
        // All arguments are strings: the first two are 1 and empty, and the last two are the
        // station's latitude and longitude.
        czb.startNavigate("1", "", "30.242865", "120.149496");
        AppScreens.idle();
        Intent navi = shadowOf(page).getNextStartedActivity();
        assertNotNull("navigation starts", navi);
        assertEquals(SubNaviActivity.class.getName(), navi.getComponent().getClassName());
    }

    /**
     * Logs in with three backend posts: request an SMS code, log in with the code the backend
     * issued to get a session token, then fetch the driver profile. The token from the second step
     * is set on the parsed driver before it is saved as the current driver.
     */
    private static Driver loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
        return d;
    }

    /**
     * Posts a form to the backend and returns the data object of its JSON reply.
     */
    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
