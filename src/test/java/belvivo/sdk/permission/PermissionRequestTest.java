/*
 * Checks that PermissionBuilder and PermissionRequest ask the system for ungranted permissions and
 * report the outcome. Each test drives a Robolectric activity, starts a request, and then plays
 * the user with answerSystemDialog. That helper answers the permission intent the request started
 * for result. The listener and the callbacks record every outcome in one shared log, which each
 * test compares as a single string. The explanation test also confirms the app's own dialog
 * through confirmExplanation before the system dialog opens.
 */
package belvivo.sdk.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import belvivo.sdk.permission.callback.PermissionAdapter;
import belvivo.sdk.permission.callback.PermissionCallback;
import belvivo.sdk.permission.config.ExplainStore;
import belvivo.sdk.permission.callback.PermissionListener;

import cn.belvivo.smarttaxi.AppScreens;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** PermissionBuilder asks the system for what is missing and reports granted or denied to its caller. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    /**
     * Shared record of callback events; a test calls setLength(0) between requests so each assert
     * sees only the events since the last reset.
     */
    private final StringBuilder log = new StringBuilder();

    /**
     * Records granted lists with the all flag appended, for example "granted
     * [android.permission.CAMERA]true ", and denied lists without it; needCheckPermission adds
     * "check ", and no expected string contains it.
     */
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void needCheckPermission() {
            log.append("check ");
        }

        @Override
        public void hasPermission(List<String> permissions, boolean all) {
            log.append("granted ").append(permissions).append(all).append(' ');
        }

        @Override
        public void noPermission(List<String> permissions, boolean all) {
            log.append("denied ").append(permissions).append(' ');
        }
    };

    @Test
    public void requestReportsGrantedOrDenied() {
        // setup() takes the activity through create, start and resume, so it can start the
        // permission intent for result.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA is not granted in a fresh Robolectric application, so this request has to start a
        // system dialog rather than answer at once.
        PermissionBuilder.with(activity).addPermission(Manifest.permission.CAMERA).request(listener);
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("denied [" + Manifest.permission.CAMERA + "] ", log.toString());

        log.setLength(0);
        PermissionBuilder.with(activity).addPermission(Manifest.permission.CAMERA).request(listener);
        // Granting in the shadow application as well makes the app's own check agree with the
        // GRANTED answer given next; it also makes the third request find CAMERA already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        answerSystemDialog(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted [" + Manifest.permission.CAMERA + "]true ", log.toString());

        // already granted: answered at once, no system dialog
        log.setLength(0);
        // No answerSystemDialog call follows, so the grant must be reported synchronously inside
        // request().
        PermissionBuilder.with(activity).addPermission(Manifest.permission.CAMERA).request(listener);
        assertEquals("granted [" + Manifest.permission.CAMERA + "]true ", log.toString());
    }

    @Test
    public void partialGrantAndUndeclaredPermission() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Results pair with the dialog's names by index, so CAMERA gets GRANTED and RECORD_AUDIO
        // gets DENIED; the expected log shows the denied report coming first and false as the all
        // flag of the partial grant.
        PermissionBuilder.with(activity).addPermission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).request(listener);
        answerSystemDialog(activity, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED);
        assertEquals("denied [" + Manifest.permission.RECORD_AUDIO + "] granted [" + Manifest.permission.CAMERA + "]false ",
                log.toString());
        // a permission the manifest does not declare never reaches the system dialog
        try {
            // request() must throw ManifestRegisterException synchronously; fail() is reached only
            // if it returns normally.
            PermissionBuilder.with(activity).addPermission(Manifest.permission.READ_CONTACTS).request(listener);
            org.junit.Assert.fail("undeclared permission requested");
        } catch (ManifestRegisterException expected) {
            // getNextStartedActivityForResult removes what it returns, and the earlier dialog was
            // already taken by answerSystemDialog, so null means this request started nothing.
            assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        }
    }

    @Test
    public void requestMadeFromAnAnswerIsAskedToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This adapter's denial starts a second request from inside the first request's callback;
        // only that inner request writes to the log.
        PermissionBuilder.with(activity).addPermission(Manifest.permission.CAMERA).request(new PermissionAdapter() {
            @Override
            public void hasPermission(List<String> permissions, boolean all) {
            }

            @Override
            public void noPermission(List<String> permissions, boolean doNotAskAgain) {
                PermissionBuilder.with(activity).addPermission(Manifest.permission.RECORD_AUDIO).request(listener);
            }
        });
        // The first answer denies CAMERA and so triggers the nested RECORD_AUDIO request; the
        // second answer denies that one, which produces the only logged line.
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED);
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("denied [" + Manifest.permission.RECORD_AUDIO + "] ", log.toString());
    }

    @Test
    public void explainedRequestWhileAnotherIsPendingIsAskedToo() throws Exception {
        // ExplainStore keeps its state in a static field; setting it to null by reflection makes
        // both requests show their explanation again.
        Field explained = ExplainStore.class.getDeclaredField("sp"); // a new process: nothing explained yet
        explained.setAccessible(true);
        explained.set(null, null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each request confirms its explanation before the next one starts, so the CAMERA system
        // request is still unanswered when the RECORD_AUDIO request begins.
        PermissionRequest.with(activity).permission(Manifest.permission.CAMERA).request(callback("camera"));
        confirmExplanation();
        PermissionRequest.with(activity).permission(Manifest.permission.RECORD_AUDIO).request(callback("mic"));
        confirmExplanation();
        // A single denial is given; it is expected to reach only the microphone callback, while
        // the camera request's own dialog intent stays queued for the last assert.
        answerSystemDialog(activity, PackageManager.PERMISSION_DENIED);
        assertEquals("mic failed ", log.toString());
        assertNotNull("each request opens its own dialog", shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Builds a callback that logs "<name> granted " or "<name> failed ", so the log shows which of
     * two concurrent requests answered.
     */
    private PermissionCallback callback(String name) {
        return new PermissionCallback() {
            @Override
            public void onSuccess() {
                log.append(name).append(" granted ");
            }

            @Override
            public void onFail() {
                log.append(name).append(" failed ");
            }
        };
    }

    /** The user goes on from the app's explanation to the system dialog. */
    private static void confirmExplanation() {
        // Idling runs the posted UI work that shows the explanation dialog; the button is looked
        // up by its visible text in the latest dialog, and the second idle lets the click's work
        // reach the system request.
        AppScreens.idle();
        AppScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去开启").performClick();
        AppScreens.idle();
    }

    /** The user answers the system permission dialog the request opened. */
    private static void answerSystemDialog(Activity activity, int... results) {
        // Pending main-looper work runs first, so a request that posts its permission intent has
        // started it before the intent is taken.
        AppScreens.idle();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no permission dialog asked for", request);
        // The answer echoes the names the request asked for, in the same order, so results[i] is
        // read as the outcome of names[i].
        String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // Idling after delivery runs callbacks that are posted rather than called directly, so the
        // caller's asserts can see them.
        AppScreens.idle();
    }
}
