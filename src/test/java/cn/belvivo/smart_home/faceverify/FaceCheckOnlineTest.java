package cn.belvivo.smart_home.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.face.base.LivenessActivity;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.FaceRoutes;

/**
 * The face check asked for when the driver goes online: the server says a check is due, the prompt
 * shows, and starting it opens the liveness page with the check's licence.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckOnlineTest {
    private boolean shown;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void dueCheckShowsPromptThenOpensLiveness() {
        Driver driver = new Driver();
        driver.setDriverNo(7002);
        driver.setPhone("13900000003");
        DriverPrefs.setDriver(driver);
        FaceRoutes.reset();
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        FaceVerifyController controller = new FaceVerifyController(host);
        controller.startFaceVerify(new FaceVerifyController.VerifyCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onShowVerify() {
                shown = true;
            }

            @Override
            public int getStatus() {
                return 1;
            }
        });
        AppScreens.idle();
        assertTrue(shown);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.dialog_tv_right).performClick();
        AppScreens.idle();
        Intent liveness = shadowOf(host).getNextStartedActivity();
        assertNotNull("starting the check opens the liveness page", liveness);
        assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
        assertTrue(liveness.getStringExtra("apiKey").startsWith("local-"));
        assertEquals("7002", liveness.getStringExtra("driverNumber"));
        controller.onDestroy();
    }
}
