/*
 * Abstract base for web-view activities that host a JS bridge. Subclasses supply page loading,
 * navigation-bar changes and bridge registration. This class holds the load headers, the
 * back-press flag and the start-notify callbacks, which bridge handlers set through its public
 * setters. The bridge is registered once, on the first onStart, and unregistered in onDestroy.
 */
package belvivo.sdk.webview.baseui;

import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.webview.handler.NativeChangeNavigationUI;
import belvivo.sdk.webview.jsbridge.CallBackFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseJsBridgeActivity extends AppCompatActivity {
    /**
     * Created lazily by addOnStartNotifyCallback, so it stays null until the first callback is
     * added; the same callback added twice is kept twice.
     */
    protected List<CallBackFunction> mCallBackFunctions;
    protected boolean mIsBackPressEnable = true;
    protected HashMap<String, String> mHeaders;

    /**
     * Guards onStart so registerJsBridge runs only the first time, because onStart runs again each
     * time the activity comes back to the foreground.
     */
    private boolean isInit;


    public abstract void loadUrl(String url, HashMap<String, String> headers);

    public abstract void setNavigationBarUI(NativeChangeNavigationUI.Params params);

    public abstract void setOnRightNaviListener(OnRightNaviClickListener listener);

    public abstract void setCloseIconVisible(boolean show);

    /**
     * 注册JSBridge 子类 不能重复注册
     */
    protected abstract void registerJsBridge();

    /**
     * 反向注册JSBridge
     */
    protected abstract void unregisterJsBridge();


    public abstract void setNaviTitle(String title);

    public abstract void setNaviRightInfo(NaviInfo info);

    /**
     * Does nothing by default; a subclass that can change the status bar text colour overrides it.
     */
    public void setStatusBarTextColor(boolean black) {

    }

    public void setBackPressEnable(boolean enable) {
        this.mIsBackPressEnable = enable;
    }

    public void setLoadHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setBackpressInterceptor(OnBackpressInterceptor onBackpressInterceptor) {

    }

    public void addOnStartNotifyCallback(CallBackFunction callBackFunction) {
        if (mCallBackFunctions == null) {
            mCallBackFunctions = new ArrayList<>();
        }
        mCallBackFunctions.add(callBackFunction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterJsBridge();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isInit) {
            return;
        }
        isInit = true;
        registerJsBridge();
    }
}
