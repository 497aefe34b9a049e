/*
 * Robolectric tests of the login screen opened by its route, each starting with no stored driver.
 * The first walks the full flow: phone, code request, the code the backend issued for that phone
 * as read from HomeRoutes, policy box and login tap. It then expects DriverPrefs to report a login
 * and the home screen to be started. The second checks the phone validation messages and counts
 * the recorded getSmsCode requests to show that bad input never reaches the backend.
 */
package cn.belvivo.smart_home.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** The login screen, opened by its route: SMS code, login, and the phone checks before any request. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800000001";
    private Activity login;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void open() {
        // Clearing the stored driver makes isLogin false at the start of every test.
        DriverPrefs.setDriver(null);
        login = AppScreens.open("/plat4/login");
        assertNotNull(login);
    }

    @Test
    public void codeThenLoginStoresDriverAndOpensHome() {
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(PHONE);
        login.findViewById(R.id.login_iv_getcode).performClick();
        AppScreens.idle();
        // The code is read from the backend's record for this phone, the same value an SMS would
        // carry.
        String code = HomeRoutes.smsCodeFor(PHONE);
        assertNotNull("the backend issued a code for the phone", code);

        ((EditText) login.findViewById(R.id.login_et_code)).setText(code);
        ((CheckBox) login.findViewById(R.id.user_policy_check_box)).setChecked(true);
        login.findViewById(R.id.login_iv_login).performClick();
        AppScreens.idle();

        assertTrue(DriverPrefs.isLogin());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertNotNull("login routes on to the home screen", home);
        assertEquals("cn.belvivo.smart_home.module.home.HomeActivity", home.getComponent().getClassName());
    }

    @Test
    public void emptyOrMalformedPhoneShowsMessageAndSendsNothing() {
        // Counts code requests before the taps; an unchanged count afterwards shows no request was
        // sent.
        int before = codeRequests();
        TextView error = login.findViewById(R.id.login_tv_error);
        EditText phone = login.findViewById(R.id.login_et_phone);

        phone.setText("");
        login.findViewById(R.id.login_iv_getcode).performClick();
        // Checked without idling, so the empty-phone message must be set during the click itself.
        assertEquals("请输入手机号码", error.getText().toString());

        // Eleven digits but starting with 2, which the screen must reject as malformed.
        phone.setText("23800000001");
        login.findViewById(R.id.login_iv_getcode).performClick();
        AppScreens.idle();
        assertEquals("手机号格式有误，请检查", error.getText().toString());
        assertEquals(before, codeRequests());
        assertFalse(DriverPrefs.isLogin());
    }

    private static int codeRequests() {
        int count = 0;
        for (BackendServer.Request request : BackendServer.requests()) {
            // Matches on the path's ending, so whatever prefix comes before the endpoint does not
            // matter.
            if (request.path().endsWith("passport/getSmsCode/1.0")) {
                count++;
            }
        }
        return count;
    }
}
