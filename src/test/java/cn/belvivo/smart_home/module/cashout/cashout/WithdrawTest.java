/*
 * Walks the withdrawal flow under Robolectric, from the amount page through the pay-password page
 * to the success page, plus the refusals and a duplicate entry. Before each test a new driver is
 * stored and a trip is ended to give an earned balance. The same setup sets the pay password
 * 123456 and saves a bank card, both through post, which asserts code 0. Balances are compared in
 * hundredths: earned is the trip amount times 100, and HomeRoutes.withdrawable gives the backend
 * balance for the driver. code and firstEdit type into the first EditText inside the verification
 * input.
 */
package cn.belvivo.smart_home.module.cashout.cashout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import belvivo.sdk.basis.tool.utils.MD5Util;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.CashPassWordActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** /driverhome/CashOutActivity -> CashPassWordActivity -> CashOutSuccessActivity, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    /**
     * Each test takes the next driver number from 7611 up, so one test's balance never reaches
     * another.
     */
    private static final AtomicLong NEXT = new AtomicLong(7611);
    private String driverNo;
    /**
     * The balance earned by the trip, in hundredths, for example 25.5 becomes 2550.
     */
    private long earned;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /** A driver who has earned a fare and whose wallet has a pay password (123456) and a bank card. */
    @Before
    public void walletReady() throws Exception {
        Driver driver = new Driver();
        driver.setDriverNo(NEXT.getAndIncrement());
        driver.setCityCode("330100");
        driver.setName("王师傅");
        DriverPrefs.setDriver(driver);
        driverNo = String.valueOf(driver.getDriverNo());
        earned = Math.round(AppScreens.endTrip(driverNo) * 100);
        // The backend is sent the lowercase MD5 hex of the password, as is the later confirm; the
        // typed 123456 must match it.
        String md5 = MD5Util.getMD5Str("123456".getBytes()).toLowerCase();
        post("pay-cashier/settingPassword/1.0", "userNo=" + driverNo + "&firstPassword=" + md5 + "&confirmPassword=" + md5);
        post("cabby-manage/saveWithdrawInfo/1.0", "driverNo=" + driverNo + "&bankCardNo=6222021234567890&openingBank=%E4%B8%AD%E5%9B%BD%E5%B7%A5%E5%95%86%E9%93%B6%E8%A1%8C&bankBranch=x&openingName=x");
    }

    @Test
    public void withdrawalLowersTheBalance() {
        Activity cashout = AppScreens.open("/driverhome/CashOutActivity");
        ((EditText) cashout.findViewById(R.id.et_amount)).setText("10");
        cashout.findViewById(R.id.bt_confirm).performClick();
        Activity password = AppScreens.follow(cashout);
        assertTrue(password instanceof CashPassWordActivity);
        code(password, "123456");
        AppScreens.idle();
        Activity success = AppScreens.follow(password);
        assertTrue(success instanceof CashOutSuccessActivity);
        // Withdrawing "10" takes 1000 hundredths off the balance.
        assertEquals(earned - 1000, HomeRoutes.withdrawable(driverNo));
        assertTrue("the success event closes the withdrawal page", cashout.isFinishing());
    }

    @Test
    public void tooMuchZeroAndWrongPasswordAreRefused() {
        Activity cashout = AppScreens.open("/driverhome/CashOutActivity");
        EditText amount = cashout.findViewById(R.id.et_amount);
        amount.setText("0");
        // An amount of 0 leaves confirm disabled, so no click is tried.
        assertFalse(cashout.findViewById(R.id.bt_confirm).isEnabled());

        // One hundredth over the balance, formatted with a US locale so the decimal mark is a dot;
        // with earned 2550 the field gets "25.51".
        amount.setText(String.format(java.util.Locale.US, "%.2f", (earned + 1) / 100.0));
        cashout.findViewById(R.id.bt_confirm).performClick();
        assertTrue(AppScreens.texts(cashout).contains(cashout.getString(R.string.home_too_many_cashout)));
        // Refused on the page itself, so no password page starts.
        assertNull(shadowOf(cashout).getNextStartedActivity());

        amount.setText("10");
        cashout.findViewById(R.id.bt_confirm).performClick();
        Activity password = AppScreens.follow(cashout);
        code(password, "111111");
        AppScreens.idle();
        assertTrue(String.valueOf(AppScreens.texts(password)), AppScreens.texts(password).stream().anyMatch(t -> t.startsWith("提现密码错误")));
        // The wrong password keeps the page open and leaves the balance untouched.
        assertFalse(password.isFinishing());
        assertEquals(earned, HomeRoutes.withdrawable(driverNo));
    }

    @Test
    public void passwordTypedAgainWhileVerifyingWithdrawsOnce() {
        Activity cashout = AppScreens.open("/driverhome/CashOutActivity");
        ((EditText) cashout.findViewById(R.id.et_amount)).setText("10");
        cashout.findViewById(R.id.bt_confirm).performClick();
        Activity password = AppScreens.follow(cashout);
        EditText input = firstEdit(password.findViewById(R.id.verificationCodeInput));
        // typed, then wiped and typed again before the verification answers
        for (char c : "123456\b\b\b\b\b\b123456".toCharArray()) {
            // '\b' maps to DEL and each digit to KEYCODE_0 plus its value, so '3' becomes
            // KEYCODE_3; down and up are sent for each key.
            int key = c == '\b' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + (c - '0');
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        AppScreens.idle();
        // Had both entries gone through, the balance would be 2000 lower rather than 1000.
        assertEquals("one withdrawal of 10", earned - 1000, HomeRoutes.withdrawable(driverNo));
    }

    @Test
    public void withdrawalWithNoDriverStoredIsSentNotCrashed() {
        Activity cashout = AppScreens.open("/driverhome/CashOutActivity");
        ((EditText) cashout.findViewById(R.id.et_amount)).setText("10");
        cashout.findViewById(R.id.bt_confirm).performClick();
        Activity password = AppScreens.follow(cashout);
        // The driver is removed only after the password page opened, so the page sends
        // applyWithdraw without one.
        DriverPrefs.setDriver(null);
        BackendServer.clearRequests();
        code(password, "123456");
        AppScreens.idle();
        assertTrue(BackendServer.requests().stream().anyMatch(r -> r.path().contains("applyWithdraw")));
        // The backend balance stays at earned for this request.
        assertEquals(earned, HomeRoutes.withdrawable(driverNo));
    }

    private static void code(Activity page, String code) {
        // Sets all six digits in one setText, unlike the key-by-key typing above.
        EditText input = firstEdit(page.findViewById(R.id.verificationCodeInput));
        input.setText(code);
    }

    /**
     * Searches depth-first in child order and returns the first EditText found, or null if there
     * is none.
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

    private static void post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
    }
}
