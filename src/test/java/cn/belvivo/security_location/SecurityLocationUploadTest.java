/*
 * Checks that opening the home screen uploads the driver's device security info to the local shell
 * routes, and that ShellExecutor returns from a command with a large error output. Before each
 * test the servers are started and the stored uploads and server risk-app list are cleared; the
 * home screen is released from the event bus after the test. The upload test installs one package
 * through the package manager shadow while the server lists two, and expects only the installed
 * one in the upload.
 */
package cn.belvivo.security_location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import cn.belvivo.security_location.env.ShellExecutor;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ShellRoutes;

/** The home screen uploads the device's security info, with the installed apps the server asks about. */
@RunWith(RobolectricTestRunner.class)
public class SecurityLocationUploadTest {
    private Activity home;

    @Before
    public void reset() {
        AppScreens.startServers();
        ShellRoutes.DEVICE_UPLOADS.clear();
        ShellRoutes.RISK_APPS.clear();
    }

    @After
    public void closeHome() {
        if (home != null) {
            AppScreens.leaveBus(home);
        }
    }

    @Test
    public void homeUploadsDeviceInfoWithMatchedRiskApps() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.autoclicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // One listed package is installed and one is not.
        ShellRoutes.RISK_APPS.addAll(Arrays.asList("com.example.autoclicker", "com.example.notinstalled"));
        Driver driver = new Driver();
        driver.setDriverNo(7301);
        driver.setToken("tk-7301");
        driver.setPhone("13800007301");
        driver.setCityCode("010");
        DriverPrefs.setDriver(driver);
        LocationInfo last = new LocationInfo();
        // The driver's city is 010, but the upload's cityCode must be 0571, from this last
        // location.
        last.setCityCode("0571");
        AppPreferences.setLocationName(last);

        home = AppScreens.open("/plat4/home");
        // Drains the looper up to 40 times until the first upload arrives.
        for (int i = 0; i < 40 && ShellRoutes.DEVICE_UPLOADS.isEmpty(); i++) {
            AppScreens.idle();
        }

        assertEquals(1, ShellRoutes.DEVICE_UPLOADS.size());
        JSONObject info = ShellRoutes.DEVICE_UPLOADS.values().iterator().next();
        assertEquals("13800007301", info.getString("phone"));
        assertEquals("0571", info.getString("cityCode"));
        assertEquals("5", info.getString("userType"));
        assertEquals(Arrays.asList("com.example.autoclicker"), info.getJSONArray("riskApps").toJavaList(String.class));
    }

    @Test
    public void shellCommandWithLongErrorOutputReturns() throws Exception {
        // Runs on its own thread with a 20 s limit so a stuck read fails the test instead of
        // hanging it; the command writes 200000 bytes to the error stream before printing done, so
        // it can only finish if that stream is read while it runs.
        String out = Executors.newSingleThreadExecutor().submit(() -> ShellExecutor.getInstance()
                .runShell("yes warn | head -c 200000 >&2; echo done")).get(20, TimeUnit.SECONDS);
        assertTrue(out.endsWith("done\n"));
    }
}
