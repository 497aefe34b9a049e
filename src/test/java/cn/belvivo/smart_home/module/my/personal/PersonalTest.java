/*
 * Logs a driver in through the backend routes and checks the personal center against what the
 * backend returns: the driver's name and lease company, the certificate page and the lease address
 * list. Every backend call goes through post, which fails the test unless the reply's code is 0.
 */
package cn.belvivo.smart_home.module.my.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.my.netcar.NetCatCertificateActivity;
import cn.belvivo.smart_home.module.my.personal.leaseaddresslist.LeaseAddressListActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** /driverApp/myCenter shows the backend's profile and opens /driverhome/netcar and /driverhome/leaseaddresslist. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    /**
     * The phone identifies the driver that the backend logs in and returns.
     */
    private static final String PHONE = "13900000091";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void profileOpensCertificateAndLeasePlaces() throws Exception {
        // The code must be requested before logging in, because smsCodeFor reads the code the
        // server issued for this phone.
        post("passport/getSmsCode/1.0", "accountValue=" + PHONE);
        JSONObject session = post("passport/login/1.0", "accountValue=" + PHONE + "&authValue=" + HomeRoutes.smsCodeFor(PHONE));
        // The data from appLogin is parsed again as a Driver; the token is taken from the login
        // reply.
        Driver driver = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + PHONE).toJSONString(), Driver.class);
        driver.setToken(session.getString("token"));
        DriverPrefs.setDriver(driver);

        Activity personal = AppScreens.open("/driverApp/myCenter");
        List<String> shown = AppScreens.texts(personal);
        assertTrue(String.valueOf(shown), shown.contains(driver.getName()));
        // The lease company name comes from the backend's profile for this driver.
        assertTrue(shown.contains("杭州顺达汽车租赁"));

        personal.findViewById(R.id.ll_certificate).performClick();
        AppScreens.idle();
        Activity certificate = AppScreens.follow(personal);
        assertTrue(certificate instanceof NetCatCertificateActivity);
        assertTrue(String.valueOf(AppScreens.texts(certificate)),
                AppScreens.texts(certificate).stream().anyMatch(t -> t.contains("330100" + driver.getDriverNo())));

        personal.findViewById(R.id.lease_see_more_ll).performClick();
        AppScreens.idle();
        Activity places = AppScreens.follow(personal);
        assertTrue(places instanceof LeaseAddressListActivity);
        List<String> listed = AppScreens.texts(places);
        // Both lease addresses from the backend must be listed.
        assertTrue(String.valueOf(listed), listed.contains("西湖区文三路90号") && listed.contains("江干区新塘路33号"));
    }

    /**
     * Uses the whole reply as the failure message, so a non-zero code shows the full body.
     */
    private static JSONObject post(String path, String form) throws Exception {
        JSONObject body = JSON.parseObject(AppScreens.post(path, form));
        assertEquals(body.toJSONString(), 0, body.getIntValue("code"));
        return body.getJSONObject("data");
    }
}
