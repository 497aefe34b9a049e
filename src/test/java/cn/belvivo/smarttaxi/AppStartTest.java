/*
 * Drives the app's first start under Robolectric and checks what it shows and sends. AppScreens
 * launches the launcher screen and idles the looper. The test confirms the consent dialog, then
 * follows the launcher to the screen it routes to. A second test reads the requests the local
 * backend recorded and checks the server time sync for the root flag.
 */
package cn.belvivo.smarttaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import cn.belvivo.runtimechecker.RootChecker;
import cn.belvivo.smart_compat.module.load.LoadActivity;
import cn.belvivo.smart_compat.module.load.UserProtocolDialog;
import cn.belvivo.smart_home.module.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.BackendServer;

/**
 * The app's start, as the README's start command runs it: the launcher shows the privacy consent,
 * and once it is accepted the app routes to the login screen (no driver is logged in).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Runs once for the class, before either test, so every request made by the launcher has a
     * local server to reach.
     */
    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void launcherAsksConsentThenShowsLogin() {
        Activity load = AppScreens.launch(LoadActivity.class);
        print("launcher", AppScreens.texts(load));
        // Robolectric records the most recent dialog; launch already idled, so the consent dialog
        // shown during start-up is the one found.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent instanceof UserProtocolDialog);

        consent.findViewById(cn.belvivo.smart_compat.R.id.compat_dialog_protocol_confirm).performClick();
        AppScreens.idle();

        // follow returns null when the launcher started no screen, which the next assertion
        // reports.
        Activity login = AppScreens.follow(load);
        assertNotNull("the launcher routes on after consent", login);
        assertEquals(LoginActivity.class, login.getClass());
        print("login", AppScreens.texts(login));
    }

    @Test
    public void requestsCarryTheRootCheckAsJailBreakFlag() throws Exception {
        // Dropping earlier requests means the sync found below was sent by this test's launch and
        // consent.
        BackendServer.clearRequests();
        AppScreens.launch(LoadActivity.class);
        ShadowDialog.getLatestDialog().findViewById(cn.belvivo.smart_compat.R.id.compat_dialog_protocol_confirm).performClick();
        AppScreens.idle();
        // The consent is stored in preferences that outlive the test, so it is removed again for
        // whichever test runs next.
        AppScreens.forgetConsent();
        for (BackendServer.Request r : BackendServer.requests()) {
            if ("cap/syncTime/1.0".equals(r.path())) {
                // The flag is compared as text, in the same string form the request parameter has.
                assertEquals(String.valueOf(RootChecker.checkRoot()), r.param("isJailBreak"));
                return;
            }
        }
        fail("no server time sync after the consent");
    }

    /**
     * Printed for reading the test output only; nothing is asserted on it.
     */
    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen + " screen ==");
        for (String text : texts) {
            System.out.println(text);
        }
    }
}
