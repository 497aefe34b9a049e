package belvivo.sdk.hotfix.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.hotfix.manager.patch.storage.HotfixPrefs;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smarttaxi.AppScreens;

import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.server.ServicesRoutes;

/**
 * Hot fix as the app runs it once the privacy terms are accepted: the patch is asked for, downloaded,
 * checked (md5), handed to Tinker, and its set-up is reported back.
 */
@RunWith(RobolectricTestRunner.class)
public class HotfixPatchTest {

    @Test
    public void publishedPatchIsDownloadedInstalledAndReported() throws Exception {
        AppScreens.startServers();
        ServicesRoutes.reset();
        ServicesRoutes.publishPatch("p7", "3", "PATCH-BYTES".getBytes("UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        HotfixManager.setPrivacyStatus(app, true);
        HotfixManager.init2(((TinkerApplication) app).getApplicationLike(), false);

        // the parameters HotfixUtil.initHotfix() builds
        HotfixParam param = new HotfixParam();
        param.setAppVersionCode("" + VersionUtils.getVersionCode(app));
        param.setBaseUrl(ServerConfig.hotfixHost);
        param.setParamsMap(new HashMap<String, String>());
        HotfixManager.getInstance(app).execute2(param);

        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            result = shadowOf(app).getNextStartedService();
            if (result != null && !result.getComponent().getClassName().equals(HotfixResultService.class.getName())) {
                result = null;
            }
        }
        assertNotNull("Tinker reports the patch result", result);
        Robolectric.buildService(HotfixResultService.class, result).create().startCommand(0, 1);
        for (int i = 0; i < 100 && ServicesRoutes.setupSuccessPatchIds().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertEquals("[p7]", ServicesRoutes.setupSuccessPatchIds().toString());
        assertEquals("3", HotfixPrefs.getInstalledPVersion());
    }
}
