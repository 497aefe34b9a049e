/*
 * Drives the face check from FaceVerifyController through the liveness page and back. The first
 * test stores a device id and a driver, saves two failed checks, starts the check and taps the
 * dialog's right button. It then runs LivenessActivity from the captured intent, opens and closes
 * the protocol page, and agrees to the consent. It expects the page to finish with the SDK init
 * error toast, a saved attempt with result -5 and this device id, and the SMS code page with
 * verifyType 10. The second test checks that the launcher starts the page for a result with its
 * REQUEST_CODE. toastText and find read text out of toast and dialog view trees.
 */
package belvivo.sdk.face.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.face.base.util.SdkInitHelper;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.module.recognition.verifyCode.VerifyCodeActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/**
 * The liveness page as the face check opens it: the protocol consent (its link opens the protocol
 * page), then the session fails (the native face library cannot load here) and the check's failure
 * handler uses the last attempt and falls back to the SMS code page.
 */
@RunWith(RobolectricTestRunner.class)
public class LivenessTest {

    @BeforeClass
    public static void servers() {
        // The servers are started once for the whole class, before either test.
        AppScreens.startServers();
    }

    @Test
    public void consentThenSessionFailureFallsBackToCode() throws Exception {
        // A known device id, so the saved attempt's deviceId parameter can be matched below.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-liveness");
        Driver driver = new Driver();
        driver.setDriverNo(7101);
        driver.setPhone("13900000101");
        DriverPrefs.setDriver(driver);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceVerifyController controller = new FaceVerifyController(host);
        // two failed checks already saved: one attempt left
        controller.saveVerification("-6", "未检测到人脸", 10, 2);
        controller.saveVerification("-6", "未检测到人脸", 10, 2);
        // Idling runs what the two saves posted to the main looper before the check starts.
        AppScreens.idle();
        Thread.sleep(2600); // FaceSdk ignores a start within 2.5 s of the previous one
        // getStatus returns 1. The other callbacks stay empty because the test follows the outcome
        // through the activities that get started.
        controller.startFaceVerify(new FaceVerifyController.VerifyCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onShowVerify() {
            }

            @Override
            public int getStatus() {
                return 1;
            }
        });
        AppScreens.idle();
        // The right button of the latest dialog is the one that goes on; the intent checked next
        // confirms that it launched the liveness page.
        ShadowDialog.getLatestDialog().findViewById(cn.belvivo.smart_home.R.id.dialog_tv_right).performClick();
        AppScreens.idle();
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), launch.getComponent().getClassName());

        LivenessActivity page = Robolectric.buildActivity(LivenessActivity.class, launch).setup().get();
        // The consent dialog is already showing once the page has been set up.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        page.findViewById(R.id.layout_examine_protocol).performClick();
        Intent protocolIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(FaceProtocolActivity.class.getName(), protocolIntent.getComponent().getClassName());
        Activity protocol = Robolectric.buildActivity(FaceProtocolActivity.class, protocolIntent).setup().get();
        // The protocol page loads the bundled HTML asset into its WebView.
        assertEquals("file:///android_asset/faceProtocol.html",
                shadowOf((WebView) protocol.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
        protocol.findViewById(R.id.iv_go_back).performClick();
        assertTrue(protocol.isFinishing());

        // The agree button is found by the text of its string resource, because the dialog is
        // searched as a view tree.
        View agree = find(consent.getWindow().getDecorView(), page.getString(R.string.face_agree_and_continue));
        assertNotNull(agree);
        agree.performClick();
        assertTrue(SdkInitHelper.isProtocolAgreed());

        // Idling lets the session start after consent; it fails here and closes the page.
        AppScreens.idle();
        assertTrue("the failed session closes the liveness page", page.isFinishing());
        // toastText is used so that a toast with its own layout is read as well as a plain one.
        assertEquals(ErrorEnum.SDK_INIT_ERROR.getErrorDesc(), toastText());
        // One request that meets all three conditions is enough; |= keeps the flag true once it is
        // set.
        boolean saved = false;
        for (BackendServer.Request r : BackendServer.requests()) {
            saved |= r.path().endsWith("saveTXFaceVerify/1.0") && "-5".equals(r.param("valResult"))
                    && "facetest-liveness".equals(r.param("deviceId"));
        }
        assertTrue("the failed attempt is saved", saved);
        // The code page is started from the host, not from the liveness page.
        Intent code = shadowOf(host).getNextStartedActivity();
        assertNotNull("no attempt left: the SMS code page opens", code);
        assertEquals(VerifyCodeActivity.class.getName(), code.getComponent().getClassName());
        // 10 is the same number passed as the third argument to saveVerification above.
        assertEquals(10, code.getIntExtra("verifyType", 0));
        // Releases the controller so it does not outlive the test.
        controller.onDestroy();
    }

    @Test
    public void launcherWaitsForTheOutcome() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LivenessActivity.launchActivity(host, "key", "7101");
        // The start must be one that expects a result, recorded with the page's own REQUEST_CODE.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(LivenessActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(LivenessActivity.REQUEST_CODE, started.requestCode);
    }

    static String toastText() {
        // If the toast has its own view, the first TextView with non-empty text in it is read;
        // otherwise Robolectric's recorded toast text is returned.
        View view = ShadowToast.getLatestToast().getView();
        View text = view == null ? null : find(view, null);
        return text != null ? ((TextView) text).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The TextView showing {@code text} (or the first non-empty one when text is null). */
    static View find(View view, String text) {
        // Depth-first search: the view itself is tested first, then its children in order. The
        // first match is returned, or null if there is none.
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            // A null text matches any non-empty text. contentEquals compares characters whatever
            // the CharSequence type, so styled text still matches.
            if (text == null ? shown.length() > 0 : text.contentEquals(shown)) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
