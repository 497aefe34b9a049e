/*
 * Opens the add-bank-card page the way the router does with pageType 2. It types a card number one
 * digit at a time, then checks the formatting, the bank lookup and the save request. The stored
 * driver supplies the number, city and name the page works with. AppScreens.idle after each digit
 * lets anything the page started while typing finish before the next digit.
 */
package cn.belvivo.smart_home.module.cashout.addbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;

/** /driverhome/AddBankActivity as the home card opens it (pageType 2): the card number finds its bank and the card is saved. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void cardNumberFindsItsBankAndTheCardIsSaved() {
        Driver driver = new Driver();
        driver.setDriverNo(7641L);
        driver.setCityCode("330100");
        driver.setName("王师傅");
        DriverPrefs.setDriver(driver);
        // Router navigation only records the intent here; the next lines read it from the
        // application's shadow and build the activity from it.
        Router.buildPostcardFor("/driverhome/AddBankActivity").withInt("pageType", 2).navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity add = Robolectric.buildActivity(AddBankActivity.class, intent).setup().get();

        EditText card = add.findViewById(R.id.et_card_number);
        // Appending one character at a time runs the page's handling once per digit, as typing
        // would.
        for (char c : "6222021234567890".toCharArray()) {
            card.append(String.valueOf(c));
            AppScreens.idle();
        }
        // A space is inserted after every four digits: 16 digits become four groups.
        assertEquals("6222 0212 3456 7890", card.getText().toString());
        // The bank field is filled from the number, with no manual pick.
        assertTrue(((TextView) add.findViewById(R.id.et_bank)).getText().toString().contains("中国工商银行"));
        ((EditText) add.findViewById(R.id.et_open_bank)).setText("西湖支行");
        add.findViewById(R.id.bt_confirm).performClick();
        AppScreens.idle();
        assertTrue(add.isFinishing());
        // the saved card is what the withdrawal page gets back
        assertTrue(String.valueOf(BackendServer.requests()),
                BackendServer.requests().stream().anyMatch(r -> r.path().contains("saveWithdrawInfo")
                        && "6222021234567890".equals(r.param("bankCardNo")) && "中国工商银行".equals(r.param("openingBank"))));
    }
}
