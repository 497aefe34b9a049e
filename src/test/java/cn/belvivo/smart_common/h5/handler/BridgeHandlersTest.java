/*
 * Opens the app's web screen on a help page from BackendServer and sends bridge messages the way
 * page script would, by invoking postMessage on the JavaScript interface registered as
 * "__uxNativeBridge". Each message is JSON with a handlerName, its data as an escaped JSON string,
 * and a callbackId. The handler's answer is read back as the last JavaScript the WebView
 * evaluated, which must carry that callback id. Side effects are checked where they land: the
 * screen's texts, the text-to-speech shadow, an EventBus subscriber and the scan delegate.
 */
package cn.belvivo.smart_common.h5.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.speaks.impl.BaiDuSpeechSynthesizer;

import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.eventbusDTO.EventBusRookieCourseHasLearn;
import cn.belvivo.smarttaxi.AppScreens;

import java.lang.reflect.Method;

import me.devilsen.czxing.code.BarcodeFormat;
import me.devilsen.czxing.view.ScanActivityDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;

import standin.server.BackendServer;

/** The app's own H5 bridge handlers, as a page in the app's web screen calls them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeHandlersTest {
    /**
     * Set by onCourseLearned; it stays -1 until a course event arrives.
     */
    private long learnedCourse = -1;

    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void pageReadsLocationSetsTitleBarActionAndPays() throws Exception {
        // The location is stored before the page opens; the userLocation answer must carry 39.9
        // and 116.4.
        AppPreferences.setLocationName(new LocationInfo(39.9, 116.4));
        Activity page = AppScreens.open("/uxwebview/webview?pageStyle=0&url=" + Uri.encode(BackendServer.baseUrl() + "h5/help.html"));
        // find walks the window's views to reach the page's WebView; its shadow gives access to
        // the registered interface and to the evaluated JavaScript.
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView()));

        String answer = call(web, "{\"handlerName\":\"userLocation\",\"data\":\"{}\",\"callbackId\":\"cb_1\"}");
        assertTrue(answer, answer.contains("cb_1") && answer.contains("39.9") && answer.contains("116.4"));

        // nativeRightAction's title "帮助" then appears among the page's texts, so the handler puts
        // the action onto the native title bar.
        answer = call(web, "{\"handlerName\":\"nativeRightAction\",\"data\":\"{\\\"title\\\":\\\"帮助\\\",\\\"nativeUrl\\\":\\\"/common/online_service/open\\\"}\",\"callbackId\":\"cb_2\"}");
        assertTrue(answer, answer.contains("cb_2"));
        assertTrue(AppScreens.texts(page).toString(), AppScreens.texts(page).contains("帮助"));

        answer = call(web, "{\"handlerName\":\"nativeThirdPay\",\"data\":\"{\\\"payType\\\":\\\"1\\\",\\\"payInfo\\\":\\\"biz=1\\\",\\\"uniqueId\\\":\\\"u9\\\"}\",\"callbackId\":\"cb_3\"}");
        // With payType "1" and no payment app available, the answer carries the failure code 10002
        // and echoes the uniqueId "u9".
        assertTrue("no pay app here: failed, " + answer, answer.contains("cb_3") && answer.contains("10002") && answer.contains("u9"));
    }

    @Test
    public void pageSpeaksReportsCourseAndScans() throws Exception {
        Activity page = AppScreens.open("/uxwebview/webview?pageStyle=0&url=" + Uri.encode(BackendServer.baseUrl() + "h5/help.html"));
        ShadowWebView web = shadowOf(find(page.getWindow().getDecorView()));

        // the device's speech engine, once it reports ready, speaks what the page asks for
        BaiDuSpeechSynthesizer engine = new BaiDuSpeechSynthesizer();
        engine.init(RuntimeEnvironment.getApplication());
        // Robolectric's text-to-speech never calls its init listener by itself, so the test
        // reports SUCCESS to make the engine ready before anything is spoken.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With the engine set as the speaking strategy, nativePlayVoice goes through it, and the
        // shadow's last spoken text shows what was said.
        UXSpeaksManager.getInstance().setSpeakStrategy(engine).stopLocalMedia();
        call(web, "{\"handlerName\":\"nativePlayVoice\",\"data\":\"{\\\"text\\\":\\\"请系好安全带\\\"}\",\"callbackId\":\"cb_4\"}");
        assertEquals("请系好安全带", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        UXSpeaksManager.getInstance().stopLocalMedia();

        // Registers this test so onCourseLearned receives the event; unregistering in finally
        // keeps a failed call from leaving it on the shared default bus.
        EventBus.getDefault().register(this);
        try {
            call(web, "{\"handlerName\":\"nativeDCCourseHasLean\",\"data\":\"{\\\"courseId\\\":\\\"42\\\"}\",\"callbackId\":\"cb_5\"}");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // The page sends courseId as the string "42"; the event carries it as the long 42.
        assertEquals(42L, learnedCourse);

        // the scan page hands its decoded text to the delegate the handler set
        call(web, "{\"handlerName\":\"scanCode\",\"data\":\"{}\",\"callbackId\":\"cb_6\"}");
        // The scanCode handler installed this delegate; the test plays the scan page's part by
        // handing it a decoded QR result directly.
        ScanActivityDelegate.getInstance().getScanDelegate().onScanResult(page, "DRV-7781", BarcodeFormat.QR_CODE);
        AppScreens.idle();
        // The answer is read again here because call returned before any scan result existed.
        String answer = web.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_6") && answer.contains("DRV-7781"));
    }

    @Subscribe
    public void onCourseLearned(EventBusRookieCourseHasLearn course) {
        learnedCourse = course.getCourseId();
    }

    private static String call(ShadowWebView web, String message) throws Exception {
        Object endpoint = web.getJavascriptInterface("__uxNativeBridge");
        // The bridge object's class is not visible to the test, so postMessage is found and
        // invoked by reflection; setAccessible lets it be called even when that class is not
        // public.
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, message);
        // Handlers may reply through the main looper, so it is drained before the last evaluated
        // JavaScript is read.
        AppScreens.idle();
        return web.getLastEvaluatedJavascript();
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // Depth-first search that only descends into ViewGroups and returns the first WebView it
        // meets; it returns null when the tree holds none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
