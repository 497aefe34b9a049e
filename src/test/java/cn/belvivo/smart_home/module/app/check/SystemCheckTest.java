/*
 * Drives the system-check screen under Robolectric, after logging a driver in before every test
 * through the SMS-code, login and app-login endpoints. Each test either taps the check button or
 * runs one step directly. It then advances the main looper so the timed steps finish, follows the
 * activity that was started, and asserts which result fragment sits in R.id.container. The last
 * test skips the check screen and builds CheckErrorActivity straight from a CheckItem extra, to
 * see how step type and code pick the page.
 */
package cn.belvivo.smart_home.module.app.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.belvivo.smart_common.DTO.CheckItem;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.check.checkresult.CheckErrorActivity;
import cn.belvivo.smart_home.module.app.check.checkresult.NetErrorFragment;
import cn.belvivo.smart_home.module.app.check.checkresult.NoNetworkFragment;
import cn.belvivo.smart_home.module.app.check.checkresult.PermissionResultFragment;
import cn.belvivo.smart_home.module.app.check.checkresult.ServerErrorFragment;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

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

/** /appCenter/systemExam: the check runs step by step and a failed step opens its result page. */
@RunWith(RobolectricTestRunner.class)
public class SystemCheckTest {

    @BeforeClass
    public static void servers() {
        // Runs once per class, before the @Before login, which already posts through
        // AppScreens.post.
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        // Each test starts with a driver and session token in DriverPrefs, which the check screen
        // reads.
        loginAs("13900000083");
    }

    @Test
    public void missingPermissionsEndOnThePermissionResult() {
        Activity check = AppScreens.open("/appCenter/systemExam");
        check.findViewById(R.id.check_btn_check).performClick();
        // Moves the main looper 3 seconds forward so delayed step callbacks run; AppScreens.idle
        // then drains what they posted before the started activity is followed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppScreens.idle();
        // Null here means no step failed and no result page was started.
        Activity result = AppScreens.follow(check);
        assertNotNull("a failed step opens the result page", result);
        assertEquals("权限检测", ((TextView) result.findViewById(R.id.tv_common_title)).getText().toString());
        assertTrue(content(result) instanceof PermissionResultFragment);
        // The check screen finishes only after a further delay, so the looper is moved another 2
        // seconds before isFinishing is asserted.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(check.isFinishing());
    }

    @Test
    public void failedLongConnectionStepShowsTheServerErrorPage() {
        CheckActivity check = (CheckActivity) AppScreens.open("/appCenter/systemExam");
        // Runs step 5 on its own rather than the whole sequence, so only that step's failure
        // reaches the result page.
        check.runCheckStep(5); // no long connection in this test
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        AppScreens.idle();
        Activity result = AppScreens.follow(check);
        assertTrue(content(result) instanceof ServerErrorFragment);
        // The page must show both the step name and the server-error notice string.
        assertTrue(AppScreens.texts(result).containsAll(java.util.List.of("长连接检测", result.getString(R.string.home_server_error_notice))));
    }

    @Test
    public void serverStepResultPicksItsPage() {
        // As asserted, type 3 with code -1002 gets NoNetworkFragment, with 121015 NetErrorFragment
        // and with 500 ServerErrorFragment, while type 2 gets NoNetworkFragment even with code 0.
        assertTrue(content(resultFor(3, -1002)) instanceof NoNetworkFragment);
        assertTrue(content(resultFor(3, 121015)) instanceof NetErrorFragment);
        assertTrue(content(resultFor(3, 500)) instanceof ServerErrorFragment);
        assertTrue(content(resultFor(2, 0)) instanceof NoNetworkFragment);
    }

    private static Activity resultFor(int type, int code) {
        // The CheckItem travels under the extra key "checkItem", and its results string is built
        // as code plus ";失败", for example "500;失败".
        CheckItem item = new CheckItem("后台接口检测", 2, 0, type);
        item.setCode(code);
        item.setResults(code + ";失败");
        Intent intent = new Intent().putExtra("checkItem", item);
        Activity a = Robolectric.buildActivity(CheckErrorActivity.class, intent).setup().get();
        AppScreens.idle();
        return a;
    }

    private static Object content(Activity result) {
        // The cast requires the result page to be a FragmentActivity; otherwise this throws
        // ClassCastException.
        return ((FragmentActivity) result).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Order matters: login needs the code that getSmsCode produced, read back through
     * HomeRoutes.smsCodeFor. The appLogin data becomes the Driver, which carries the login token
     * once stored.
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
        // Returns only "data" and never checks the response code, so a failed call shows up later
        // as a null object.
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
