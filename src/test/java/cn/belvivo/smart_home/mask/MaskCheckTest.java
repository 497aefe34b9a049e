package cn.belvivo.smart_home.mask;

import static org.junit.Assert.assertEquals;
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

import ccrs.sdk.mask.detection.lib.ErrorEnum;
import ccrs.sdk.mask.detection.lib.MaskSimilarSysCameraActivity;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The mask check that follows a passed face check: its prompt starts the mask SDK, whose camera
 * page opens with the check's licence; cancelling it is reported back as the user's cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class MaskCheckTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void promptOpensCameraPageAndCancelIsReported() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "facetest-mask");
        Driver driver = new Driver();
        driver.setDriverNo(7401);
        DriverPrefs.setDriver(driver);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FaceVerifyController controller = new FaceVerifyController(host);
        controller.saveVerification("0", "", 10, 2); // face check passed, the mask check is still due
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
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals("口罩佩戴识别", ((TextView) prompt.findViewById(R.id.rec_dialog_title)).getText().toString());
        prompt.findViewById(R.id.dialog_tv_right).performClick();
        AppScreens.idle();

        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(MaskSimilarSysCameraActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("local-2", launch.getStringExtra("apiKey"));
        assertEquals("7401", launch.getStringExtra("driverNumber"));
        Activity camera = Robolectric.buildActivity(MaskSimilarSysCameraActivity.class, launch).setup().get();
        camera.findViewById(ccrs.sdk.mask.detection.lib.R.id.tv_mask_detection_cancel_camera).performClick();
        AppScreens.idle();
        assertTrue(camera.isFinishing());
        assertEquals(ErrorEnum.USER_CANCEL.getErrorDesc(), toastText());
        assertTrue("a cancel keeps the prompt up for another try", prompt.isShowing());
        controller.onDestroy();
    }

    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view == null ? null : firstText(view);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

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
