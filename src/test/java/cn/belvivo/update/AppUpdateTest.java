package cn.belvivo.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smarttaxi.AppScreens;
import cn.belvivo.update.core.UXAppUpdateNew;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.RouterRoutes;

/** Version check finds a newer release, the APK downloads with progress, and the install screen is asked for. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void checkDownloadInstall() throws Exception {
        AppScreens.startServers();
        byte[] apk = new byte[300000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        RouterRoutes.publish(new RouterRoutes.Release("ZHCZC_D", "9.1.0", 910000, "新版本", "修复问题", false, false, apk));
        Application app = RuntimeEnvironment.getApplication();
        UpdateConfig.init(app, ServerConfig.capHost);
        UXAppUpdateNew updater = UpdateConfig.createUpdater();

        final String[] url = new String[1];
        updater.checkUpdateDefault(UXAppUpdateNew.AppType.ZHCZC_D, "0571", new UXAppUpdateNew.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable(String title, String content, boolean force, String versionName, int versionCode, String downloadUrl) {
                assertEquals("9.1.0", versionName);
                url[0] = downloadUrl;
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
        for (int i = 0; i < 10 && url[0] == null; i++) {
            AppScreens.idle();
        }
        assertTrue(String.valueOf(url[0]), url[0] != null && url[0].startsWith("http"));

        final List<Long> progress = new ArrayList<>();
        final File[] got = new File[1];
        updater.startDownload(url[0], new UXAppUpdateNew.UpdateCallback() {
            @Override
            public void onSuccess(File file) {
                got[0] = file;
                super.onSuccess(file);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError() {
                progress.add(-1L);
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                assertEquals(apk.length, totalBytes);
                progress.add(currentBytes);
            }

            @Override
            public void onCancel() {
            }
        });
        for (int i = 0; i < 20 && got[0] == null && !progress.contains(-1L); i++) {
            AppScreens.idle();
        }
        assertNotNull("no file, progress " + progress, got[0]);
        assertArrayEquals(apk, Files.readAllBytes(got[0].toPath()));
        assertTrue(progress.toString(), !progress.isEmpty() && !progress.contains(-1L));

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("cn.belvivo.smarttaxi.update.provider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(got[0].getName()));
    }
}
