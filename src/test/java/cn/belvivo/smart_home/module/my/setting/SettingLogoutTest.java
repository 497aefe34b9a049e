/*
 * Tests the settings screen with a driver placed straight into DriverPrefs. The voice switch
 * writes through to AppPreferences at once, and logout clears the driver and returns to login. The
 * check-update entry sends the app's version and reports that the app is current, while the about,
 * navigation voice and account safety entries open their pages. Each test opens its own settings
 * page.
 */
package cn.belvivo.smart_home.module.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.login.LoginActivity;
import cn.belvivo.smart_home.module.my.about.AboutActivity;
import cn.belvivo.smart_home.module.my.navivoice.NaviVoiceActivity;
import cn.belvivo.smart_home.module.my.safe.AccountSafeActivity;
import cn.belvivo.smart_home.module.my.safe.phone.MyPhoneActivity;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

/** /driverhome/setting: switches, check update, its entries (about, navigation voice, account safety), and logout back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void voiceSwitchIsKeptAndLogoutReturnsToLogin() {
        Driver driver = new Driver();
        driver.setDriverNo(7631L);
        driver.setCityCode("330100");
        DriverPrefs.setDriver(driver);

        Activity setting = AppScreens.open("/driverhome/setting");
        // Reads the current value first, so the check works whichever way the switch starts.
        boolean voice = AppPreferences.isVoiceEnabled();
        ((CompoundButton) setting.findViewById(R.id.set_switchbtn_voice)).toggle();
        // There is no save step: toggling alone changes the stored preference.
        assertEquals(!voice, AppPreferences.isVoiceEnabled());

        setting.findViewById(R.id.person_btn_out).performClick();
        AppScreens.idle();
        assertNull(DriverPrefs.getDriver());
        assertFalse(DriverPrefs.isLogin());
        // Logout starts the login screen, and the settings page finishes.
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void entriesOpenTheirPagesAndCheckUpdateAnswers() {
        Driver driver = new Driver();
        driver.setDriverNo(7632L);
        driver.setCityCode("330100");
        driver.setPhone("13900000032");
        DriverPrefs.setDriver(driver);
        Activity setting = AppScreens.open("/driverhome/setting");

        setting.findViewById(R.id.fl_check_update).performClick();
        AppScreens.idle();
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("已是最新版本", ((TextView) toast.findViewById(cn.belvivo.smart_common.R.id.toastview_loading_tv)).getText().toString());
        BackendServer.Request check = null;
        // Keeps the last request whose path contains appUpdate; if none was sent, check stays null
        // and the next lines throw.
        for (BackendServer.Request r : BackendServer.requests()) {
            check = r.path().contains("appUpdate") ? r : check;
        }
        // The check sends buildVersion 1 and version 1.0.0, and the about page below shows the
        // same version as "v 1.0.0".
        assertEquals("the check sends the manifest's version", "1", check.param("buildVersion"));
        assertEquals("1.0.0", check.param("version"));

        setting.findViewById(R.id.fl_about).performClick();
        Activity about = AppScreens.follow(setting);
        assertTrue(about instanceof AboutActivity);
        assertTrue(String.valueOf(AppScreens.texts(about)), AppScreens.texts(about).contains("v 1.0.0"));
        setting.findViewById(R.id.fl_navi_voice_item).performClick();
        assertTrue(AppScreens.follow(setting) instanceof NaviVoiceActivity);
        setting.findViewById(R.id.fl_account_safe).performClick();
        Activity safe = AppScreens.follow(setting);
        assertTrue(safe instanceof AccountSafeActivity);
        // The safety page masks the middle of 13900000032: the first three digits, four stars and
        // the last four give 139****0032.
        assertTrue(String.valueOf(AppScreens.texts(safe)), AppScreens.texts(safe).contains("139****0032"));
        safe.findViewById(R.id.layout_phone).performClick();
        // The phone row on the account safety page opens the phone page.
        assertTrue(AppScreens.follow(safe) instanceof MyPhoneActivity);
    }
}
