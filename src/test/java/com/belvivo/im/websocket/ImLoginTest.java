/*
 * Starts from a logged-out state. The app's launch screen must start IMService before anyone logs
 * in. An SMS login then leads to the home screen, which must bring the driver online on the chat
 * server. Online status is observed through a status listener registered before login. The
 * listener must report exactly one answer, and that answer must carry code 0.
 */
package com.belvivo.im.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_compat.module.load.LoadActivity;
import cn.belvivo.smart_compat.module.load.UserProtocolDialog;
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
import org.robolectric.shadows.ShadowDialog;

import standin.chat.ChatServer;

/** The app's start sets up chat (IMService bound before login); after login the home screen brings the driver online (cmd 2 answered). */
@RunWith(RobolectricTestRunner.class)
public class ImLoginTest {
    private static final String PHONE = "13800007001";
    private static ServiceController<IMService> service;
    /**
     * Kept so stopIm can take the home screen off the bus.
     */
    private Activity home;

    /** Ends the test's IM service as Android would, so its socket stops reconnecting in later tests; the home screen leaves the bus. */
    @After
    public void stopIm() {
        if (service != null) {
            service.destroy();
            service = null;
        }
        if (home != null) {
            AppScreens.leaveBus(home);
        }
    }

    @Test
    public void startBindsServiceAndLoginGoesOnline() {
        AppScreens.startServers();
        // No stored driver, so the launch runs as it does for a logged-out user.
        DriverPrefs.setDriver(null);
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(IMService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class), service.get().onBind(null));

        Activity load = AppScreens.launch(LoadActivity.class);
        // The consent dialog is clicked only if it is the latest dialog and is showing, so a start
        // without it still proceeds.
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent instanceof UserProtocolDialog && consent.isShowing()) {
            consent.findViewById(cn.belvivo.smart_compat.R.id.compat_dialog_protocol_confirm).performClick();
            AppScreens.idle();
        }
        // Compares class names of every started service's component to find IMService.
        assertTrue("IM is set up at the start", shadowOf(app).getAllStartedServices().stream()
                .map(Intent::getComponent).anyMatch(c -> IMService.class.getName().equals(c.getClassName())));
        List<String> online = new CopyOnWriteArrayList<>();
        // Registered before login so the first status message is not missed.
        ImApi.addWebSocketStatusListener(online::add);

        home = AppScreens.smsLogin(AppScreens.follow(load), PHONE);
        // Idles up to 100 rounds, stopping at the first status message.
        for (int i = 0; i < 100 && online.isEmpty(); i++) {
            AppScreens.idle();
        }
        assertTrue(ChatServer.get().isOnline(String.valueOf(DriverPrefs.getDriver().getDriverNo())));
        // Exactly one status message was reported.
        assertEquals(1, online.size());
        assertTrue(online.get(0).contains("\"code\":0"));
    }
}
