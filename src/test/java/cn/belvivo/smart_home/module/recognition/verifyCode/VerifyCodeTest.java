/*
 * Registers the test as an EventBus subscriber, opens the verify-code page by route for verify
 * type 10, and reads back the code the backend sent to the driver's phone. A code that differs
 * from the sent one shows the inline error and keeps the page open. Entering the sent code closes
 * the page and posts an EventBusCheckIfNeedMaskRec whose from value is the verify type 10.
 */
package cn.belvivo.smart_home.module.recognition.verifyCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckIfNeedMaskRec;
import cn.belvivo.smart_common.views.GridPasswordView.GridPasswordView;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.FaceRoutes;

/**
 * The SMS fallback of a face check, opened by its route: a code is sent on open, a wrong code is
 * shown inline, the right one ends the check and asks whether a mask check follows.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyCodeTest {
    private static final String PHONE = "13900000002";
    /**
     * Filled by onPassed through the event bus; stays null until the right code is confirmed.
     */
    private EventBusCheckIfNeedMaskRec passed;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Subscribe
    public void onPassed(EventBusCheckIfNeedMaskRec event) {
        passed = event;
    }

    @Test
    public void wrongCodeShownThenRightCodePasses() {
        Driver driver = new Driver();
        driver.setDriverNo(7001);
        driver.setPhone(PHONE);
        DriverPrefs.setDriver(driver);
        // The phone is stored both on the driver and as the user phone; the sent code is looked up
        // by this same phone.
        DriverPrefs.setUserPhone(PHONE);
        EventBus.getDefault().register(this);

        Activity page = AppScreens.open("/driverhome/verifyCode?verifyType=10&faceVerifyType=2");
        assertNotNull(page);
        // The code can be read back only because opening the page already requested it from the
        // backend.
        String code = FaceRoutes.codeFor(PHONE);
        assertNotNull("a code was sent when the page opened", code);

        GridPasswordView input = page.findViewById(R.id.dialog_tv_code);
        // Picks a code that surely differs from the sent one: 1111 when the sent code is 0000,
        // otherwise 0000.
        input.setPassword(code.equals("0000") ? "1111" : "0000");
        page.findViewById(R.id.dialog_tv_confirm).performClick();
        AppScreens.idle();
        assertEquals("验证码错误，请重新输入", ((TextView) page.findViewById(R.id.dialog_tv_error)).getText().toString());
        assertFalse(page.isFinishing());

        input.setPassword(code);
        page.findViewById(R.id.dialog_tv_confirm).performClick();
        AppScreens.idle();
        assertTrue(page.isFinishing());
        assertEquals(10, passed.getFrom());
        EventBus.getDefault().unregister(this);
    }
}
