/*
 * Publishes a patch on the backend and follows it until the backend records the patch id as set
 * up. setUp starts the servers and resets the routes' published patch and reports. The first test
 * clears static fields of Tinker, TinkerManager and HotfixUtil so they behave as in a fresh
 * process. It then launches LoadActivity and confirms its protocol dialog, so the app runs the hot
 * fix itself. The other tests call laterStart, then query, which sends the request HotfixUtil
 * builds. runResultService picks out Tinker's started result service, runs it and waits for the
 * report; waitFor advances the looper and sleeps between checks.
 */
package belvivo.sdk.hotfix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.hotfix.manager.patch.storage.HotfixPrefs;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.HotfixUtil;
import cn.belvivo.smart_compat.module.load.LoadActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.BackendServer;
import standin.server.ServicesRoutes;

/**
 * Hot fix as the app runs it once the privacy terms are accepted (on the first start, right after the
 * consent): the patch is asked for, downloaded, checked (md5), handed to Tinker, and its set-up is
 * reported back.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixPatchTest {
    private Application app;

    @Before
    public void setUp() {
        AppScreens.startServers();
        // Resets the patch state and the set-up reports left by earlier tests.
        ServicesRoutes.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** A later start: the privacy terms were accepted before, so the app's set-up has set up the hot fix. */
    private void laterStart() {
        // The privacy status is set before init. The cast requires the test application to be a
        // TinkerApplication.
        HotfixManager.setPrivacyStatus(app, true);
        HotfixManager.init(((TinkerApplication) app).getApplicationLike(), false);
    }

    @Test
    public void firstStartAfterConsentInstallsThePatch() throws Exception {
        // a new process of a fresh install: no hot fix set up, no patch asked for yet
        set(Tinker.class, "instance", null);
        set(TinkerManager.class, "installed", false);
        set(HotfixUtil.class, "initialized", false);
        ServicesRoutes.publishPatch("p5", "2", "PATCH-p5".getBytes("UTF-8"));

        AppScreens.launch(LoadActivity.class);
        // Confirming the dialog is the consent that starts the hot fix on a first start, so this
        // test makes no query() of its own.
        ShadowDialog.getLatestDialog().findViewById(cn.belvivo.smart_compat.R.id.compat_dialog_protocol_confirm).performClick();
        try {
            runResultService("p5");
        } finally {
            // forgetConsent runs even on failure, so the accepted terms do not carry into later
            // tests.
            AppScreens.forgetConsent();
        }
    }

    @Test
    public void publishedPatchIsDownloadedInstalledAndReported() throws Exception {
        laterStart();
        installPatch("p7", "3");
        // The whole list is compared through toString, so exactly one reported id, p7, passes.
        assertEquals("[p7]", ServicesRoutes.setupSuccessPatchIds().toString());
        // The installed version stored locally is the pVersion the patch was published with.
        assertEquals("3", HotfixPrefs.getInstalledPVersion());
    }

    @Test
    public void installedPatchIsNotFetchedAgainAndRevokedOneIsCleaned() throws Exception {
        laterStart();
        installPatch("p9", "4");
        // A second query while the patch is already installed; it must not download again.
        query();
        AppScreens.idle();
        // Splitting the request log on "download/p9" gives one more piece than there are matches;
        // for example, one download gives two pieces, and 2 - 1 = 1.
        assertEquals("one download only", 1, BackendServer.requests().toString().split("download/p9").length - 1);

        // With the patch revoked, the next query must clear the stored patch id.
        ServicesRoutes.revokePatch();
        query();
        assertTrue("the revoked patch is cleaned", waitFor(() -> TextUtils.isEmpty(HotfixPrefs.getPatchId())));
    }

    private void installPatch(String patchId, String pVersion) throws Exception {
        ServicesRoutes.publishPatch(patchId, pVersion, ("PATCH-" + patchId).getBytes("UTF-8"));
        query();
        runResultService(patchId);
    }

    /** Waits for Tinker to start the result service, runs it and waits for the set-up report of the patch. */
    private void runResultService(String patchId) throws Exception {
        Intent result = null;
        // Up to 100 rounds, each 200 ms of looper time plus a 50 ms sleep. Each round takes one
        // started service and drops any that is not the result service.
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            result = shadowOf(app).getNextStartedService();
            if (result != null && !result.getComponent().getClassName().equals(HotfixResultService.class.getName())) {
                result = null;
            }
        }
        assertNotNull("Tinker reports the patch result", result);
        // Robolectric does not run started services by itself, so the result service is built from
        // Tinker's intent and given one start command.
        Robolectric.buildService(HotfixResultService.class, result).create().startCommand(0, 1);
        assertTrue(waitFor(() -> ServicesRoutes.setupSuccessPatchIds().contains(patchId)));
    }

    /** The parameters HotfixUtil.initHotfix() builds. */
    private void query() {
        HotfixParam param = new HotfixParam();
        // The version code is turned into a String by concatenation.
        param.setAppVersionCode("" + VersionUtils.getVersionCode(app));
        param.setBaseUrl(ServerConfig.hotfixHost);
        param.setParamsMap(new HashMap<String, String>());
        HotfixManager.getInstance(app).execute(param);
    }

    private static void set(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Checks up to 100 times, with 200 ms of looper time and a 50 ms sleep before each new check.
     * The final evaluation is returned, so a condition that turns true in the last round still
     * counts.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
