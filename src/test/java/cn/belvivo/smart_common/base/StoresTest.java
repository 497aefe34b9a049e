/*
 * Writes settings through AppPreferences and a driver through DriverPrefs, then reads them back:
 * the settings by reopening the named MMKV store directly, the driver through DriverPrefs.
 */
package cn.belvivo.smart_common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvivo.sdk.cache.MmkvPreferences;

import cn.belvivo.smart_common.DTO.Driver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's stores: settings in the named MMKV store, the logged-in driver in the driver file. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Test
    public void writesReachTheStoresTheAppReadsBack() {
        AppPreferences.setMaxGrabOrderNumber(3);
        AppPreferences.setRelayOrderAutoDisappearTime(8);
        // The store is reopened by name in mode 2; the defaults 10 and 0 differ from the values
        // written, so a write that never reached the store fails the assertions.
        MmkvPreferences reopened = MmkvPreferences.openInMode("APPCONFIG_SP_DRIVER_v3_mmkv", 2);
        assertEquals(3, reopened.getInt("sp_max_grab_order_number", 10));
        assertEquals(8, reopened.getInt("sp_relay_order_auto_disappear_time", 0));

        Driver driver = new Driver();
        driver.setDriverNo(8301L);
        driver.setCityCode("021");
        DriverPrefs.setDriver(driver);
        assertTrue(DriverPrefs.isLogin());
        assertEquals(8301L, DriverPrefs.getDriverNo());
        assertEquals("021", DriverPrefs.getDriver().getCityCode());

        // Setting a null driver is how this test logs the driver out.
        DriverPrefs.setDriver(null);
        assertFalse("logging out clears the login", DriverPrefs.isLogin());
    }
}
