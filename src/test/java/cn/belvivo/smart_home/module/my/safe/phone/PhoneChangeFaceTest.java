/*
 * Covers the face check that the modify button on the phone page starts. The first test follows
 * the launch into LivenessActivity, lets it fail, and checks that the failure reaches the phone
 * page as a toast while the page stays open. The second checks that the orientation listener
 * registered by the check is removed when the page is destroyed. toastText and firstText read a
 * toast's message, preferring the first non-empty TextView in its custom view.
 */
package cn.belvivo.smart_home.module.my.safe.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.face.base.ErrorEnum;
import belvivo.sdk.face.base.LivenessActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the phone number starts a face check through the own liveness SDK: the liveness page
 * opens with the check's licence, and its failure is shown on the phone page, which stays.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeFaceTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void modifyStartsLivenessAndShowsItsFailure() throws Exception {
        Driver driver = new Driver();
        // The liveness intent must carry this number as the string "7201".
        driver.setDriverNo(7201);
        driver.setPhone("13900000201");
        DriverPrefs.setDriver(driver);
        Thread.sleep(2600); // FaceSdk ignores a start within 2.5 s of the previous one

        Activity page = AppScreens.open("/driverhome/personal/safe/phone");
        page.findViewById(R.id.btn_modify_phone).performClick();
        AppScreens.idle();
        // The phone page starts LivenessActivity itself; the intent carries the key and the driver
        // number checked next.
        Intent launch = shadowOf(page).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("local-2", launch.getStringExtra("apiKey"));
        assertEquals("7201", launch.getStringExtra("driverNumber"));

        // The launch intent is run into a real LivenessActivity, which the shadow only records and
        // does not start.
        Activity liveness = Robolectric.buildActivity(LivenessActivity.class, launch).setup().get();
        AppScreens.idle();
        // The liveness page finishes at once, and the toast carries the description of
        // SDK_INIT_ERROR.
        assertTrue(liveness.isFinishing());
        assertEquals(ErrorEnum.SDK_INIT_ERROR.getErrorDesc(), toastText());
        assertFalse(page.isFinishing());
        // Nothing else was started, so the new-number page did not open.
        assertNull("a failed check does not open the new-number page", shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void leavingThePageStopsFollowingTheOrientation() {
        Driver driver = new Driver();
        driver.setDriverNo(7202);
        driver.setPhone("13900000202");
        DriverPrefs.setDriver(driver);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the shadow sensor manager so that a listener on it can be
        // registered and seen.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        // Navigates by route so the intent the router builds is used, then runs that intent
        // through an ActivityController so the test can drive the lifecycle.
        Router.buildPostcardFor("/driverhome/personal/safe/phone").navigation(RuntimeEnvironment.getApplication());
        ActivityController<MyPhoneActivity> page = Robolectric.buildActivity(MyPhoneActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        page.get().findViewById(R.id.btn_modify_phone).performClick();
        AppScreens.idle();
        assertFalse("the face check follows the orientation", shadowOf(sensors).getListeners().isEmpty());

        // Running the lifecycle down to destroy must unregister every sensor listener.
        page.pause().stop().destroy();
        assertTrue("still following after the page is gone", shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Uses the toast's custom view when it holds a non-empty TextView, and the plain toast text
     * otherwise; some toast must already exist.
     */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : firstText(view);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Searches depth-first; an empty TextView is passed over so that a blank label does not hide
     * the message.
     */
    private static TextView firstText(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = firstText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
