package cn.belvivo.smart_common.h5.handler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smarttaxi.AppScreens;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import standin.server.BackendServer;

/** The app's own H5 bridge handlers, as a page in the app's web screen calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void pageReadsLocationSetsTitleBarActionAndPays() throws Exception {
        AppPreferences.setLocationName(new LocationInfo(39.9, 116.4));
        Activity page = AppScreens.open("/uxwebview/webview?pageStyle=0&url=" + Uri.encode(BackendServer.baseUrl() + "h5/help.html"));
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView()));

        String answer = call(web, "{\"handlerName\":\"userLocation\",\"data\":\"{}\",\"callbackId\":\"cb_1\"}");
        assertTrue(answer, answer.contains("cb_1") && answer.contains("39.9") && answer.contains("116.4"));

        answer = call(web, "{\"handlerName\":\"nativeRightAction\",\"data\":\"{\\\"title\\\":\\\"帮助\\\",\\\"nativeUrl\\\":\\\"/common/online_service/open\\\"}\",\"callbackId\":\"cb_2\"}");
        assertTrue(answer, answer.contains("cb_2"));
        assertTrue(AppScreens.texts(page).toString(), AppScreens.texts(page).contains("帮助"));

        answer = call(web, "{\"handlerName\":\"nativeThirdPay\",\"data\":\"{\\\"payType\\\":\\\"1\\\",\\\"payInfo\\\":\\\"biz=1\\\",\\\"uniqueId\\\":\\\"u9\\\"}\",\"callbackId\":\"cb_3\"}");
        assertTrue("no pay app here: failed, " + answer, answer.contains("cb_3") && answer.contains("10002") && answer.contains("u9"));
    }

    private static String call(ShadowWebView web, String message) throws Exception {
        Object endpoint = web.getJavascriptInterface("__uxNativeBridge");
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, message);
        AppScreens.idle();
        return web.getLastEvaluatedJavascript();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
