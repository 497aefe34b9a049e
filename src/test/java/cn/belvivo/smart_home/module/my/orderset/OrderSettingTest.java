package cn.belvivo.smart_home.module.my.orderset;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.base.OrderSettingStore;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.HomeRoutes;

/** /driverhome/ordersetting: the switches load from the driver's config, save, and read back. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Before
    public void login() throws Exception {
        loginAs("13900000082");
    }

    static void loginAs(String phone) throws Exception {
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
    }

    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }

    @Test
    public void savedSwitchesReadBackOnReopen() {
        Activity page = AppScreens.open("/driverhome/ordersetting");
        CompoundButton relay = page.findViewById(R.id.switchbtn_relay);
        CompoundButton realTime = page.findViewById(R.id.switchbtn_real_time);
        assertTrue(realTime.isChecked());
        assertFalse(relay.isChecked());

        relay.setChecked(true);
        page.findViewById(R.id.tv_ordersetting_keep).performClick();
        AppScreens.idle();
        assertTrue("saving closes the page", page.isFinishing());

        Activity again = AppScreens.open("/driverhome/ordersetting");
        assertTrue(((CompoundButton) again.findViewById(R.id.switchbtn_relay)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.switchbtn_real_time)).isChecked());
        assertTrue(OrderSettingStore.getOrderSetting().getIsRelayOrder());
    }
}
