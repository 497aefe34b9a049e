package cn.belvivo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.EditText;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ImRoutes;

/**
 * The top-up screen (/driverApp/deposit) paying through PayUtils: the recharge order is recorded
 * unpaid; with neither Alipay nor WeChat on the device the pay boxes tell the driver and the
 * screen's failure path runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TopUpPayTest {

    @Test
    public void alipayAndWechatWithoutTheirApps() throws InterruptedException {
        AppScreens.startServers();
        Driver driver = new Driver();
        driver.setDriverNo(7401);
        driver.setToken("tk-7401");
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        Activity topUp = AppScreens.open("/driverApp/deposit");
        int before = ImRoutes.trades().size();

        ((EditText) topUp.findViewById(R.id.recharge_edit)).setText("50");
        topUp.findViewById(R.id.recharge_btn_recharge).performClick();
        AppScreens.idle();
        assertEquals(before + 1, ImRoutes.trades().size());
        assertTrue(toasts().toString(), toasts().contains("充值失败"));

        Thread.sleep(3600); // the app's toast shows at most one message per 3.5 s
        topUp.findViewById(R.id.recharge_btn_wechat).performClick();
        topUp.findViewById(R.id.recharge_btn_recharge).performClick();
        AppScreens.idle();
        assertEquals(before + 2, ImRoutes.trades().size());
        assertTrue(toasts().toString(), toasts().contains(topUp.getString(cn.belvivo.pay.R.string.sdk_pay_wechat_client_not_installed)));
    }

    /** Texts of the toasts shown (the app's toasts carry their text in a custom view). */
    private static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            collect(toast.getView(), out);
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
