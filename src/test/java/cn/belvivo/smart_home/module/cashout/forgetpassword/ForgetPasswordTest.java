/*
 * Covers resetting the pay password. A driver is logged in through the SMS-code, login and
 * app-login endpoints, then stored in DriverPrefs with their phone. An initial password of 123456
 * is set so the reset replaces it. On the forget-password page the test requests a code and reads
 * it back from HomeRoutes for the phone. It enters an id-card number and that code, then types
 * 654321 on both password-setting pages. The last page finishing is taken as the backend accepting
 * the new password.
 */
package cn.belvivo.smart_home.module.cashout.forgetpassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import belvivo.sdk.basis.tool.utils.MD5Util;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.PassWordSetting2Activity;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.PassWordSettingActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** /driverhome/ForgetPassWordActivity: id card and SMS code pass the identity check, then a new pay password is set. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final String PHONE = "13900000081";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void codeAndIdCardLetTheDriverSetANewPassword() throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + PHONE);
        // Login needs the code that getSmsCode produced, so these two calls keep this order.
        JSONObject session = post("passport/login/1.0", "accountValue=" + PHONE + "&authValue=" + HomeRoutes.smsCodeFor(PHONE));
        Driver driver = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + PHONE).toJSONString(), Driver.class);
        driver.setToken(session.getString("token"));
        DriverPrefs.setDriver(driver);
        // The code is read back below for this same phone, so the stored phone must match PHONE.
        DriverPrefs.setUserPhone(PHONE);
        String old = MD5Util.getMD5Str("123456".getBytes()).toLowerCase();
        // The old password goes in as its lowercase MD5 hex, the form the settingPassword endpoint
        // takes here.
        post("pay-cashier/settingPassword/1.0", "userNo=" + driver.getDriverNo() + "&firstPassword=" + old + "&confirmPassword=" + old);

        Activity forget = AppScreens.open("/driverhome/ForgetPassWordActivity");
        forget.findViewById(R.id.tv_code).performClick();
        AppScreens.idle();
        // This is the code sent by the page's tap, separate from the login code read through
        // smsCodeFor; a tap that sent nothing leaves it null.
        String code = HomeRoutes.verifyCodeFor(PHONE);
        assertNotNull("a code was sent to the driver's phone", code);
        ((EditText) forget.findViewById(R.id.et_id_card)).setText("330102199001011234");
        ((EditText) forget.findViewById(R.id.et_code)).setText(code);
        forget.findViewById(R.id.bt_confirm).performClick();
        AppScreens.idle();

        Activity first = AppScreens.follow(forget);
        assertTrue(first instanceof PassWordSettingActivity);
        type(first, "654321");
        first.findViewById(R.id.bt_confirm).performClick();
        Activity again = AppScreens.follow(first);
        assertTrue(again instanceof PassWordSetting2Activity);
        // The confirm page must get the same six digits as the first page.
        type(again, "654321");
        again.findViewById(R.id.bt_confirm).performClick();
        AppScreens.idle();
        assertTrue("the backend took the new password with the identity token", again.isFinishing());
    }

    private static void type(Activity page, String code) {
        firstEdit(page.findViewById(R.id.verificationCodeInput)).setText(code);
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null.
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

    private static JSONObject post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
        // When data is not an object, the whole body is returned; the login calls above read token
        // and driver fields, which need data to be an object.
        return body.get("data") instanceof JSONObject ? body.getJSONObject("data") : body;
    }
}
