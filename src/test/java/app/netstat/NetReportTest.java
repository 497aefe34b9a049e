package app.netstat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.belvivo.security_location.RiskService;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smarttaxi.AppScreens;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.rxretrofit.HttpClient;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import standin.server.ShellRoutes;

/**
 * A call through the app's HttpClient is timed by its request tracker, and the APM reporter uploads
 * the request's net record to the app's upload host (the local stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class NetReportTest {

    @Test
    public void appRequestIsReportedAsNetRecord() throws Exception {
        AppScreens.startServers();
        ShellRoutes.APM_LOGS.clear();
        // Also clears the device upload list, so state from earlier tests does not leak in.
        ShellRoutes.DEVICE_UPLOADS.clear();

        // toBlocking().first() waits for the response, so the request has finished before the
        // polling starts.
        String answer = HttpClient.getInstance().createService(ServerConfig.capHost, RiskService.class)
                .needUpdate("{}").toBlocking().first().data;
        assertEquals("true", answer);

        // The reporter's first pass runs 5 s after start (3 s apart after that).
        JSONObject net = null;
        // Stops at the first round that finds the record, or after 30 rounds of 5 s clock time.
        for (int i = 0; i < 30 && net == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
            Thread.sleep(100);
            // Iterates under the list's own monitor while other threads may add records to it.
            synchronized (ShellRoutes.APM_LOGS) {
                for (String record : ShellRoutes.APM_LOGS) {
                    JSONObject r = JSON.parseObject(record);
                    // The record is found by its request address, host plus path, so the
                    // reporter's own upload calls are skipped; a later match overwrites an earlier
                    // one.
                    if ("127.0.0.1/risk-cap/needUpdate/1.0".equals(r.getString("reqaddr"))) {
                        net = r;
                    }
                }
            }
        }
        assertTrue(String.valueOf(ShellRoutes.APM_LOGS), net != null);
        assertEquals("net", net.getString("logclass"));
        assertEquals("false", net.getString("iserror"));
        assertEquals(200, net.getIntValue("errorcode"));
        assertEquals("127.0.0.1", net.getString("ip"));
        // The total delay must be positive and at least the response time.
        assertTrue(net.toJSONString(), net.getDoubleValue("totaldelay") > 0);
        assertTrue(net.toJSONString(), net.getDoubleValue("totaldelay") >= net.getDoubleValue("resptime"));
        // Both the bytes sent and the bytes received must be counted.
        assertTrue(net.toJSONString(), net.getLongValue("upflow") > 0 && net.getLongValue("downflow") > 0);
    }
}
