/*
 * Covers two paths to the face check. The first builds FaceVerifyController on a bare host for a
 * driver set in DriverPrefs, expects the prompt, and checks that its right button launches
 * LivenessActivity with the licence in apiKey and the driver number. The second runs the real home
 * screen: it logs a driver in through the backend, pre-saves two failures, taps the online button,
 * agrees to the protocol if asked, and expects one more saved failure and the SMS code page. The
 * finally block restores shared singleton state (bus registration, protocol agreement, FaceSdk
 * start time), since static state outlives a single test.
 */
package cn.belvivo.smart_home.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.face.base.FaceSdk;
import belvivo.sdk.face.base.LivenessActivity;
import belvivo.sdk.face.base.util.SdkInitHelper;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.BackendServer;
import standin.server.FaceRoutes;

/**
 * The face check asked for when the driver goes online: the server says a check is due, the prompt
 * shows, and starting it opens the liveness page with the check's licence; from home's online
 * button a failed check is saved and uses up the driver's attempts.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckOnlineTest {
    /**
     * Set only by onShowVerify; it starts false in each new test instance.
     */
    private boolean shown;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void dueCheckShowsPromptThenOpensLiveness() {
        Driver driver = new Driver();
        // The driverNumber extra of the liveness intent is checked against this number below.
        driver.setDriverNo(7002);
        driver.setPhone("13900000003");
        DriverPrefs.setDriver(driver);
        // Reset so that what earlier tests left on the face routes does not carry into this check.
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
        // Lets the request that decides a check is due come back and the prompt be shown.
        AppScreens.idle();
        assertTrue(shown);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        // dialog_tv_right is the prompt's button that starts the check.
        prompt.findViewById(R.id.dialog_tv_right).performClick();
        AppScreens.idle();
        Intent liveness = shadowOf(host).getNextStartedActivity();
        assertNotNull("starting the check opens the liveness page", liveness);
        assertEquals(LivenessActivity.class.getName(), liveness.getComponent().getClassName());
        // Only the local- prefix of the licence is checked, not its full value.
        assertTrue(liveness.getStringExtra("apiKey").startsWith("local-"));
        assertEquals("7002", liveness.getStringExtra("driverNumber"));
        controller.onDestroy();
    }

    @Test
    public void failedCheckFromHomeIsSavedAndTheLastAttemptOpensTheCodePage() throws Exception {
        // This id matches the deviceId in the pre-saved failures and in the save asserted later,
        // tying them to this device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-home");
        String phone = "13900000004";
        String driverNo = AppScreens.login(phone);
        // The data object of the login response is parsed into a Driver and stored, so the home
        // screen runs as the driver the backend knows.
        DriverPrefs.setDriver(JSON.parseObject(JSON.parseObject(AppScreens.post("cabby-manage/appLogin/2.0", "phone=" + phone)).getString("data"), Driver.class));
        AppScreens.post("cabby-manage/saveWithdrawInfo/1.0", "driverNo=" + driverNo + "&bankCardNo=6222020000000001&openingBank=中国工商银行");
        FaceRoutes.reset();
        for (int i = 0; i < 2; i++) { // two failed checks already saved: one attempt left
            // Type 10 is the face check; the -6 results differ from the -5 expected later, so the
            // assertion can tell this test's new save apart.
            AppScreens.post("cabby-manage/saveTXFaceVerify/1.0", "deviceId=facetest-home&faceType=10&valResult=-6");
        }
        // The location permission is granted before home opens, so the online click runs with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Clears FaceSdk's last start time so this test's start is not dropped by the 2.5 s rule.
        forgetLastFaceStart();
        // Starting offline makes the online button a request to go online, which is what asks for
        // the face check.
        OnlineManager.setStatus(UXOnlineStatus.OFFLINE);
        Activity home = AppScreens.open("/plat4/home");
        try {
            home.findViewById(R.id.online_btn).performClick();
            AppScreens.idle();
            // The prompt from the online click is the latest dialog; its right button starts the
            // check.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_right).performClick();
            AppScreens.idle();
            // The activity started from home is the liveness page.
            Activity liveness = AppScreens.follow(home);
            // The agreement button is looked up by its text in the latest dialog; when it is not
            // found the click is skipped and the test goes on.
            View agree = AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), liveness.getString(belvivo.sdk.face.base.R.string.face_agree_and_continue));
            if (agree != null) {
                agree.performClick();
            }
            AppScreens.idle();
            assertTrue("the failed session closes the liveness page", liveness.isFinishing());
            // Matches a saved request by path, this device and result -5, so a save from another
            // test or from the pre-saved -6 failures does not satisfy it.
            assertTrue("the failed attempt is saved", BackendServer.requests().stream().anyMatch(r -> r.path().endsWith("saveTXFaceVerify/1.0")
                    && "facetest-home".equals(r.param("deviceId")) && "-5".equals(r.param("valResult"))));
            // With two failures pre-saved, this third one leaves no attempt, so the next page
            // started from home is expected to be VerifyCodeActivity.
            assertEquals("no attempt left: the SMS code page opens", VerifyCodeActivity.class, AppScreens.follow(home).getClass());
        } finally {
            // Runs even if an assertion failed, so the next test starts from home off the bus,
            // protocol not agreed and no recent face start.
            AppScreens.leaveBus(home);
            SdkInitHelper.setProtocolAgreed(false);
            forgetLastFaceStart();
        }
    }

    /** FaceSdk ignores a start within 2.5 s of the previous one: start as if no check came before. */
    private static void forgetLastFaceStart() throws Exception {
        // Reflection sets the private lastStartTime field on the FaceSdk singleton to 0.
        Field last = FaceSdk.class.getDeclaredField("lastStartTime");
        last.setAccessible(true);
        last.setLong(FaceSdk.getInstance(), 0L);
    }
}
