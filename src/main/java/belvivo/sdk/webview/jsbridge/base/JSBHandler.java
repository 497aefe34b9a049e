/*
 * Base for native methods callable from page script. A host calls attach, which binds the activity
 * and web view through weak references and then fires onCreate. The bridge then calls handler,
 * which parses the JSON into the subclass's declared parameter type and passes it to handle. That
 * type is found by walking the generic superclasses. Bad JSON replies 10001 when a callback is
 * given and does not reach handle.
 */
package belvivo.sdk.webview.jsbridge.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.jsbridge.BridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;

import com.alibaba.fastjson.JSON;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * H5 可调用的原生方法。H5 传来的 JSON 按子类声明的参数类型 T 解析后交给 handle。
 * 一个页面（web view）一组实例：attach 时 onCreate，页面销毁时 onDestory。
 */
public abstract class JSBHandler<T extends JSBRequestParams> implements BridgeHandler {

    /**
     * Weak references keep the handler from holding a finished activity or web view alive; as a
     * result, each getter can return null at any time.
     */
    protected WeakReference<Activity> mActivity = new WeakReference<>(null);
    protected WeakReference<Context> mContext = new WeakReference<>(null);
    protected WeakReference<WebView> mWebView = new WeakReference<>(null);

    /**
     * 绑定到页面；由 web view 容器调用
     */
    public void attach(Activity activity, WebView webView) {
        mActivity = new WeakReference<>(activity);
        // Falls back to the web view's context when no activity is given; with both null, it stays
        // null.
        mContext = new WeakReference<Context>(activity != null ? activity : (webView != null ? webView.getContext() : null));
        mWebView = new WeakReference<>(webView);
        // onCreate runs after the references are set, so overrides can use the getters.
        onCreate();
    }

    public void onCreate() {
    }

    /**
     * Teardown hook for when the page is destroyed; empty by default.
     */
    public void onDestory() {
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        T params;
        try {
            // Failures here include fastjson parse errors and newInstance errors, such as a params
            // class without an accessible no-arg constructor.
            params = parseParams(data);
        } catch (Exception e) {
            LogFacade.error("JSBHandler", getMethodName() + " bad params: " + data);
            if (function != null) {
                function.onCallBack(new JSBResponseEntity<>(10001, "参数错误").toJsonString());
            }
            return;
        }
        // handle is responsible for every reply; this method sends nothing on success.
        handle(params, function);
    }

    @SuppressWarnings("unchecked")
    private T parseParams(String data) throws Exception {
        Class<?> paramsClass = paramsClass();
        // Empty, "null" and "undefined" bodies skip JSON parsing and yield a default-constructed
        // params object.
        if (TextUtils.isEmpty(data) || "null".equals(data) || "undefined".equals(data)) {
            return (T) paramsClass.newInstance();
        }
        T params = (T) JSON.parseObject(data, paramsClass);
        // parseObject can return null, for example for a JSON null literal; a fresh instance
        // replaces it, so handle is never given null from here.
        return params != null ? params : (T) paramsClass.newInstance();
    }

    /**
     * 子类声明的参数类型（JSBHandler&lt;X&gt; 的 X），没有声明时为 JSBRequestParams
     */
    private Class<?> paramsClass() {
        // Walks up from the concrete class. For a ShareToHandler subclass the first superclass has
        // no type argument, so the walk reaches JSBHandler<ToolBoxFuncInfo> and returns
        // ToolBoxFuncInfo.
        for (Class<?> c = getClass(); c != null && c != JSBHandler.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first type argument counts; a type variable matches neither branch, and
                // the walk moves up.
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                // A generic argument such as X<Y> resolves to its raw class X.
                if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        // Fallback for raw subclasses or ones that pass a type variable.
        return JSBRequestParams.class;
    }

    protected abstract void handle(T params, CallBackFunction callBackFunction);

    /**
     * H5 调用时用的方法名
     */
    public abstract String getMethodName();

    /**
     * Defaults to the method name; a subclass that implements IToolBox gets its getHandlerName
     * from here.
     */
    public String getHandlerName() {
        return getMethodName();
    }

    public Activity getActivity() {
        return mActivity.get();
    }

    public Context getContext() {
        return mContext.get();
    }

    public WebView getWebView() {
        return mWebView.get();
    }

    /**
     * Null when the activity is gone or is not a BaseJsBridgeActivity; the handlers turn that into
     * 10005.
     */
    public BaseJsBridgeActivity getBaseJsBridgeActivity() {
        Activity activity = mActivity.get();
        return activity instanceof BaseJsBridgeActivity ? (BaseJsBridgeActivity) activity : null;
    }
}
