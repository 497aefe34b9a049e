package com.belvivo.im.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smarttaxi.AppScreens;

import com.belvivo.im.ImApi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.chat.ChatServer;

/** ImManager.init (as HomeActivity starts IM): IMService is bound and the user goes online (cmd 2 answered). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private static ServiceController<IMService> service;

    /** Ends the test's IM service as Android would, so its socket stops reconnecting in later tests. */
    @After
    public void stopIm() {
        if (service != null) {
            service.destroy();
            service = null;
        }
    }

    @Test
    public void initBindsServiceAndGoesOnline() {
        AppScreens.startServers();
        Driver driver = new Driver();
        driver.setDriverNo(7001);
        driver.setToken("tk-7001");
        driver.setName("王五");
        DriverPrefs.setDriver(driver);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(IMService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.get().onBind(null));

        ImManager.init(app);
        List<String> online = new CopyOnWriteArrayList<>();
        ImApi.addWebSocketStatusListener(online::add);

        Intent bound = shadowOf(app).getNextStartedService();
        assertEquals(IMService.class.getName(), bound.getComponent().getClassName());
        for (int i = 0; i < 100 && online.isEmpty(); i++) {
            AppScreens.idle();
        }
        assertTrue(ChatServer.get().isOnline("7001"));
        assertEquals(1, online.size());
        assertTrue(online.get(0).contains("\"code\":0"));
    }
}
