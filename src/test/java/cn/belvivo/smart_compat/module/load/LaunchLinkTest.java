/*
 * Builds LoadActivity from VIEW Intents, or launches it plainly, to check the launcher's ways in.
 * A uxwebview deep link opens the web view activity when the tracker reports the app as running;
 * otherwise the URL is stored as the start URL and the consent dialog is shown. A link to another
 * host opens nothing, and the url in a launch URI's pushdata JSON is opened. Refusing consent
 * shows a second dialog: one choice returns to consent and the other kills the process. Accepting
 * consent syncs the server time offset and then loads the open-region city list.
 */
package cn.belvivo.smart_compat.module.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.View;

import belvivo.sdk.driver_utils.common.ActivityTracker;

import cn.belvivo.map.region.RegionService;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_compat.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.amap.api.services.core.LocalPlaces;
import com.belvivo.rxretrofit.HttpClient;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import standin.server.BackendServer;

/**
 * The launcher's other ways in: the smarttaxi://uxwebview deep link, a push's launch URI, refusing the privacy
 * consent; and the server time sync that follows the consent.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchLinkTest {
    /**
     * Class name of the web view activity that the launcher starts for accepted pages.
     */
    private static final String WEB = "belvivo.sdk.webview.ui.UXWebviewActivity";
    /**
     * Loopback page used as the accepted host; the other-host test uses a different domain and
     * expects no page.
     */
    private static final String PAGE = "http://127.0.0.1/news";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /** Back to a fresh install: no login (the deep link's has no driver), no consent (the app never clears it). */
    @After
    public void freshInstall() throws Exception {
        DriverPrefs.setLogin(false);
        AppScreens.forgetConsent();
    }

    @Test
    public void deepLinkOpensThePageWhenRunningElseKeepsItForLater() {
        // A static flag, reset so a value left by another test does not affect this launch.
        NaviConfig.naviStarted = false;
        DriverPrefs.setLogin(true);
        // A server count of 1 makes the tracker report the app as running, the branch that opens
        // the page at once.
        ActivityTracker.getInstance().setServerCount(1);
        // The page URL is percent-encoded so its colon and slashes stay inside the url query
        // parameter.
        Activity load = start("smarttaxi://uxwebview?url=" + URLEncoder.encode(PAGE, StandardCharsets.UTF_8));
        Intent web = shadowOf(load).getNextStartedActivity();
        assertEquals(WEB, web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("url"));
        // isFinishing is checked only after one second of main-looper time has passed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the running app's launcher closes again", load.isFinishing());

        // the app not running: the page waits for the login, the launcher goes on to the consent
        ActivityTracker.getInstance().setServerCount(0);
        load = start("smarttaxi://uxwebview?url=" + URLEncoder.encode(PAGE, StandardCharsets.UTF_8));
        assertEquals(PAGE, AppPreferences.getStartUrl());
        assertFalse(load.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserProtocolDialog);
    }

    @Test
    public void deepLinkOpensNoPageOfAnotherHost() {
        NaviConfig.naviStarted = false;
        DriverPrefs.setLogin(true);
        ActivityTracker.getInstance().setServerCount(1);
        Activity load = start("smarttaxi://uxwebview?url=" + URLEncoder.encode("http://example.com/news", StandardCharsets.UTF_8));
        assertNull("no web view for an outside page", shadowOf(load).getNextStartedActivity());
    }

    @Test
    public void pushLaunchUriOpensThePushedPage() {
        ActivityTracker.getInstance().setServerCount(0);
        // The pushdata value is a JSON object encoded into the query, and its url field is what
        // the web view receives.
        Activity load = start("smarttaxi://launch?pushdata=" + URLEncoder.encode("{\"url\":\"" + PAGE + "\"}", StandardCharsets.UTF_8));
        Intent web = shadowOf(load).getNextStartedActivity();
        assertEquals(WEB, web.getComponent().getClassName());
        assertEquals(PAGE, web.getStringExtra("url"));
    }

    @Test
    public void refusingConsentAsksAgainThenExits() {
        // Clears earlier kill records, so wasKilled below reflects only this test.
        ShadowProcess.clearKilledProcesses();
        AppScreens.launch(LoadActivity.class);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Cancel opens a second dialog; its view-agreement choice must bring back the same consent
        // dialog instance without killing the process.
        consent.findViewById(R.id.compat_dialog_protocol_cancel).performClick();
        click(ShadowDialog.getLatestDialog(), "查看协议");
        assertTrue("back to the consent", consent.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        consent.findViewById(R.id.compat_dialog_protocol_cancel).performClick();
        // The second refusal takes the exit choice, after which a kill of this process is
        // recorded.
        click(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue("the app exits", ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void consentSyncsServerTimeThenFetchesOpenRegions() {
        HttpClient.TimeState time = HttpClient.getInstance().getSession().getTimeState();
        // The offset starts at Long.MAX_VALUE, which the range check below always rejects, so the
        // test passes only if the sync overwrites it.
        time.timeOffset = Long.MAX_VALUE;
        // Clears earlier requests, so the sync and region requests found below come from this
        // launch.
        BackendServer.clearRequests();
        AppScreens.launch(LoadActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.compat_dialog_protocol_confirm).performClick();
        AppScreens.idle();
        // end is read after the reply was handled, so the offset must lie between sync.time() -
        // end and 0; with a server stamp of 1000 and end at 1030, the offset must be from -30 to
        // 0.
        long end = System.currentTimeMillis();
        BackendServer.Request sync = request("cap/syncTime/1.0");
        assertNotNull(sync);
        // server time minus the local clock: the answer is read after the server wrote it
        assertTrue(time.timeOffset + " ms", time.timeOffset <= 0 && time.timeOffset >= sync.time() - end);

        // The region request follows the sync later, so up to ten idle rounds are allowed before
        // asserting it was sent.
        for (int i = 0; i < 10 && request("barrier-fence/queryOpenRegionCitys/1.0") == null; i++) {
            AppScreens.idle();
        }
        assertNotNull("regions asked of the env's host", request("barrier-fence/queryOpenRegionCitys/1.0"));
        LocalPlaces.Place place = LocalPlaces.all().get(0);
        // Allows up to ten more idle rounds while findCity's result for the first local place has
        // a length under 3, that is, until its city data has arrived.
        for (int i = 0; i < 10 && RegionService.getInstance().findCity(null, null, place.cityCode).length() < 3; i++) {
            AppScreens.idle();
        }
        assertEquals(place.city, RegionService.getInstance().findCity(null, null, place.cityCode).optString("cityName"));
    }

    /**
     * Returns the first recorded request whose path equals the given one exactly, or null if there
     * is none.
     */
    private static BackendServer.Request request(String path) {
        for (BackendServer.Request r : BackendServer.requests()) {
            if (path.equals(r.path())) {
                return r;
            }
        }
        return null;
    }

    /**
     * Builds LoadActivity as if opened by a VIEW Intent for the URI, through a full setup, then
     * idles so the work it posts runs before the checks.
     */
    private static Activity start(String uri) {
        Activity load = Robolectric.buildActivity(LoadActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup().get();
        AppScreens.idle();
        return load;
    }

    /**
     * Finds the view with the given text in the dialog, fails with that text if it is missing,
     * clicks it and idles so the next dialog or action is in place.
     */
    private static void click(Dialog dialog, String text) {
        View button = AppScreens.find(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        AppScreens.idle();
    }
}
