package cn.belvivo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import cn.belvivo.pay.icbc.ICBCPayWebViewActivity;
import cn.belvivo.pay.jingdong.JdActivity;
import cn.belvivo.pay.uppay.UPMediumTransActivity;
import cn.belvivo.smarttaxi.AppScreens;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.server.BackendServer;
import standin.server.ImRoutes;

/**
 * Bank channels as the top-up screen starts them (PayBankUtils.pay): the channel SDKs can only answer
 * "cancelled" here, and the host activity hands that back to the caller and closes; ICBC's bank page
 * is left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BankPayCancelTest {

    @Test
    public void unionPayAndJdComeBackCancelled() throws Exception {
        AppScreens.startServers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();

        // UnionPay (41) with the channel trade number the recharge order gave, as RechargeActivity.startBankPay
        new PayBankUtils().pay(host, 41, params(), urls(), "TN-41", recorder(results));
        Activity up = AppScreens.follow(host);
        assertTrue(up instanceof UPMediumTransActivity);
        AppScreens.idle();
        assertEquals("cancel 41", results.get(0));
        assertTrue(up.isFinishing());

        // JD (21): the recharge is asked of the server first (recorded unpaid), then the JD SDK runs
        new PayBankUtils().pay(host, 21, params(), urls(), recorder(results));
        Activity jd = AppScreens.follow(host);
        assertTrue(jd instanceof JdActivity);
        AppScreens.idle();
        assertEquals("cancel 21", results.get(1));
        assertTrue(jd.isFinishing());
        Map<String, Object> trade = ImRoutes.trades().values().stream()
                .filter(t -> "21".equals(t.get("payType"))).findFirst().orElseThrow(AssertionError::new);
        assertEquals("UNPAID", trade.get("state"));
    }

    /**
     * ICBC (24) pays in the bank's web page: the page shows the unpaid order, the payer cancels there
     * and leaves the page, and the caller hears "unknown" (its cue to ask the server). The web view
     * loads nothing under Robolectric, so the test reads the page and follows its link as it would.
     */
    @Test
    public void icbcPageCancelledAndLeft() throws Exception {
        AppScreens.startServers();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> results = new ArrayList<>();
        PayRequestBusinessParams params = params();
        params.map.put("payChannel", "24");
        new PayBankUtils().pay(host, 24, params, urls(), recorder(results));
        AppScreens.idle();
        ActivityController<ICBCPayWebViewActivity> bank =
                Robolectric.buildActivity(ICBCPayWebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        WebView web = (WebView) ((ViewGroup) bank.get().findViewById(android.R.id.content)).getChildAt(0);

        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page, page.contains("50.00") && page.contains("未支付"));
        Matcher cancel = Pattern.compile("href=\"/([^\"]+)\"").matcher(page);
        assertTrue(page, cancel.find());
        assertTrue(get(BackendServer.baseUrl() + cancel.group(1)).contains("支付已取消"));
        bank.get().onBackPressed();
        assertTrue(bank.get().isFinishing());
        bank.pause().stop().destroy();
        assertEquals("unknown 24", results.get(0));
        Map<String, Object> trade = ImRoutes.trades().values().stream()
                .filter(t -> "24".equals(t.get("payChannel"))).findFirst().orElseThrow(AssertionError::new);
        assertEquals("CANCELLED", trade.get("state"));
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static PayRequestBusinessParams params() {
        PayRequestBusinessParams p = new PayRequestBusinessParams();
        p.bizLine = PayConstants.BizLine.CHARGE_PILES;
        p.userType = PayConstants.UserType.DRIVER;
        p.from = PayConstants.From.RECHARGE;
        p.map = new HashMap<>();
        p.map.put("userNo", "7301");
        p.map.put("amount", "5000");
        return p;
    }

    private static PayRequestUrlParams urls() {
        PayRequestUrlParams u = new PayRequestUrlParams();
        u.baseUrl = BackendServer.baseUrl();
        u.secondUrl = "pay-cashier/rechargeOnline/1.0";
        return u;
    }

    private static PayCallBack recorder(List<String> results) {
        return new PayCallBack() {
            @Override
            public void onPaySuccess(HashMap<Object, Object> map, int channel) {
                results.add("success " + channel);
            }

            @Override
            public void onPayFailure(HashMap<Object, Object> map, int channel) {
                results.add("failure " + channel);
            }

            @Override
            public void onPayCancle(@Nullable HashMap<Object, Object> map, int channel) {
                results.add("cancel " + channel);
            }

            @Override
            public void onPayUnknown(HashMap<Object, Object> map, int channel) {
                results.add("unknown " + channel);
            }
        };
    }
}
