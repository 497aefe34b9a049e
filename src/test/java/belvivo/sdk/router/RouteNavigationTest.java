/*
 * Checks the app router after the app's start has set it up. Tests navigate by route string, by
 * Postcard, by deep link through SchemeFilterActivity, and by http or relative H5 links. Each test
 * then takes the started intent from the application shadow and checks its target class and typed
 * extras. routeRules also covers lost routes, extras that fail to convert, uxapp_info links and
 * provider routes. Servers start once per class, because the link tests build URLs from the
 * backend's base address.
 */
package belvivo.sdk.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import belvivo.sdk.router.facade.Postcard;
import belvivo.sdk.router.facade.callback.NavCallback;
import belvivo.sdk.router.ux.SchemeFilterActivity;

import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smarttaxi.AppScreens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.BackendServer;

/** Routes, deep links and links as the app navigates them (the app's start has set up the router). */
@RunWith(RobolectricTestRunner.class)
public class RouteNavigationTest {

    /**
     * Class name of the web page screen that every link and webview route is expected to open.
     */
    private static final String WEB = "belvivo.sdk.webview.ui.UXWebviewActivity";

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    /**
     * Idles so navigation posted to the main looper has run, then removes and returns the next
     * activity started from the application, or null if nothing was started.
     */
    private static Intent started() {
        AppScreens.idle();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void routeWithQueryExtrasOpensItsScreen() {
        // group "im" has no Root entry; the table declares oppositeType int, oppositeUid String
        Router.navigateTo("/im/conversation?oppositeUid=u1&oppositeType=2");
        Intent intent = started();
        assertEquals("com.belvivo.im.imui.ui.ConversationActivityV2", intent.getComponent().getClassName());
        // The query gives "2" as a string, and the route table's int type turns it into an int
        // extra.
        assertEquals(2, intent.getIntExtra("oppositeType", 0));
        assertEquals("u1", intent.getStringExtra("oppositeUid"));

        // The Postcard path puts extras with explicit types, so pageStyle arrives as int 1 without
        // any table conversion.
        Router.buildPostcardFor("/uxwebview/webview").withString("url", "http://x/").withInt("pageStyle", 1).navigation();
        intent = started();
        assertEquals(WEB, intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("pageStyle", 0));
    }

    @Test
    public void deepLinkThroughSchemeFilterOpensItsScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smarttaxi:///uxwebview/webview?url=http%3A%2F%2F127.0.0.1%2Fa&pageStyle=1"));
        SchemeFilterActivity filter = Robolectric.buildActivity(SchemeFilterActivity.class, link).setup().get();
        AppScreens.idle();
        Intent intent = shadowOf(filter).getNextStartedActivity();
        assertNotNull("deep link opened nothing", intent);
        assertEquals(WEB, intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a", intent.getStringExtra("url"));
        assertEquals(1, intent.getIntExtra("pageStyle", 0));
        // The filter activity only forwards the link, so it is expected to finish itself once the
        // target is started.
        assertTrue(filter.isFinishing());
    }

    @Test
    public void httpLinkAndRelativeH5PathOpenTheWebPage() {
        String page = BackendServer.baseUrl() + "h5/page?id=3";
        Router.navigateTo(page);
        Intent intent = started();
        assertEquals(WEB, intent.getComponent().getClassName());
        assertEquals(page, intent.getStringExtra("url"));

        Router.navigateTo("taxi-driver/about-protocol");
        intent = started();
        assertNotNull("relative H5 path opened nothing", intent);
        assertEquals(WEB, intent.getComponent().getClassName());
        // A path with no scheme and no leading slash is joined to ServerConfig.host, for example
        // host + "taxi-driver/about-protocol".
        assertEquals(ServerConfig.host + "taxi-driver/about-protocol", intent.getStringExtra("url"));
        assertTrue(ServerConfig.host.startsWith("http"));
    }

    @Test
    public void routeRules() {
        // table keys keep the caller's case (RouteMeta path is lower case)
        assertTrue(Router.routeTo("/driverApp/myCenter"));
        // unknown route, unknown group: onLost, nothing started
        final StringBuilder log = new StringBuilder();
        NavCallback callback = new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                log.append("arrival ");
            }

            @Override
            public void onLost(Postcard postcard) {
                log.append("lost ");
            }
        };
        // A route that is lost returns null from navigation() and calls onLost; with the unknown
        // group too, the log reads "lost lost " and nothing is started.
        assertNull(Router.buildPostcardFor("/im/nothing").navigation(RuntimeEnvironment.getApplication(), callback));
        Router.buildPostcardFor("/nogroup/page").navigation(RuntimeEnvironment.getApplication(), callback);
        assertEquals("lost lost ", log.toString());
        assertNull(started());
        assertFalse(Router.routeTo("/im/nothing"));
        // extras take the table's types: long and boolean; a bad number is left out, undeclared keys stay strings
        Router.navigateTo("/driverApp/orderList?order_no_key=9000000001&order_clickable_start=true&from=push");
        Intent intent = started();
        // 9000000001 is larger than Integer.MAX_VALUE (2147483647), so only a long extra can hold
        // it.
        assertEquals(9000000001L, intent.getLongExtra("order_no_key", 0));
        assertTrue(intent.getBooleanExtra("order_clickable_start", false));
        assertEquals("push", intent.getStringExtra("from"));
        // "abc" does not parse as an int, so oppositeType is left out, while oppositeUid "7" is
        // kept as a string.
        Router.navigateTo("/im/conversation?oppositeType=abc&oppositeUid=7");
        intent = started();
        assertFalse(intent.hasExtra("oppositeType"));
        assertEquals("7", intent.getStringExtra("oppositeUid"));
        // an http link naming its native target in uxapp_info opens that screen, with the link as originUrl
        String link = BackendServer.baseUrl() + "act?uxapp_info=" + Uri.encode("{\"target\":\"driverApp/orderList\",\"order_no_key\":\"5\"}");
        Router.navigateTo(link);
        intent = started();
        assertEquals(5L, intent.getLongExtra("order_no_key", 0));
        assertEquals(link, intent.getStringExtra("originUrl"));
        // a provider route gives its service instance
        assertTrue(Router.navigateTo("/router/service/path") instanceof belvivo.sdk.router.facade.service.PathReplaceService);
    }
}
