/*
 * Feeds results straight into the handlers' onResult with a success flag, two strings and a result
 * code, and checks the effects: remaining attempts, the latest toast, saves sent to the backend,
 * whether the prompt is showing and what page starts next. Each test gets a fresh host,
 * FaceVerifyController and FaceCheckController from the @Before method. The prompt there is shown
 * with 2 attempts, and its callback sets passed. The handler under test is bound to that
 * FaceCheckController.
 */
package cn.belvivo.smart_home.faceverify.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.faceverify2.FaceCheckController;
import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/**
 * Which verifier failures use an attempt, what they show and when the SMS code page takes over:
 * CheckResultHandler (own liveness SDK) and ServerResultHandler (cloud face SDK).
 */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerRulesTest {
    /**
     * Built anew before each test; getNextStartedActivity is read from it.
     */
    private Activity host;
    private FaceVerifyController verify;
    private FaceCheckController check;
    /**
     * Set only by the callback given to showDialog; it must stay false until a check succeeds.
     */
    private boolean passed;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void prompt() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        verify = new FaceVerifyController(host);
        check = new FaceCheckController(host, verify);
        // Starts the remaining count at 2, the number the first assertions of each test expect.
        check.showDialog(2, () -> passed = true);
    }

    @Test
    public void sdkHandlerCancelsAreFreeOtherFailuresCount() {
        // Only this test sets a device id, because only this test counts saves by device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-sdk-rules");
        CheckResultHandler handler = new CheckResultHandler();
        handler.bindController(check);
        // Baseline count: the backend keeps requests from earlier tests, so later checks compare
        // against this number rather than against 0.
        int saves = saves("facetest-sdk-rules");
        // Codes -11 and -15 use no attempt, are not saved and open no page.
        handler.onResult(false, "", "用户取消", "-11");
        handler.onResult(false, "", "用户未同意人脸验证协议", "-15");
        AppScreens.idle();
        assertEquals(2, check.getRemainingCount());
        assertEquals("cancels are not saved", saves, saves("facetest-sdk-rules"));
        assertNull(shadowOf(host).getNextStartedActivity());

        // -100 uses one attempt (2 to 1), toasts its message, is saved and leaves the prompt up
        // for a retry.
        handler.onResult(false, "", "人脸识别失败，请重试", "-100");
        AppScreens.idle();
        assertEquals(1, check.getRemainingCount());
        assertEquals("人脸识别失败，请重试", toastText());
        assertEquals(saves + 1, saves("facetest-sdk-rules"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // -8 uses the last attempt (1 to 0): the prompt closes, the code page opens and the
        // callback is not run.
        handler.onResult(false, "", "未检测到正脸", "-8");
        AppScreens.idle();
        assertEquals(0, check.getRemainingCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent code = shadowOf(host).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        assertFalse(passed);
        verify.onDestroy();
    }

    @Test
    public void serverHandlerExemptCodesAndMessages() {
        ServerResultHandler handler = new ServerResultHandler();
        handler.bindController(check);
        // 41000 and 41008 use no attempt, though 41008 shows a fixed toast; 21100 uses one and
        // shows a network toast.
        handler.onResult(false, "", "", "41000");
        assertEquals(2, check.getRemainingCount());
        handler.onResult(false, "", "", "41008");
        assertEquals(2, check.getRemainingCount());
        assertEquals("未识别到人脸，请保持本人操作且正脸对框", toastText());
        handler.onResult(false, "", "", "21100");
        assertEquals(1, check.getRemainingCount());
        assertEquals("网络不给力，请稍后重试", toastText());
        // One attempt still remains, so no code page has started.
        assertNull(shadowOf(host).getNextStartedActivity());

        // A success with code 0 runs the held callback, toasts success and closes the prompt.
        handler.onResult(true, "face1", null, "0");
        AppScreens.idle();
        assertTrue("a success moves on to the held check", passed);
        assertEquals("识别成功", toastText());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        verify.onDestroy();
    }

    /**
     * Counts saveTXFaceVerify requests the backend has seen from the given device, across all
     * tests run so far.
     */
    private static int saves(String device) {
        int n = 0;
        for (BackendServer.Request r : BackendServer.requests()) {
            if (r.path().endsWith("saveTXFaceVerify/1.0") && device.equals(r.param("deviceId"))) {
                n++;
            }
        }
        return n;
    }

    /**
     * A toast with a custom view yields the first non-empty TextView inside it; a plain toast
     * falls back to its text.
     */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : firstText(view);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first search in child order; empty TextViews are skipped and null is returned when
     * none has text.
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
