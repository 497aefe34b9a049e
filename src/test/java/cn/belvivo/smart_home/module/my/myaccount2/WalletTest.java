/*
 * Checks the first withdrawal from the wallet. With no pay password yet, the withdraw button leads
 * to a two-step password setup, and the second step must repeat the first before any request goes
 * out; once the password is set, the same button opens the withdrawal page. The helpers type into
 * a verification-code widget by finding its first EditText, and read a toast's text from the
 * common module's toast layout.
 */
package cn.belvivo.smart_home.module.my.myaccount2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.cashout.cashout.CashOutActivity;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.PassWordSetting2Activity;
import cn.belvivo.smart_home.module.cashout.cashoutpassword.PassWordSettingActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** /driverhome/account: the wallet shows the income; the first withdrawal asks for a pay password, then opens the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void firstWithdrawSetsPayPasswordThenOpensWithdrawal() throws Exception {
        Driver driver = new Driver();
        driver.setDriverNo(7601L);
        driver.setCityCode("330100");
        DriverPrefs.setDriver(driver);
        // The trip is ended for "7601", the driver number set just above, before the wallet loads.
        AppScreens.endTrip("7601");

        Activity account = AppScreens.open("/driverhome/account");
        account.findViewById(R.id.income_account_cashout_btn).performClick();
        AppScreens.idle();
        Activity first = AppScreens.follow(account);
        // A first withdrawal with no pay password lands on the first password page, not on the
        // withdrawal.
        assertTrue(first instanceof PassWordSettingActivity);
        type(first, "123456");
        first.findViewById(R.id.bt_confirm).performClick();
        // Confirming the first entry opens the page that asks for the password again.
        Activity again = AppScreens.follow(first);
        assertTrue(again instanceof PassWordSetting2Activity);

        // a different second entry is refused before any request
        int sent = BackendServer.requests().size();
        type(again, "654321");
        again.findViewById(R.id.bt_confirm).performClick();
        // The refusal is shown as a toast with the "not same" string, read through toastText.
        assertEquals(again.getString(R.string.home_password_not_same_input_again), toastText());
        assertEquals(sent, BackendServer.requests().size());

        type(again, "123456");
        again.findViewById(R.id.bt_confirm).performClick();
        // Idling lets the set-password request finish and its result close both pages.
        AppScreens.idle();
        assertTrue(again.isFinishing());
        assertTrue("the set-password event closes the first page", first.isFinishing());

        // the wallet now knows the password: withdrawing opens the withdrawal page
        Activity reopened = AppScreens.open("/driverhome/account");
        reopened.findViewById(R.id.income_account_cashout_btn).performClick();
        AppScreens.idle();
        assertTrue(AppScreens.follow(reopened) instanceof CashOutActivity);
    }

    /**
     * Puts the whole code into the first EditText found inside verificationCodeInput; when there
     * is no EditText, the assertNotNull fails the test instead of a later NullPointerException.
     */
    private static void type(Activity page, String code) {
        EditText input = firstEdit(page.findViewById(R.id.verificationCodeInput));
        assertNotNull(input);
        input.setText(code);
    }

    /**
     * Depth-first search in child order: returns the view itself if it is an EditText, otherwise
     * the first match among its descendants, or null for a leaf or for a group with no match.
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
     * Reads the latest toast through the TextView with the common module's toastview_loading_tv
     * id, so a toast using that layout must have been shown; otherwise a NullPointerException
     * fails the test.
     */
    private static String toastText() {
        android.view.View v = ShadowToast.getLatestToast().getView();
        return ((android.widget.TextView) v.findViewById(cn.belvivo.smart_common.R.id.toastview_loading_tv)).getText().toString();
    }
}
