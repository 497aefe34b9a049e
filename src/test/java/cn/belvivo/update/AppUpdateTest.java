/*
 * Exercises the updater end to end against the local backend. Each test publishes a release with
 * RouterRoutes, then initializes UpdateConfig and creates an updater. It checks for an update
 * through a listener and, in the first test, downloads the returned URL through a callback.
 * Results cross from callbacks to the test thread through one-element arrays. AppScreens.idle is
 * polled in bounded loops until a result arrives. The same reset runs before and after each test,
 * so one test's release or FileProvider state never reaches another.
 */
package cn.belvivo.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.core.content.FileProvider;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smarttaxi.AppScreens;
import cn.belvivo.update.core.UXAppUpdateNew;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.RouterRoutes;

/** Version check finds a newer release, the APK downloads with progress, and the install screen is asked for. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Releases are kept in the server's memory for the whole test run: each test publishes its own.
     * FileProvider keeps the roots it read first in a static cache, and each Robolectric test has
     * other directories: drop them so the install URI is made from this test's cache directory.
     */
    @Before
    @After
    public void noReleases() throws Exception {
        RouterRoutes.clear();
        // The cache is a private static field reached by reflection; if the field is missing,
        // getDeclaredField throws and the test fails here.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void checkDownloadInstall() throws Exception {
        AppScreens.startServers();
        // Each byte is the low eight bits of i*31 (i = 9 gives 279, stored as 23), so the payload
        // is not uniform, and the byte-for-byte comparison below catches truncated, shifted or
        // reordered downloads.
        byte[] apk = new byte[300000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        RouterRoutes.publish(new RouterRoutes.Release("ZHCZC_D", "9.1.0", 910000, "新版本", "修复问题", false, false, apk));
        Application app = RuntimeEnvironment.getApplication();
        // The updater must be created after init, since createUpdater is called only once the
        // application and host are set.
        UpdateConfig.init(app, ServerConfig.capHost);
        UXAppUpdateNew updater = UpdateConfig.createUpdater();

        // An anonymous listener can only write to a final reference, so the result goes into the
        // array's single slot.
        final String[] url = new String[1];
        updater.checkUpdateDefault(UXAppUpdateNew.AppType.ZHCZC_D, "0571", new UXAppUpdateNew.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable(String title, String content, boolean force, String versionName, int versionCode, String downloadUrl) {
                // Only the published 9.1.0 yields a URL; any other version becomes "version X",
                // which fails the http prefix check and names the version in the message.
                url[0] = versionName.equals("9.1.0") ? downloadUrl : "version " + versionName;
            }

            @Override
            public void onNoUpdate() {
                url[0] = "none";
            }

            @Override
            public void onFailed(int code, String msg) {
                url[0] = "failed " + code + " " + msg;
            }
        });
        // At most ten rounds; each idle sleeps 20 times 25 ms, so the wait is bounded at about
        // five seconds.
        for (int i = 0; i < 10 && url[0] == null; i++) {
            AppScreens.idle();
        }
        assertTrue(String.valueOf(url[0]), url[0] != null && url[0].startsWith("http"));

        // Progress stores currentBytes when the total matches the 300000-byte package, and the
        // negated total otherwise (a total of 299999 gives -299999), so a wrong total fails the
        // all-positive check.
        final List<Long> progress = new ArrayList<>();
        final File[] got = new File[1];
        updater.startDownload(url[0], new UXAppUpdateNew.UpdateCallback() {
            @Override
            public void onSuccess(File file) {
                got[0] = file;
                // The base implementation still runs, so whatever it does with the finished file
                // happens before the install intent is checked.
                super.onSuccess(file);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
                // Marks the error with -1; the wait loop stops on it and the all-positive check
                // fails.
                progress.add(-1L);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                progress.add(totalBytes == apk.length ? currentBytes : -totalBytes);
            }

            @Override
            public void onCancel() {
            }
        });
        // Up to twenty rounds, about ten seconds, ending early on a file or an error.
        for (int i = 0; i < 20 && got[0] == null && !progress.contains(-1L); i++) {
            AppScreens.idle();
        }
        assertNotNull("no file, progress " + progress, got[0]);
        assertEquals(app.getExternalCacheDir(), got[0].getParentFile());
        assertArrayEquals(apk, Files.readAllBytes(got[0].toPath()));
        // A progress value of 0 would also fail, since every entry must be strictly positive.
        assertTrue(progress.toString(), !progress.isEmpty() && progress.stream().allMatch(p -> p > 0));

        // getNextStartedActivity removes the intent it returns, so it is read once here.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The authority must match the provider whose cached roots were cleared, so the URI is
        // built from this test's cache directory.
        assertEquals("cn.belvivo.smarttaxi.update.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(got[0].getName()));
    }

    @Test
    public void promptOnceReleaseAndMissingPackage() throws Exception {
        AppScreens.startServers();
        // A ten-byte release under app type "D", checked twice below with the same updater.
        RouterRoutes.publish(new RouterRoutes.Release("D", "9.2.0", 920000, "新版本", "", false, true, new byte[10]));
        UpdateConfig.init(RuntimeEnvironment.getApplication(), ServerConfig.capHost);
        UXAppUpdateNew updater = UpdateConfig.createUpdater();
        // a release marked "prompt once" is offered on the first check only
        assertEquals("available 920000", check(updater));
        // The second check on the same updater sees no update for the same release.
        assertEquals("none", check(updater));

        // a package the server does not have: the caller hears of the error and nothing is installed
        final String[] result = new String[1];
        updater.startDownload(ServerConfig.capHost + "op-config/download/apk?appType=D&build=1", new UXAppUpdateNew.UpdateCallback() {
            @Override
            public void onSuccess(File file) {
                result[0] = "success";
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
                result[0] = "error";
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
            }

            @Override
            public void onCancel() {
            }
        });
        for (int i = 0; i < 10 && result[0] == null; i++) {
            AppScreens.idle();
        }
        assertEquals("error", result[0]);
        // Null here means no install screen was asked for after the failed download.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Checks as CC_DRIVER for "0571" and returns "available <code>", "none", "failed <code>", or
     * null when no answer comes within ten idle rounds.
     */
    private static String check(UXAppUpdateNew updater) {
        final String[] out = new String[1];
        updater.checkUpdateDefault(UXAppUpdateNew.AppType.CC_DRIVER, "0571", new UXAppUpdateNew.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable(String title, String content, boolean force, String versionName, int versionCode, String downloadUrl) {
                out[0] = "available " + versionCode;
            }

            @Override
            public void onNoUpdate() {
                out[0] = "none";
            }

            @Override
            public void onFailed(int code, String msg) {
                out[0] = "failed " + code;
            }
        });
        for (int i = 0; i < 10 && out[0] == null; i++) {
            AppScreens.idle();
        }
        return out[0];
    }
}
