/*
 * Saves two test environments on the backend through its HTTP route and then initialises
 * EnvManager. The login screen's developer button opens the picker, Test2 is tapped, and
 * EnvManager is initialised again as a new start would do it. The current environment must then be
 * Test2, with the cap host it was saved with. EnvManager's static currentEnv is read by reflection
 * before the test and restored in finally, and its initialized flag is cleared before each init,
 * because static state outlives a single test in this JVM.
 */
package belvivo.sdk.env.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.env.R;
import belvivo.sdk.env.cache.EnvManager;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** The env picker (login screen's developer button) lists the test environments the backend holds; tapping one persists it for the next start. */
@RunWith(RobolectricTestRunner.class)
public class EnvPickTest {

    @Test
    public void pickerListsTestEnvsAndSelectionPersists() throws Exception {
        AppScreens.startServers();
        // Both environments are saved with the same capHost, so only the name check tells which
        // one was picked.
        saveTestEnv("Test1");
        saveTestEnv("Test2");

        // The previous value is kept so the finally block can put it back; otherwise Test2 would
        // stay current for other tests.
        Object before = envField("currentEnv").get(null);
        try {
            startEnvManager();
            pickTest2();
            startEnvManager(); // next start of the app
            assertEquals("Test2", EnvManager.getCurrentEnv().getEnvName());
            // The host must equal the capHost passed in saveTestEnv, which shows the whole saved
            // record was restored and not just the name.
            assertEquals("http://127.0.0.9:18480/", EnvManager.getCurrentEnv().getCapHost());
        } finally {
            envField("currentEnv").set(null, before);
        }
    }

    /** The login screen's developer button opens the picker; Test2 is tapped. */
    private void pickTest2() {
        // No stored driver, as on a logged-out start, so the login screen with its developer
        // button is what opens.
        DriverPrefs.setDriver(null);
        Activity login = AppScreens.open("/plat4/login");
        login.findViewById(cn.belvivo.smart_home.R.id.login_tv_develop).performClick();
        Activity activity = AppScreens.follow(login);
        AppScreens.leaveBus(login);
        assertTrue(String.valueOf(activity), activity instanceof UXEnvModifyActivity);
        List<String> texts = AppScreens.texts(activity);
        // Both saved names must appear among the picker's texts before one is tapped.
        assertTrue(texts.toString(), texts.contains("Test1") && texts.contains("Test2"));

        ViewGroup list = activity.findViewById(R.id.ll_env_container);
        View picked = null;
        // Every row is scanned and the last one showing Test2 wins. If no row matches, picked
        // stays null and the click below fails the test.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_env_item);
            if ("Test2".equals(name.getText().toString())) {
                picked = list.getChildAt(i);
            }
        }
        picked.performClick();
        // The exact text of the latest toast confirms the pick, and the picker finishes itself
        // afterwards.
        assertEquals("环境切换为TEST2重启后生效", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** EnvManager.init as a new process runs it (its state is static, and this JVM keeps it between tests). */
    private static void startEnvManager() throws Exception {
        // Clearing the flag lets init run again in full and read the stored choice.
        envField("initialized").set(null, false);
        EnvManager.init(RuntimeEnvironment.getApplication(), "Test", "", "1", 0);
    }

    /**
     * getDeclaredField finds a field whatever its access; setAccessible lets it be read and
     * written from here.
     */
    private static Field envField(String name) throws Exception {
        Field f = EnvManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void saveTestEnv(String name) throws Exception {
        // A plain GET to the backend's save route; the name goes into the query without encoding,
        // which works for the simple names used here.
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + "env/saveTestEnv?envName=" + name
                + "&capHost=http://127.0.0.9:18480/").openConnection();
        // getInputStream sends the request; try-with-resources closes the stream after the 200
        // status is checked.
        try (InputStream in = c.getInputStream()) {
            assertEquals(200, c.getResponseCode());
        }
    }
}
