/*
 * Publishes a release on the backend, runs UpdateChecker from a login screen, and follows the
 * update page it opens. Before each test, published releases are cleared, a driver logs in,
 * storage writing is granted and FileProvider's cached roots are emptied; after each test, the
 * static forceUpdate flag is reset. The forced case checks that the dialog offers no decline and
 * cannot be cancelled, then downloads and asks to install while the page stays. The optional case
 * downloads and looks for the published bytes in the external cache directory.
 */
package cn.belvivo.smart_home.module.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import androidx.core.content.FileProvider;
import cn.belvivo.smart_home.module.login.LoginActivity;
import cn.belvivo.smart_home.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.server.RouterRoutes;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import cn.belvivo.smart_home.R;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.server.HomeRoutes;

/** Update: UpdateChecker finds a newer release at the backend and the update page downloads it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        RouterRoutes.clear();
        loginAs("13900000088");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // FileProvider caches the roots of the first test's directories; each test has its own
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // Reflection reaches the cache as declared; emptying it makes roots be read again from
        // this test's directories.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** A forced update holds orders back for the rest of the process: no other test may inherit it. */
    @After
    public void noForcedUpdate() throws Exception {
        java.lang.reflect.Field force = UpdateChecker.class.getDeclaredField("forceUpdate");
        force.setAccessible(true);
        // Setting on null works because the flag is static.
        force.set(null, false);
    }

    @Test
    public void forcedUpdateCannotBeDeclined() {
        // The first boolean is true here and false in the optional test; this release is the one
        // expected to set the forced flag.
        RouterRoutes.publish(new RouterRoutes.Release("ZHCZC_D", "9.9.8", 999998, "必须升级", "", true, false, new byte[] {1, 2}));
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The check goes to the backend; the idle lets its reply open the update page before
        // follow looks for it.
        new UpdateChecker(host).checkUpdate(null);
        AppScreens.idle();
        Activity page = AppScreens.follow(host);
        assertTrue("orders are held back", UpdateChecker.isForceUpdate());
        Dialog ask = ShadowDialog.getLatestDialog();
        // Fails if the page shows a 暂不更新 option or the dialog can be cancelled; the page texts
        // serve as the failure message.
        assertFalse(AppScreens.texts(page).toString(), AppScreens.texts(page).contains("暂不更新") || shadowOf(ask).isCancelable());

        // Starts the download with the dialog's only button.
        ask.findViewById(R.id.dialog_single_btn).performClick();
        // Idles up to ten times, stopping once 下载完成 appears, so a download that needs several
        // idles still completes.
        for (int i = 0; i < 10 && !AppScreens.texts(page).contains("下载完成"); i++) {
            AppScreens.idle();
        }
        AppScreens.idle();
        // Clears started activities so the install intent is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.getLatestDialog().findViewById(R.id.cccx_ui_update_dialog_tv_open).performClick();
        assertNotNull("install asked", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After the install request, the page neither finishes nor drops its dialog, so a forced
        // update cannot be left.
        assertTrue("the page stays", !page.isFinishing() && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void optionalUpdateDownloadsThePackage() {
        // Distinctive bytes let the saved file be matched by content alone.
        byte[] apk = "new package".getBytes(StandardCharsets.UTF_8);
        RouterRoutes.publish(new RouterRoutes.Release("ZHCZC_D", "9.9.9", 999999, "新版本", "修复问题", false, false, apk));
        Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new UpdateChecker(host).checkUpdateWithToast();
        AppScreens.idle();
        Activity page = AppScreens.follow(host);
        assertNotNull("the update page opens", page);
        String shown = AppScreens.texts(page).toString();
        assertTrue(shown, shown.contains("修复问题") && shown.contains("立即升级"));

        // The dialog's right button starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_right).performClick();
        for (int i = 0; i < 10 && !AppScreens.texts(page).contains("下载完成"); i++) {
            AppScreens.idle();
        }
        assertTrue(AppScreens.texts(page).toString(), AppScreens.texts(page).contains("下载完成"));
        boolean saved = false;
        // The file may still be written after the text shows, so each of up to ten rounds idles,
        // then walks the whole external cache tree for any file whose bytes equal the package.
        for (int i = 0; i < 10 && !saved; i++) {
            AppScreens.idle();
            try (java.util.stream.Stream<java.nio.file.Path> all = java.nio.file.Files.walk(page.getExternalCacheDir().toPath())) {
                saved = all.anyMatch(f -> f.toFile().isFile() && Arrays.equals(apk, readAll(f.toFile())));
            } catch (java.io.IOException e) {
                // Wraps the I/O failure in an AssertionError so the test fails with its cause.
                throw new AssertionError(e);
            }
        }
        assertTrue("the package is saved: " + Arrays.toString(page.getExternalCacheDir().list()), saved);
    }

    /**
     * Reads a whole file, wrapping IOException so the method can be called inside the stream
     * lambda, which cannot throw it.
     */
    private static byte[] readAll(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Same three-post backend login as elsewhere: SMS code, session token, then the driver
     * profile, which is saved with the token set.
     */
    private static Driver loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
        return d;
    }

    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }

}
