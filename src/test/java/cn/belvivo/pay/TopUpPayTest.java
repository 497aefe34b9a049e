package cn.belvivo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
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
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ImRoutes;

/**
 * The top-up screen (/driverApp/deposit) paying through PayUtils: the recharge order is recorded
 * unpaid; with neither Alipay nor WeChat on the device the pay boxes tell the driver and the
 * screen's failure path runs; after a hand-off to Alipay the screen asks the server the recharge's state.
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

    /**
     * After the Alipay hand-off the screen asks the server for the recharge's state; the test settles
     * the recharge (billing stays unpaid otherwise) before the answer arrives, and the screen closes paid.
     */
    @Test
    public void paidRechargeClosesTheScreen() throws InterruptedException {
        AppScreens.startServers();
        Driver driver = new Driver();
        driver.setDriverNo(7402);
        driver.setToken("tk-7402");
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "com.alipay.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(alipay, app);
        Activity topUp = AppScreens.open("/driverApp/deposit");

        ((EditText) topUp.findViewById(R.id.recharge_edit)).setText("50");
        topUp.findViewById(R.id.recharge_btn_recharge).performClick();
        Map<String, Object> trade = null;
        for (int i = 0; i < 200 && trade == null; i++) {
            Thread.sleep(25); // the recharge order is made on the server; the app sees the answer when its looper runs
            trade = ImRoutes.trades().values().stream().filter(t -> "7402".equals(t.get("userNo"))).findFirst().orElse(null);
        }
        trade.put("state", "PAID");
        AppScreens.idle();
        assertTrue(topUp.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(topUp).getResultCode());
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
