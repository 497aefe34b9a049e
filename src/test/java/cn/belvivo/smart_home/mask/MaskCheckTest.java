/*
 * Both tests reach the mask SDK's camera page through openCameraPage, which saves a passed face
 * check for a fresh device id so the next start shows the mask prompt, then starts it and builds
 * the launched activity. That helper sets the prompt and controller fields the tests read
 * afterwards. The cancel test only taps the page's cancel view. The photo test registers a front
 * camera, grants the camera permission, calls the GL surface callbacks by hand, swaps in a real
 * JPEG and taps use. It then checks the checkMask request and the saved mask pass. The static
 * ShadowCamera info is cleared in finally.
 */
package cn.belvivo.smart_home.mask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ccrs.sdk.mask.detection.lib.ErrorEnum;
import ccrs.sdk.mask.detection.lib.MaskSimilarSysCameraActivity;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/**
 * The mask check that follows a passed face check: its prompt starts the mask SDK, whose camera
 * page opens with the check's licence; cancelling it is reported back as the user's cancel, a photo
 * taken goes to the mask server and its pass is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskCheckTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /**
     * Set by openCameraPage to the mask prompt, so each test can check whether it is still up.
     */
    private Dialog prompt;
    /**
     * Set by openCameraPage; each test destroys it at the end.
     */
    private FaceVerifyController controller;

    @Test
    public void promptOpensCameraPageAndCancelIsReported() {
        // Each test uses its own device id and driver number, so the saves and requests it checks
        // are its own.
        Activity camera = openCameraPage("facetest-mask", 7401);
        camera.findViewById(ccrs.sdk.mask.detection.lib.R.id.tv_mask_detection_cancel_camera).performClick();
        AppScreens.idle();
        assertTrue(camera.isFinishing());
        // The cancel toast is expected to carry the SDK's own description of USER_CANCEL.
        assertEquals(ErrorEnum.USER_CANCEL.getErrorDesc(), toastText());
        assertTrue("a cancel keeps the prompt up for another try", prompt.isShowing());
        controller.onDestroy();
    }

    @Test
    public void photoInAMaskIsCheckedByTheServerAndPasses() throws Exception {
        // Registers one front-facing camera at index 0, so the camera page has a front camera to
        // open.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears earlier tests' requests, so the requests found below come from this test.
        BackendServer.clearRequests();
        try {
            MaskSimilarSysCameraActivity camera = (MaskSimilarSysCameraActivity) openCameraPage("facetest-mask-photo", 7402);
            // what the GL thread calls once the preview surface has a size: the camera opens into its texture
            camera.onSurfaceCreated(null, null);
            camera.onSurfaceChanged(null, 480, 640);
            // Taking the picture is what makes the use-picture view visible.
            camera.findViewById(ccrs.sdk.mask.detection.lib.R.id.btn_mask_detection_sys_take_pic).performClick();
            View use = camera.findViewById(ccrs.sdk.mask.detection.lib.R.id.tv_mask_detection_use_pic);
            assertEquals("the opened camera took the picture", View.VISIBLE, use.getVisibility());
            // Robolectric's camera hands over an empty picture: a JPEG of the sensor's size takes its place
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            // pictureData is private, so reflection replaces it with the JPEG before use is
            // tapped.
            Field picture = MaskSimilarSysCameraActivity.class.getDeclaredField("pictureData");
            picture.setAccessible(true);
            picture.set(camera, jpeg.toByteArray());
            use.performClick();
            // Idles for at most 10 rounds and stops early once the page finishes, since the
            // server's answer can take more than one round to arrive.
            for (int i = 0; i < 10 && !camera.isFinishing(); i++) {
                AppScreens.idle();
            }
            BackendServer.Request check = last("mask-sdk/checkMask/1.0");
            // The checkMask request carries the same licence and driver number as the launch
            // intent.
            assertEquals("local-2", check.param("apiKey"));
            assertEquals("7402", check.param("driverNumber"));
            assertTrue("the page closes on the server's answer", camera.isFinishing());
            assertFalse(prompt.isShowing());
            BackendServer.Request save = last("cabby-manage/saveTXFaceVerify/1.0");
            // Type 20 is the mask check and 0 its pass, the same values the code page and failure
            // tests use for masks.
            assertEquals("20", save.param("faceType"));
            assertEquals("0", save.param("valResult"));
            controller.onDestroy();
        } finally {
            // ShadowCamera keeps camera info in static state, so it is cleared even when an
            // assertion fails.
            ShadowCamera.clearCameraInfo();
        }
    }

    /** The face check passed and the mask check is due: its prompt opens the camera page with the check's licence. */
    private Activity openCameraPage(String device, int driverNo) {
        // The device id is set before the save below, so the passed face check is recorded under
        // it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        Driver driver = new Driver();
        driver.setDriverNo(driverNo);
        DriverPrefs.setDriver(driver);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        controller = new FaceVerifyController(host);
        controller.saveVerification("0", "", 10, 2); // face check passed, the mask check is still due
        // Lets the save finish before the start asks which check is due.
        AppScreens.idle();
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
        prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The title confirms that the mask prompt is shown, not the face prompt.
        assertEquals("口罩佩戴识别", ((TextView) prompt.findViewById(R.id.rec_dialog_title)).getText().toString());
        prompt.findViewById(R.id.dialog_tv_right).performClick();
        AppScreens.idle();

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(MaskSimilarSysCameraActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("local-2", launch.getStringExtra("apiKey"));
        assertEquals(String.valueOf(driverNo), launch.getStringExtra("driverNumber"));
        // Building the page from the launch intent hands it the apiKey and driverNumber extras
        // checked above.
        return Robolectric.buildActivity(MaskSimilarSysCameraActivity.class, launch).setup().get();
    }

    /**
     * Returns the latest request whose path matches exactly, not by suffix as the save counters
     * do, and fails with the path as message when none exists.
     */
    private static BackendServer.Request last(String path) {
        BackendServer.Request found = null;
        for (BackendServer.Request r : BackendServer.requests()) {
            if (path.equals(r.path())) {
                found = r;
            }
        }
        assertNotNull(path, found);
        return found;
    }

    /**
     * Same lookup as the face tests: the first non-empty TextView of a custom toast view, else the
     * toast's plain text.
     */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : firstText(view);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth-first in child order; it returns null when no TextView has text.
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
