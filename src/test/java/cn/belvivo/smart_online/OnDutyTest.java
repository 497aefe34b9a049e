package cn.belvivo.smart_online;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_online.callback.OfflineCallback;
import cn.belvivo.smart_online.callback.OnlineCallback;
import cn.belvivo.smart_online.impl.OfflineTaskImpl;
import cn.belvivo.smart_online.impl.OnlineTaskImpl;
import cn.belvivo.smart_online.reason.UXOfflineFailReason;
import cn.belvivo.smart_online.reason.UXOnlineFailReason;
import cn.belvivo.smarttaxi.AppScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.OrdersRoutes;

/** Going on and off duty as the home card does it: the manager runs the tasks against the backend. */
@RunWith(RobolectricTestRunner.class)
public class OnDutyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void onlineThenOfflineChangesTheDriversDuty() throws Exception {
        String driverNo = AppScreens.login("13800000101");
        OnlineManager manager = newManager(39.9028, 116.4271);

        manager.online(app, onlineCallback());
        AppScreens.idle();
        assertEquals("online ok", results.get(0));
        assertEquals(true, OrdersRoutes.dutyOf(driverNo).get("online"));
        assertEquals(39.9028, Double.parseDouble((String) OrdersRoutes.dutyOf(driverNo).get("lat")), 1e-6);
        assertEquals(116.4271, Double.parseDouble((String) OrdersRoutes.dutyOf(driverNo).get("lng")), 1e-6);
        assertEquals("010", OrdersRoutes.dutyOf(driverNo).get("cityCode"));

        manager.offline(offlineCallback());
        AppScreens.idle();
        assertEquals("offline ok", results.get(1));
        assertEquals(false, OrdersRoutes.dutyOf(driverNo).get("online"));
        assertEquals("1", OrdersRoutes.dutyOf(driverNo).get("offlineType"));
    }

    /** Wired as TakingOrderFragment.initOnlineManager/configureOnlineParams/switchOffline do it. */
    private static OnlineManager newManager(double lat, double lng) {
        OnlineManager manager = new OnlineManager();
        OnlineTaskImpl online = new OnlineTaskImpl();
        OfflineTaskImpl offline = new OfflineTaskImpl();
        manager.setOfflineTask(offline);
        manager.setOnlineTask(online);
        manager.setSkipRootCheck(true);
        online.setCityCode(ServerConfig.capHost);
        online.onTcpConnected("010");
        online.setLng(lat);
        online.setLat(lng);
        offline.setType("1");
        offline.setBaseUrl(ServerConfig.capHost);
        return manager;
    }

    private OnlineCallback onlineCallback() {
        return new OnlineCallback() {
            @Override
            public void onFailed(UXOnlineFailReason reason, int code, Object msg) {
                results.add("online failed " + reason + " " + code);
            }

            @Override
            public void onSuccess(Object object) {
                results.add("online ok");
            }
        };
    }

    private OfflineCallback offlineCallback() {
        return new OfflineCallback() {
            @Override
            public void onFailed(UXOfflineFailReason reason, int code, Object msg) {
                results.add("offline failed " + reason + " " + code);
            }

            @Override
            public void onSuccess(Object object) {
                results.add("offline ok");
            }
        };
    }

}
