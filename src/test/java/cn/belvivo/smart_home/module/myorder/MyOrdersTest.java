/*
 * Tests the order list against orders recorded on the local backend for a freshly logged-in
 * driver. Two orders from this month show once each, and one from last month appears only after
 * the footer is tapped; rows open either the order detail or the fee screen depending on status.
 * Rows are found by their start location among the laid-out children, so the list is laid out by
 * hand after each load. record builds the order map that the backend stores, with the end location
 * 杭州东站 that the detail screen shows.
 */
package cn.belvivo.smart_home.module.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.balance.BalanceActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.ordertail.OrderDetailActivity;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.HomeRoutes;

/** /driverApp/orderList lists the driver's orders of the month once each, the footer loads the month before; a finished one opens /driverhome/orderdetail, an unpaid one the fee screen. */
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
        // now dates this month's orders; lastMonth is one calendar month back, used both for the
        // order the footer loads and for the footer's label.
        long now = System.currentTimeMillis();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Statuses are 5 and 8 for this month and 6 for last month; the test expects the status-5
        // row to open the detail and the status-8 row to open the fee screen.
        record(driver, 9765101L, 5, "西湖文化广场", now);
        record(driver, 9765102L, 8, "武林广场", now);
        record(driver, 9765103L, 6, "杭州火车站", lastMonth.getTimeInMillis());

        Activity list = AppScreens.open("/driverApp/orderList");
        RecyclerView rows = list.findViewById(R.id.recycleview_undone);
        layout(rows);
        List<String> shown = AppScreens.texts(list);
        // Counting occurrences catches an order that is listed twice, not only one that is
        // missing.
        assertEquals("each order once " + shown, 1, Collections.frequency(shown, "西湖文化广场"));
        assertEquals(1, Collections.frequency(shown, "武林广场"));
        assertFalse("last month's order waits for the footer", shown.contains("杭州火车站"));
        View row = row(rows, "西湖文化广场");
        // The time shown is DateUtils.formatRelativeTime applied to the same now that was passed
        // to record.
        assertEquals("the row shows the order's time", DateUtils.formatRelativeTime(now),
                ((TextView) row.findViewById(R.id.tv_order_time)).getText().toString());
        // Builds the footer label for last month; MM pads the month to two digits, so month 3
        // appears as 03, and Locale.US keeps the digits ASCII.
        String footer = "点击加载" + new SimpleDateFormat("yyyy年MM月", Locale.US).format(lastMonth.getTime()) + "数据";
        AppScreens.find(rows, footer).performClick();
        AppScreens.idle();
        // The load adds rows, so the list is laid out again before row looks for them.
        layout(rows);
        assertTrue("the footer loads the month before " + AppScreens.texts(list), row(rows, "杭州火车站") != null);

        row(rows, "西湖文化广场").performClick();
        AppScreens.idle();
        Activity detail = AppScreens.follow(list);
        assertTrue(detail instanceof OrderDetailActivity);
        // The detail screen shows the end location that record set.
        assertTrue(String.valueOf(AppScreens.texts(detail)), AppScreens.texts(detail).contains("终点：杭州东站"));

        // an order waiting for its fare opens the fee screen (taps closer than half a second are dropped)
        Thread.sleep(600);
        row(rows, "武林广场").performClick();
        AppScreens.idle();
        assertEquals(BalanceActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Records a single order for the driver with orderType 1, bizType 89, a fixed end and a fixed
     * fee; the driver number is passed as a string key.
     */
    private static void record(Driver driver, long orderNo, int status, String start, long useTime) {
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("bizType", 89);
        order.put("orderType", 1);
        order.put("orderStatus", status);
        order.put("startLocation", start);
        order.put("endLocation", "杭州东站");
        order.put("useTime", useTime);
        order.put("totalFee", "35.50");
        HomeRoutes.recordOrder(String.valueOf(driver.getDriverNo()), order);
    }

    /**
     * Only children that are already laid out are searched, so an order whose row has not been
     * laid out returns null.
     */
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
        // EXACTLY specs force a 1080 x 1920 size, and measure has to run before layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Returns only the data object without checking the reply's code, so a failed call surfaces at
     * the next use of its result.
     */
    private static JSONObject post(String path, String form) throws Exception {
        return JSON.parseObject(AppScreens.post(path, form)).getJSONObject("data");
    }
}
