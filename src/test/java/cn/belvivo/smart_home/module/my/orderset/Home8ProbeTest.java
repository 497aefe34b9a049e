package cn.belvivo.smart_home.module.my.orderset;

import android.app.Activity;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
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

@RunWith(RobolectricTestRunner.class)
public class Home8ProbeTest {
    @BeforeClass public static void s() { AppScreens.startServers(); }
    @Before public void login() throws Exception {
        String phone = "13900000081";
        post("passport/getSmsCode/1.0", "accountValue=" + phone);
        JSONObject session = post("passport/login/1.0", "accountValue=" + phone + "&authValue=" + HomeRoutes.smsCodeFor(phone));
        Driver d = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + phone).toJSONString(), Driver.class);
        d.setToken(session.getString("token"));
        DriverPrefs.setDriver(d);
        DriverPrefs.setUserPhone(phone);
    }
    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) { out.write(form.getBytes(StandardCharsets.UTF_8)); }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
        }
    }
    private void probe(String route) {
        try {
            Activity a = AppScreens.open(route);
            System.out.println("PROBE " + route + " -> " + (a == null ? null : a.getClass().getSimpleName() + " " + AppScreens.texts(a)));
        } catch (Throwable t) {
            System.out.println("PROBE " + route + " FAILED");
            t.printStackTrace(System.out);
        }
    }
    @Test public void hot() { probe("/driverhome/hotmap"); probe("/driverhome/hotmap/addresssearch"); probe("/driverhome/ordermisionmap"); }
    @Test public void set() { probe("/driverhome/ordersetting"); probe("/driverhome/setting/passing/address"); probe("/driverhome/setting/passing/address/limit"); }
    @Test public void check() { probe("/appCenter/systemExam"); probe("/appCenter/systemExam/error"); }
    @Test public void help() { probe("/plat4/criticalhelp"); probe("/appCenter/lifeService"); probe("/appCenter/tuanyou"); probe("/driverhome/updateActivity"); }
}
