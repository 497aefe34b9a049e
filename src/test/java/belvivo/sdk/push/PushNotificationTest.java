/*
 * Checks push set up the way the app starts it. Before PushInitializer runs, the test stores a
 * driver and phone in DriverPrefs. It then expects the push token to reach the backend under the
 * driver number. A notification-click broadcast is then expected to start the page named in the
 * notification's activity JSON. The backend servers must be started first, because the binding
 * request goes to them.
 */
package belvivo.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.utils.init.PushInitializer;
import cn.belvivo.smarttaxi.AppScreens;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServicesRoutes;

/** Push as the app sets it up: the token is bound to the driver, a tapped notification opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void tokenBoundToDriverAndClickOpensPage() {
        AppScreens.startServers();
        Application app = RuntimeEnvironment.getApplication();
        Driver driver = new Driver();
        driver.setDriverNo(4201);
        // The driver has to be stored before initPush, because the binding is looked up under the
        // driver number, which is key "4201".
        DriverPrefs.setDriver(driver);
        DriverPrefs.setUserPhone("13800000042");

        PushInitializer.initPush(app);
        // Idling lets the asynchronous registration and the binding request finish before the
        // token is read.
        AppScreens.idle();
        String token = PushSdk.getPushToken(app);
        assertNotNull(token);
        // The token the SDK reports must be the same one the backend recorded for driver 4201.
        assertEquals(token, ServicesRoutes.pushTokens().get("4201"));

        // Builds the broadcast the push receiver gets on a tap: event type clicked, with a JSON
        // activity payload whose url "/im/chat" is expected to route to ConversationActivity.
        Intent click = new Intent(XGPushBaseReceiver.ACTION_PUSH_EVENT);
        click.putExtra(XGPushBaseReceiver.EXTRA_EVENT, XGPushBaseReceiver.EVENT_CLICKED);
        click.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "新消息");
        click.putExtra(XGPushBaseReceiver.EXTRA_ACTIVITY, "{\"url\":\"/im/chat\"}");
        app.sendBroadcast(click);
        AppScreens.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tapped notification opens its page", opened);
        assertEquals("com.belvivo.im.imui.ui.ConversationActivity", opened.getComponent().getClassName());
    }
}
