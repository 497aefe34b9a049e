/*
 * Sends location samples through the running long connection and checks which frames reach the
 * push server. The test stores a driver with a token, number 88 and city 0571.
 * NettyController.start then queues two service starts, which the test takes in order as the
 * connection service and the front service and runs itself. Once the push server reports a bound,
 * connected client, three uploads are made, and the counts of 1003 and 1017 frames must each rise
 * by exactly one. The finally block destroys both services and clears the driver and consent, so
 * later tests start unbound.
 */
package belvivo.sdk.driveruploadlocation;

import static cn.belvivo.smarttaxi.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import belvivo.sdk.netty.NettyClient;
import belvivo.sdk.netty.NettyService;

import cn.belvivo.smart_common.CaocaoFrontService;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smarttaxi.AppScreens;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import standin.push.PushServer;

/**
 * Location samples go out over the long connection through the sender the front service installs:
 * relay (1003) while online, home (1017) otherwise; without the driver's city nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationUploadTest {

    @Test
    public void samplesGoOutAsRelayOrHomeFrames() throws Exception {
        AppScreens.startServers();
        PushServer server = PushServer.get();
        Application app = RuntimeEnvironment.getApplication();
        Driver driver = new Driver();
        driver.setToken("tk-88");
        driver.setDriverNo(88);
        driver.setCityCode("0571");
        DriverPrefs.setDriver(driver);
        AppPreferences.setProtocolLoaded();
        NettyController.start(app);
        // The order matters: the first started service is used as the connection service, and the
        // second must be the front service, as asserted next.
        Intent tcp = shadowOf(app).getNextStartedService();
        Intent front = shadowOf(app).getNextStartedService();
        assertEquals(CaocaoFrontService.class.getName(), front.getComponent().getClassName());
        ServiceController<NettyService> service = Robolectric.buildService(NettyService.class, tcp).create().startCommand(0, 1);
        // The front service is only created, not given a start command.
        ServiceController<CaocaoFrontService> frontService = Robolectric.buildService(CaocaoFrontService.class, front).create();
        try {
            assertTrue(waitFor(() -> server.isBound() && NettyClient.getInstance().isConnected()));
            // Counts are taken before uploading, so frames from earlier tests on the same server
            // do not disturb the checks.
            int relays = server.received((short) 1003).size();
            int homes = server.received((short) 1017).size();
            UploadLocationManager uploader = UploadLocationManager.getInstance();
            LocationUploadInfo info = new LocationUploadInfo();
            info.setLatitude(30.27);
            info.setLongitude(120.15);
            info.setAddress("0571");

            // The first upload goes out with an empty city, so it must send nothing; that is why
            // each expected count rises by one and not two.
            uploader.setDriverInfo("88", "");
            uploader.upload(info, 1);
            uploader.setDriverInfo("88", "0571");
            uploader.upload(info, 1);
            // Modes 1 and 2 with the city set give one 1003 frame and one 1017 frame. The wait
            // below checks exact counts, so an extra frame of either kind fails it.
            uploader.upload(info, 2);
            assertTrue(waitFor(() -> server.received((short) 1003).size() == relays + 1
                    && server.received((short) 1017).size() == homes + 1));
            // The relay content starts with the driver number and then longitude before latitude,
            // as in "88:120.15,30.27,".
            assertTrue(server.received((short) 1003).get(relays).content.startsWith("88:120.15,30.27,"));
            // The home frame ends with the city code that was stored with setDriverInfo.
            assertTrue(server.received((short) 1017).get(homes).content.endsWith(":0571"));
        } finally {
            frontService.destroy();
            service.destroy();
            // Clearing the driver and consent keeps the connection from binding again in later
            // tests.
            DriverPrefs.setDriver(null);
            AppScreens.forgetConsent();
        }
    }
}
