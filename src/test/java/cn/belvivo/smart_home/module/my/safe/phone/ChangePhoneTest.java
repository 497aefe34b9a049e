/*
 * Changes the logged-in driver's phone from OLD to NEW through the modify and code screens.
 * Entering NEW sends a code, and entering that code changes the number on the backend, clears the
 * stored driver and opens the login screen. The steps depend on their order, since the code for
 * NEW can only be read from HomeRoutes after the modify page has asked for it. firstEdit does a
 * depth-first search for an EditText, and post fails unless the reply's code is 0.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.login.LoginActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** .../phone/modify -> .../modify/code: new number, SMS code, the number changes and the driver is logged out. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private static final String OLD = "13900000071";
    private static final String NEW = "13900000072";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void newNumberAndCodeChangeThePhoneThenLogOut() throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + OLD);
        JSONObject session = post("passport/login/1.0", "accountValue=" + OLD + "&authValue=" + HomeRoutes.smsCodeFor(OLD));
        Driver driver = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + OLD).toJSONString(), Driver.class);
        driver.setToken(session.getString("token"));
        DriverPrefs.setDriver(driver);
        // Stores OLD as the user phone alongside the driver record.
        DriverPrefs.setUserPhone(OLD);

        Activity modify = AppScreens.open("/driverhome/personal/safe/phone/modify");
        ((EditText) modify.findViewById(R.id.modify_et_phone)).setText(NEW);
        modify.findViewById(R.id.btn_next).performClick();
        // Idling lets the send-code request reach the server, so that verifyCodeFor finds a code
        // for NEW.
        AppScreens.idle();
        String code = HomeRoutes.verifyCodeFor(NEW);
        assertNotNull("a code was sent to the new number", code);
        Activity codePage = AppScreens.follow(modify);
        assertTrue(codePage instanceof ModifyPhoneCodeActivity);

        // No confirm button is pressed: filling in the code is enough to submit it. If the widget
        // has no EditText, firstEdit returns null and this line throws.
        firstEdit(codePage.findViewById(R.id.verificationCodeInput)).setText(code);
        AppScreens.idle();
        // The driver record is cleared, which is the effect of logging out.
        assertNull(DriverPrefs.getDriver());
        Intent next = shadowOf(codePage).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging in by NEW must return the same driver number as before, which shows the change
        // went to the same account.
        assertEquals("the backend now knows the driver by the new number",
                driver.getDriverNo(), post("cabby-manage/appLogin/2.0", "phone=" + NEW).getLongValue("driverNo"));
    }

    /**
     * Searches depth-first in child order; returns null when neither the view nor any descendant
     * is an EditText.
     */
    private static EditText firstEdit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * Fails with the body as the message unless the code is 0; otherwise returns the data object.
     */
    private static JSONObject post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
        return body.getJSONObject("data");
    }
}
