/*
 * Drives FaceVerifyController on a bare AppCompatActivity host: three failed saves under one
 * device id, then a start whose callback, dialogs and started intent are checked. The test sets
 * its own ANDROID_ID, which is the device id the saves go out with, so failures saved by other
 * tests under other ids do not count against it. AppScreens.idle runs after the saves and again
 * after the start, so queued requests and UI posts finish before anything is asserted.
 */
package cn.belvivo.smart_home.faceverify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each failed face check the app saves uses one of the driver's attempts; with none left the next
 * check goes straight to the SMS code page instead of the face prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAttemptsTest {
    /**
     * Set only by onShowVerify; JUnit builds a new instance for each test, so it starts false.
     */
    private boolean shown;

    @BeforeClass
    public static void servers() {
        // Runs once for the class, before any test, so the backend routes answer every request
        // below.
        AppScreens.startServers();
    }

    @Test
    public void failedSavesUseUpAttemptsThenCodePageOpens() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-attempts");
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceVerifyController controller = new FaceVerifyController(host);
        // Three saves of type 10 with code -100 are expected to use up every attempt, so the start
        // below finds none left.
        for (int i = 0; i < 3; i++) {
            controller.saveVerification("-100", "人脸识别失败，请重试", 10, 2);
        }
        // Lets the save requests finish before the start asks how many attempts remain.
        AppScreens.idle();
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
        // Passes whether the prompt was never built or was built and not shown.
        assertTrue("no face prompt", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        Intent code = shadowOf(host).getNextStartedActivity();
        assertNotNull(code);
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        // The verifyType extra carries the same type 10 that the failed saves used; 0 is only the
        // default when the extra is absent.
        assertEquals(10, code.getIntExtra("verifyType", 0));
        // Releases the controller so it does not outlive this test's host.
        controller.onDestroy();
    }
}
