/*
 * Opens the web-view screen through the app router and checks the native side of its JavaScript
 * bridge, the WebParser article reader and the file chooser's camera path. Each screen test builds
 * a page URL on the local backend, opens the route with that URL encoded, finds the BridgeWebView
 * by walking the decor view, and posts bridge messages into the exposed "__uxNativeBridge" object
 * by reflection. The native answer is read back as the shadow web view's last evaluated script.
 * AppScreens.idle drains queued main-looper work after each post, so assertions see what the
 * handlers did.
 */
package belvivo.sdk.webview.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;
import belvivo.sdk.webview.jsbridge.views.BridgeWebView;
import belvivo.sdk.webview.parse.WebParser;

import cn.belvivo.smarttaxi.AppScreens;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import standin.server.BackendServer;

/** /uxwebview/webview?url= loads the page, and a page's bridge call reaches its native handler and is answered (share picture from the toolbox too). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * Runs once for the class, before any test builds a page URL from BackendServer.baseUrl().
     */
    @BeforeClass
    public static void servers() {
        AppScreens.startServers();
    }

    @Test
    public void webRouteLoadsPageAndBridgeCallIsAnswered() throws Exception {
        String page = BackendServer.baseUrl() + "h5/trip-share.html";
        // The page URL is encoded so its own "/" and later "?" or "&" stay inside the route's url
        // parameter instead of splitting the route query.
        UXWebviewActivity activity = (UXWebviewActivity) AppScreens.open(
                "/uxwebview/webview?pageStyle=0&url=" + Uri.encode(page));
        assertNotNull("route opened nothing", activity);
        // The decoded url parameter must arrive unchanged in the activity's field.
        assertEquals(page, activity.mUrl); // @Autowired injection
        // find returns the first BridgeWebView in depth-first child order, or null when none
        // exists, hence the null check.
        BridgeWebView web = find(activity.getWindow().getDecorView());
        assertNotNull("no web view", web);
        ShadowWebView shadow = shadowOf(web);
        // The web view loaded exactly the routed URL.
        assertEquals(page, shadow.getLastLoadedUrl());

        // what the page's WebViewJavascriptBridge.callHandler posts to the native side
        Object endpoint = shadow.getJavascriptInterface("__uxNativeBridge");
        assertNotNull("bridge not exposed", endpoint);
        // setAccessible lets the reflective call go through even when the endpoint's own class is
        // not public.
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        // The message carries handlerName, data as a JSON string nested inside the JSON (so
        // escaped twice), and the callbackId the page uses to match the answer.
        post.invoke(endpoint, "{\"handlerName\":\"nativeChangeTitle\",\"data\":\"{\\\"title\\\":\\\"行程分享\\\"}\",\"callbackId\":\"cb_1_7\"}");
        // The handler's effects are posted to the main looper, so it is drained before the title
        // is read.
        AppScreens.idle();
        assertTrue(AppScreens.texts(activity).toString(), AppScreens.texts(activity).contains("行程分享"));
        String answer = shadow.getLastEvaluatedJavascript();
        // The answer script calls the page's _handleMessageFromNative and carries the same
        // callback id the page sent.
        assertTrue(answer, answer.contains("_handleMessageFromNative") && answer.contains("cb_1_7"));
    }

    @Test
    public void pageStyleFromLinkAndBridgeErrors() throws Exception {
        // an H5 link carrying its own page_style hides the title bar when the route gives no style
        String page = BackendServer.baseUrl() + "h5/full.html?page_style=1";
        UXWebviewActivity activity = (UXWebviewActivity) AppScreens.open("/uxwebview/webview?url=" + Uri.encode(page));
        // With no pageStyle in the route, the value 1 is taken from the link's page_style
        // parameter.
        assertEquals(1, activity.mPageStyle);
        ShadowWebView shadow = shadowOf(find(activity.getWindow().getDecorView()));
        post(shadow, "{\"handlerName\":\"nativeChangeTitle\",\"data\":\"{\\\"title\\\":\\\"隐藏标题\\\"}\",\"callbackId\":\"cb_2\"}");
        // With style 1 the new title is not among the screen's texts.
        assertTrue(!AppScreens.texts(activity).contains("隐藏标题"));
        // a method the app does not have, and data that is no JSON: the page is answered with an error code
        post(shadow, "{\"handlerName\":\"nativeNoSuchMethod\",\"data\":\"{}\",\"callbackId\":\"cb_3\"}");
        // An unknown handler name is answered on its own callback id with code 10004.
        String answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_3") && answer.contains("10004"));
        // The data "{title:" is cut-off JSON; it is answered with code 10001 instead.
        post(shadow, "{\"handlerName\":\"nativeChangeTitle\",\"data\":\"{title:\",\"callbackId\":\"cb_4\"}");
        answer = shadow.getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("cb_4") && answer.contains("10001"));
        // the route's own style wins over the link's
        activity = (UXWebviewActivity) AppScreens.open("/uxwebview/webview?pageStyle=2&url=" + Uri.encode(page));
        // The route's pageStyle=2 wins over the link's page_style=1.
        assertEquals(2, activity.mPageStyle);
    }

    @Test
    public void sharePictureFromTheToolboxAnswersThePageAndThePosterEndsTheMask() throws Exception {
        String page = BackendServer.baseUrl() + "h5/invite.html";
        UXWebviewActivity activity = (UXWebviewActivity) AppScreens.open("/uxwebview/webview?pageStyle=0&url=" + Uri.encode(page));
        ShadowWebView shadow = shadowOf(find(activity.getWindow().getDecorView()));
        // The share-picture request is posted first; its callback cb_pic is only answered later,
        // when the toolbox item is chosen.
        post(shadow, "{\"handlerName\":\"nativeSharePicClick\",\"data\":\"{}\",\"callbackId\":\"cb_pic\"}");
        post(shadow, "{\"handlerName\":\"nativeToolBox\",\"data\":\"{}\",\"callbackId\":\"cb_box\"}");

        // The toolbox is shown as a list alert dialog.
        ShadowAlertDialog toolbox = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The item is found by its label, so the item order does not matter; indexOf gives -1 when
        // it is missing, which the next assertion catches.
        int sharePicture = Arrays.asList(toolbox.getItems()).indexOf("分享海报");
        assertTrue(Arrays.toString(toolbox.getItems()), sharePicture >= 0);
        toolbox.clickOnItem(sharePicture);
        AppScreens.idle();
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains("cb_pic"));
        // The latest dialog after the click is the mask that shows "海报生成中".
        Dialog mask = ShadowDialog.getLatestDialog();
        assertTrue(AppScreens.texts(activity).toString(), mask.isShowing() && AppScreens.texts(activity).contains("海报生成中"));

        // the page hands its poster to be saved; when that ends, the mask closes
        post(shadow, "{\"handlerName\":\"nativeSave2Photo\",\"data\":\"{\\\"link\\\":\\\"" + page + "?poster=1\\\"}\",\"callbackId\":\"cb_save\"}");
        // Saving can take several looper passes; the loop stops once the mask closes or after 50
        // passes, so a mask that never closes fails the assertion instead of hanging.
        for (int i = 0; i < 50 && mask.isShowing(); i++) {
            AppScreens.idle();
        }
        assertFalse(mask.isShowing());
    }

    @Test
    public void articleReadByScriptSharesPlainTitleAndContent() {
        // a web view with an article open answers each script as WebView does: JSON-encoded
        WebView article = new WebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> callback) {
                callback.onReceiveValue(script.contains("rich_media_title") ? "\"春节\\\"出行\\\"指南\"" : "\"第一段\\n第二段\"");
            }
        };
        article.loadUrl("https://mp.weixin.qq.com/s/abc");
        // One-slot array, so the anonymous listener can hand its result out.
        final ToolBoxFuncInfo[] parsed = new ToolBoxFuncInfo[1];
        // The assertions right after rely on onSuccess having run before this call returns, which
        // the synchronous evaluateJavascript above allows.
        WebParser.parserWxUrlByJs(article, new WebParser.onParseResultListener() {
            @Override
            public void onSuccess(ToolBoxFuncInfo info) {
                parsed[0] = info;
            }

            @Override
            public void onFail(Exception e) {
            }
        });
        // JSON decoding drops the outer quotes and turns each \" into a plain quote: the reply
        // "春节\"出行\"指南" in quotes becomes 春节"出行"指南.
        assertEquals("春节\"出行\"指南", parsed[0].getShareTitle());
        // The escaped \n becomes a real line break between the two paragraphs.
        assertEquals("第一段\n第二段", parsed[0].getShareContent());
    }

    @Test
    public void photoTakenForThePageIsHandedToIt() {
        String page = BackendServer.baseUrl() + "h5/trip-share.html";
        UXWebviewActivity activity = (UXWebviewActivity) AppScreens.open(
                "/uxwebview/webview?pageStyle=0&cameraType=onlyCamera&url=" + Uri.encode(page));
        BridgeWebView web = find(activity.getWindow().getDecorView());
        final Uri[][] given = new Uri[1][];
        // Returning true means the chooser took the request and will call the given callback
        // later.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> given[0] = value, null));
        // With cameraType=onlyCamera the chooser starts the image-capture intent directly for a
        // result.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // a camera asked for a file writes the photo there and returns no data
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNotNull("the page got no photo", given[0]);
        // The page receives that same output Uri as the first entry.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), given[0][0]);
    }

    /**
     * Same reflective path as the first test, then drains the looper so the handler's effects can
     * be checked right away.
     */
    private static void post(ShadowWebView shadow, String message) throws Exception {
        Object endpoint = shadow.getJavascriptInterface("__uxNativeBridge");
        Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, message);
        AppScreens.idle();
    }

    private static BridgeWebView find(View view) {
        if (view instanceof BridgeWebView) {
            return (BridgeWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BridgeWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
