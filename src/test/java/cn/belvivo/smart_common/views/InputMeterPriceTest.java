/*
 * Opens the balance page for an offline-billed order through the router and checks the meter price
 * dialog that appears at once. A price of 0 disables confirm. Input is cut to three integer digits
 * and two decimals, whether typed one character at a time or set whole. Confirming shows the price
 * on the page, and paying cash sends it to the backend, where the order's payment record is read
 * back.
 */
package cn.belvivo.smart_common.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.balance.BalanceActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.CommonTripStore;

/** InputMeterPriceDialog: on an order charged by the taxi meter the driver enters the meter price before settling. */
@RunWith(RobolectricTestRunner.class)
public class InputMeterPriceTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void meterPriceEnteredTrimmedAndSettled() {
        Driver driver = new Driver();
        driver.setDriverNo(8201L);
        DriverPrefs.setDriver(driver);
        // The order is recorded as an offline bill, the case in which the balance page asks for
        // the meter price.
        CommonTripStore.addOfflineBill("9601");
        Router.buildPostcardFor("/common/balance").withString("order_no", "9601").withString("biz_type", "1")
                .navigation(RuntimeEnvironment.getApplication());
        AppScreens.idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(BalanceActivity.class, intent).setup().get();
        AppScreens.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the meter price is asked for at once", dialog instanceof InputMeterPriceDialog && dialog.isShowing());
        EditText price = dialog.findViewById(R.id.et_fee);
        price.setText("0");
        assertFalse(dialog.findViewById(R.id.tv_fee_confirm).isEnabled());
        price.setText("");
        // Typing one character at a time: 1, 2 and 3 fill the integer part, 4 is refused, the
        // point, 5 and 6 are kept, and 7 is refused, which leaves 123.56.
        for (char c : "1234.567".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("at most 3 integer digits and 2 decimals", "123.56", price.getText().toString());
        // Setting the whole text at once must end at the same value: the integer part loses the 4
        // and the decimals lose the 7.
        price.setText("1234.567");
        assertEquals("a paste trimmed twice", "123.56", price.getText().toString());
        dialog.findViewById(R.id.tv_fee_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(AppScreens.texts(page).contains("123.56元"));

        page.findViewById(R.id.balance_btn_pay_cash).performClick();
        AppScreens.idle();
        // The backend stores the meter price as the string 123.56 in the payment for order 9601.
        assertEquals("123.56", CommonTripStore.payment("9601").get("meterPrice"));
    }
}
