/*
 * Drives MaskCheckPresenter directly: each round hands it a licence and then fires one failure
 * through the MaskDetectionSdk singleton. Saves are counted as saveTXFaceVerify requests with this
 * device and type 20. Traced: -9, -11 and two -1 failures give 0 saves. A third -1 gives 1, with
 * the prompt still up. Then 5000006 gives 2, closes the prompt and starts the code page with
 * verifyType 20, as the prompt was opened with 2 attempts.
 */
package cn.belvivo.smart_home.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import ccrs.sdk.mask.detection.lib.MaskDetectionSdk;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.BackendServer;

/**
 * How the mask SDK's failures count: -9 is ignored, a cancel only toasts, other errors are retried
 * locally three times before they use an attempt, a refused mask uses one at once, and with none
 * left the SMS code page (verify type 20) opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskFailureRulesTest {
    /**
     * Used both as the ANDROID_ID and as the filter in saves(), so requests from other tests are
     * not counted.
     */
    private static final String DEVICE = "facetest-mask-rules";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void failuresCountByCode() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceVerifyController controller = new FaceVerifyController(host);
        MaskCheckPresenter presenter = new MaskCheckPresenter(host, controller);
        // Two attempts and an empty callback: no test here reaches a pass.
        presenter.showVerifyDialog(2, () -> {
        });
        JSONObject licence = new JSONObject();
        // Passed to onLicenceReceived as a JSON object whose licence key holds the value.
        licence.put("licence", "local-2");

        // A licence is handed over before every failure, so each failure belongs to a new round of
        // the SDK.
        for (int code : new int[] {-9, -11, -1, -1}) {
            presenter.onLicenceReceived(licence);
            MaskDetectionSdk.getInstance().notifyFailure(code, "x");
        }
        AppScreens.idle();
        assertEquals("no attempt used yet", 0, saves());
        presenter.onLicenceReceived(licence);
        MaskDetectionSdk.getInstance().notifyFailure(-1, "网络错误");
        AppScreens.idle();
        // Only after the third -1 does an attempt get used; the prompt stays up because one
        // attempt remains.
        assertEquals("the third local retry uses an attempt", 1, saves());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        presenter.onLicenceReceived(licence);
        // 5000006 uses the last attempt at once, with no local retries.
        MaskDetectionSdk.getInstance().notifyFailure(5000006, "请正确佩戴口罩");
        AppScreens.idle();
        assertEquals(2, saves());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent code = shadowOf(host).getNextStartedActivity(); // the latest started: after the camera pages
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals(20, code.getIntExtra("verifyType", 0));
        controller.onDestroy();
    }

    /**
     * Counts only type 20 saves from DEVICE, so face saves or other devices do not affect the
     * totals.
     */
    private static int saves() {
        int n = 0;
        for (BackendServer.Request r : BackendServer.requests()) {
            if (r.path().endsWith("saveTXFaceVerify/1.0") && DEVICE.equals(r.param("deviceId")) && "20".equals(r.param("faceType"))) {
                n++;
            }
        }
        return n;
    }
}
