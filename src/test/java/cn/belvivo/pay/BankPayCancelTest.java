package cn.belvivo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.belvivo.pay.jingdong.JdActivity;
import cn.belvivo.pay.uppay.UPMediumTransActivity;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.BackendServer;
import standin.server.ImRoutes;

/**
 * Bank channels as the top-up screen starts them (PayBankUtils.pay): the channel SDKs can only answer
 * "cancelled" here, and the host activity hands that back to the caller and closes.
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
