/*
 * Connects page JavaScript and native code through one JavascriptInterface object. After each page
 * load, the injected script defines window.WebViewJavascriptBridge, which posts JSON messages to
 * NativeEndpoint; native code answers by evaluating _handleMessageFromNative. Incoming messages
 * run on the main thread in handleMessageFromJs. There they either complete a pending native
 * callHandler through responseCallbacks or go to a handler from messageHandlers, falling back to
 * defaultHandler. callHandler stores its callback under a fresh id until the page replies with
 * that id as responseId.
 */
package belvivo.sdk.webview.jsbridge.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.webview.jsbridge.BridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.DefaultHandler;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * WebView with the JS bridge. Each loaded page gets window.WebViewJavascriptBridge
 * (callHandler(name, data, callback), registerHandler(name, fn)); a call from the page reaches the
 * native handler registered under that name (or the default handler), and the handler's
 * CallBackFunction answers the page's callback. callHandler calls a handler the page registered.
 */
public class BridgeWebView extends WebView {

    private static final String TAG = "BridgeWebView";
    private static final String JS_INTERFACE = "__uxNativeBridge";
    /**
     * The script returns at once if the bridge already exists, so injecting it after every load
     * does not redefine it. Page callbacks get ids like cb_3_ followed by the time in ms, and
     * object data is sent as a JSON string. A message with responseId resolves and deletes a page
     * callback; any other message calls the page handler named in handlerName.
     */
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},handlers={},seq=0;"
            + "function send(msg){window." + JS_INTERFACE + ".postMessage(JSON.stringify(msg));}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='cb_'+(++seq)+'_'+Date.now();callbacks[id]=cb;}"
            + "send({handlerName:name,data:(typeof data==='string'?data:JSON.stringify(data||{})),callbackId:id});},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "send:function(data,cb){this.callHandler(null,data,cb);},"
            + "_handleMessageFromNative:function(msg){if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}return;}"
            + "var h=handlers[msg.handlerName];if(h){h(msg.data,function(r){send({responseId:msg.callbackId,responseData:(typeof r==='string'?r:JSON.stringify(r))});});}}"
            + "};var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    /**
     * Keyed by handler name; a later registration under the same name replaces the earlier one.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Pending native-to-page calls keyed by callbackId. An entry is removed when the page answers
     * and stays if it never does.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    /**
     * Combined with the current time, this counter gives each callback id a unique value within
     * this view, e.g. java_cb_1_ followed by the time in ms.
     */
    private final AtomicLong uniqueId = new AtomicLong();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Receives messages whose handlerName is null or not registered. It is replaceable by
     * setDefaultHandler; if it is set to null, such messages are dropped.
     */
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The page reaches NativeEndpoint as window.__uxNativeBridge, the name the injected script
        // posts to.
        addJavascriptInterface(new NativeEndpoint(), JS_INTERFACE);
        // This client injects the bridge when a page finishes. A replacement client that does not
        // extend it and call super leaves pages without the bridge.
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handlerName != null && handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void unregisterHandler(String handlerName) {
        if (handlerName != null) {
            messageHandlers.remove(handlerName);
        }
    }

    public Map<String, BridgeHandler> getMessageHandlers() {
        return messageHandlers;
    }

    /**
     * Calls the handler the page registered under handlerName; the page's answer goes to callBack.
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        JSONObject msg = new JSONObject();
        msg.put("handlerName", handlerName);
        msg.put("data", data);
        // No id is stored when callBack is null, so any reply from the page has no native entry to
        // reach.
        if (callBack != null) {
            String callbackId = "java_cb_" + uniqueId.incrementAndGet() + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            msg.put("callbackId", callbackId);
        }
        dispatchToJs(msg);
    }

    public void send(String data, CallBackFunction callBack) {
        callHandler(null, data, callBack);
    }

    /** Injects the bridge script into the current page (called when a page finishes loading). */
    public void injectBridge() {
        evaluateJavascript(BRIDGE_JS, null);
    }

    private void dispatchToJs(final JSONObject msg) {
        // The message JSON is embedded as a literal argument. The guard makes the call a no-op if
        // the page does not have the bridge yet.
        final String script = "javascript:window.WebViewJavascriptBridge&&WebViewJavascriptBridge._handleMessageFromNative("
                + msg.toJSONString() + ");";
        // WebView calls must happen on the main thread, so calls from other threads are posted
        // there.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }

    /**
     * A message from the page: either a call of a native handler or the answer to callHandler.
     */
    void handleMessageFromJs(String json) {
        JSONObject msg;
        try {
            // A parse failure is logged and dropped; a null result is ignored as well.
            msg = JSONObject.parseObject(json);
        } catch (Exception e) {
            LogFacade.error(TAG, "bad bridge message: " + json);
            return;
        }
        if (msg == null) {
            return;
        }
        String responseId = msg.getString("responseId");
        // A responseId means the page is answering an earlier callHandler. The callback runs at
        // most once because it is removed from the map before it is called.
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(msg.getString("responseData"));
            }
            return;
        }
        final String callbackId = msg.getString("callbackId");
        // Handlers answer through this function. It sends back only when the page supplied a
        // callbackId, wrapping the data as responseId and responseData.
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                response.put("responseId", callbackId);
                response.put("responseData", data);
                dispatchToJs(response);
            }
        };
        String handlerName = msg.getString("handlerName");
        // A null or unknown name falls back to defaultHandler.
        BridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(msg.getString("data"), responseFunction);
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private final class NativeEndpoint {
        @JavascriptInterface
        public void postMessage(final String json) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }

    /**
     * Injects the bridge into each page; subclasses that override onPageFinished call super.
     */
    public static class BridgeWebViewClient extends WebViewClient {
        private final BridgeWebView webView;

        public BridgeWebViewClient(BridgeWebView webView) {
            this.webView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.injectBridge();
        }
    }
}
