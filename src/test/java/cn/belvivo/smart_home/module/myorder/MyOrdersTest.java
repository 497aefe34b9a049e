package cn.belvivo.smart_home.module.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.balance.BalanceActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.ordertail.OrderDetailActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** /driverApp/orderList lists the driver's orders; a finished one opens /driverhome/orderdetail, an unpaid one the fee screen. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {
    private static final String PHONE = "13900000051";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void finishedOrderOpensItsDetailAndUnpaidOneItsFee() throws Exception {
        // the order list asks for the session's driver: log one in as the login screen does
        post("passport/getSmsCode/1.0", "accountValue=" + PHONE);
        JSONObject session = post("passport/login/1.0", "accountValue=" + PHONE + "&authValue=" + HomeRoutes.smsCodeFor(PHONE));
        Driver driver = JSON.parseObject(post("cabby-manage/appLogin/2.0", "phone=" + PHONE).toJSONString(), Driver.class);
        driver.setToken(session.getString("token"));
        DriverPrefs.setDriver(driver);
        record(driver, 9765101L, 5, "西湖文化广场");
        record(driver, 9765102L, 8, "武林广场");

        Activity list = AppScreens.open("/driverApp/orderList");
        RecyclerView rows = list.findViewById(R.id.recycleview_undone);
        layout(rows);
        View row = row(rows, "西湖文化广场");
        assertTrue("the list shows the order " + AppScreens.texts(list), row != null);
        row.performClick();
        AppScreens.idle();
        Activity detail = AppScreens.follow(list);
        assertTrue(detail instanceof OrderDetailActivity);
        assertTrue(String.valueOf(AppScreens.texts(detail)), AppScreens.texts(detail).contains("终点：杭州东站"));

        // an order waiting for its fare opens the fee screen (taps closer than half a second are dropped)
        Thread.sleep(600);
        row(rows, "武林广场").performClick();
        AppScreens.idle();
        assertEquals(BalanceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static void record(Driver driver, long orderNo, int status, String start) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("bizType", 89);
        order.put("orderType", 1);
        order.put("orderStatus", status);
        order.put("startLocation", start);
        order.put("endLocation", "杭州东站");
        order.put("formatDate", "12月16日 08:00");
        order.put("totalFee", "35.50");
        HomeRoutes.recordOrder(String.valueOf(driver.getDriverNo()), order);
    }

    private static View row(RecyclerView rows, String start) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_start_location);
            if (text != null && start.equals(text.getText().toString())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays a list out on a full-size screen, so its rows exist as views. */
    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }
}
