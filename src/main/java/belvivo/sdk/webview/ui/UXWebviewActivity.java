/*
 * Hosts a JS-bridge web page by handing almost all work to a UXWebViewFragment. onCreate first
 * settles the launch options, taking them from intent extras, the URL's query string and legacy
 * flags, and then applies the status-bar style. Only after that does it create or reattach the
 * fragment, passing it the settled values. Most bridge and navigation methods forward to that
 * fragment, so they depend on onCreate having set it. Static helpers start the page through the
 * router and forward icon, progress and listener settings to UXWebViewFragment.
 */
package belvivo.sdk.webview.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.FragmentTransaction;

import belvivo.sdk.basis.tool.utils.StatusBarUtils;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.webview.R;
import belvivo.sdk.webview.baseui.BaseJsBridgeActivity;
import belvivo.sdk.webview.baseui.NaviInfo;
import belvivo.sdk.webview.baseui.OnBackpressInterceptor;
import belvivo.sdk.webview.baseui.OnRightNaviClickListener;
import belvivo.sdk.webview.handler.NativeChangeNavigationUI;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.views.BridgeWebView;
import belvivo.sdk.webview.jslauncher.UXJsBridgeManager;
import belvivo.sdk.webview.utils.OsUtils;

import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

@Route(path = "/uxwebview/webview")
public class UXWebviewActivity extends BaseJsBridgeActivity {

    /**
     * Intent and query keys; the _1 spellings below name the same options and take precedence when
     * set (see onCreate).
     */
    public static final String KEY_PAGE_STYLE = "pageStyle";
    public static final String KEY_STATUSBAR_STYLE = "statusBarStyle";
    public static final String KEY_ACTION = "pending_start_action";


    public static final String KEY_PAGE_STYLE_1 = "page_style";
    public static final String KEY_STATUSBAR_STYLE_1 = "statusbar_style";
    public static final String KEY_CAMERA_TYPE = "cameraType";
    public static final String KEY_ENTER_ANIM = "finish_enterAnim";
    public static final String KEY_EXIT_ANIM = "finish_exitAnim";


    public static final String CAMERA_TYPE_CAMERA_AND_GALLERY = "cameraGallery";
    public static final String CAMERA_TYPE_ONLY_CAMERA = "onlyCamera";

    public static final String KEY_URL = "url";
    public static final String KEY_H5_CODE = "H5_code";
    /**
     * Legacy flags in which only the value 1 counts, hiding the navi bar or going full screen.
     */
    public static final String KEY_OLD_FULL = "isFull";
    public static final String KEY_OLD_HIDENAVI = "isHiddenNavi";

    /**
     * Page styles that onCreate settles into mPageStyle and passes to the fragment.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_NAVIBAR_HIDE = 1;
    public static final int TYPE_IMMERSION_NAVIBAR_TRANSLUENT = 2;
    public static final int TYPE_IMMERSION_NAVIBAR_HIDE = 3;

    /**
     * Load states for changeStatus, worked out as 11 success, 12 network error and 13 load error.
     */
    public static final int STATUS_SUCCSS = 11;
    public static final int STATUS_NETWORT_ERROR = STATUS_SUCCSS + 1;
    public static final int STATUS_LOAD_ERROR = STATUS_SUCCSS + 2;

    public static final String SET_HANDLER_NAME = "nativeToolBox";

    @Autowired(name = KEY_ACTION)
    public String mPendingAction;
    @Autowired(name = KEY_URL)
    public String mUrl;
    @Autowired(name = KEY_H5_CODE)
    public String mH5Code;
    @Autowired(name = KEY_PAGE_STYLE)
    public int mPageStyle = 0;
    /**
     * -1 means unspecified, so changePageStyle follows UXJsBridgeManager.isStatusFontDark(); 0
     * forces dark text and 1 forces light text.
     */
    @Autowired(name = KEY_STATUSBAR_STYLE)
    public int mStatusFont = -1;

    @Autowired(name = KEY_PAGE_STYLE_1)
    public int mPageStyle_1 = 0;
    @Autowired(name = KEY_STATUSBAR_STYLE_1)
    public int mStatusFont_1 = -1;
    @Autowired(name = KEY_OLD_HIDENAVI)
    public int mIsHidenNavi = 0;
    @Autowired(name = KEY_OLD_FULL)
    public int mIsFull = 0;
    @Autowired(name = KEY_CAMERA_TYPE)
    public String mCameraType = CAMERA_TYPE_CAMERA_AND_GALLERY;
    @Autowired(name = KEY_ENTER_ANIM)
    public int mFinishEnterAnim = -1;
    @Autowired(name = KEY_EXIT_ANIM)
    public int mFinishExitAnim = -1;

    protected BridgeWebView mWvContent;
    private UXWebViewFragment mWebFragment;
    /**
     * Status-bar height, set by changePageStyle on Lollipop and later and otherwise 0; it must be
     * set before the fragment is built because it is passed to it.
     */
    public int mNeedAddHeight;

    public interface OnNaviRightTextClickListener {
        void onclick(String tag);
    }

    /**
     * Static forwarders to UXWebViewFragment, callable without an activity instance.
     */
    public static void setOnNaviRightTextClickListener(OnNaviRightTextClickListener onNaviRightTextClickListener) {
        UXWebViewFragment.setOnNaviRightTextClickListener(onNaviRightTextClickListener);
    }

    public static OnNaviRightTextClickListener getNaviRightTextClickListener() {
        return UXWebViewFragment.getNaviRightTextClickListener();
    }

    public static void setImageRes(@DrawableRes int backIconRes, @DrawableRes int closeIconRes) {
        UXWebViewFragment.setImageRes(backIconRes, closeIconRes);
    }

    public static void setProgressBgDrawable(@DrawableRes int drawablIdRes) {
        UXWebViewFragment.setProgressBgDrawable(drawablIdRes);
    }

    /**
     * The JS bridge handler classes of every registry (the library's, then the driver app's); the
     * web view fragment registers an instance of each on its web view.
     */
    public static java.util.List<Class> registeredHandlerClasses() {
        // A fresh list per call, so callers may modify it without touching either registry.
        java.util.List<Class> classes = new java.util.ArrayList<>();
        classes.addAll(belvivo.sdk.jsbridge.caocaojsbridgelibraryJsBridge.mHandlerNames);
        classes.addAll(belvivo.sdk.jsbridge.driver_commonJsBridge.mHandlerNames);
        return classes;
    }

    public static void startActivity(String url, int pageStyle, int statusBarStyle) {
        startActivity(url, pageStyle, statusBarStyle, null);
    }

    public static void startActivity(String url) {
        // Passes 0 for statusBarStyle, which changePageStyle treats as dark text rather than as
        // unspecified (-1).
        startActivity(url, 0, 0, null);
    }

    public static void startActivity(String url, int pageStyle, int statusBarStyle, String action/*要执行的native action*/) {
        // Routes to this activity's own path; onCreate reads these extras back through
        // Router.inject.
        Router.buildPostcardFor("/uxwebview/webview").withString(KEY_URL, url).withInt(KEY_PAGE_STYLE, pageStyle).
                withInt(KEY_STATUSBAR_STYLE, statusBarStyle).withString(KEY_ACTION, action).navigation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Autowired fields; every line below reads them, so this must come first.
        Router.inject(this);
        // Reads the query of the URL as it was given in the intent, before the incoming-URL
        // processor below may rewrite it.
        processExtraParamter(mUrl);
        if (UXJsBridgeManager.getInComingUrlProcessor() != null) {
            mUrl = UXJsBridgeManager.getInComingUrlProcessor().onUrlIncomeProcess(mUrl);
        }
        // Page style precedence, from lowest to highest, is URL query, then the pageStyle extra,
        // then the page_style extra, then the legacy flags. For example, with no style extras and
        // a query of page_style=2, mPageStyle is 2; adding isHiddenNavi=1 turns it into
        // TYPE_NAVIBAR_HIDE (1).
        if (mPageStyle_1 != 0) {
            mPageStyle = mPageStyle_1;
        }

        // isHiddenNavi is checked first, so it wins when both legacy flags are 1.
        if (mIsHidenNavi == 1) {
            mPageStyle = TYPE_NAVIBAR_HIDE;
        } else if (mIsFull == 1) {
            mPageStyle = TYPE_IMMERSION_NAVIBAR_TRANSLUENT;
        }

        if (mStatusFont_1 != -1) {
            mStatusFont = mStatusFont_1;
        }

        // Runs before the fragment is created because it sets mNeedAddHeight, which is passed to
        // the fragment.
        changePageStyle();
        setContentView(R.layout.sdk_activity_layout);

        // After recreation the fragment manager may already hold the fragment under this tag;
        // reusing it avoids a second instance and keeps its existing web view.
        if (getSupportFragmentManager().findFragmentByTag(UXWebViewFragment.class.getName()) instanceof UXWebViewFragment) {
            mWebFragment = (UXWebViewFragment) getSupportFragmentManager().findFragmentByTag(UXWebViewFragment.class.getName());
            mWvContent = mWebFragment.getWvContent();
        }

        if (mWebFragment == null) {
            // The fragment gets the settled style, camera type and status-bar height as router
            // extras, with mIsOnlyFragment passed as false.
            Object obj = Router.buildPostcardFor("/uxwebview/fragment").withString(KEY_URL, mUrl)
                    .withString(KEY_H5_CODE, mH5Code).withString(KEY_ACTION, mPendingAction).withInt(KEY_PAGE_STYLE, mPageStyle).withString(KEY_CAMERA_TYPE, mCameraType).withBoolean("mIsOnlyFragment", false)
                    .withInt("mNeedAddHeight", mNeedAddHeight)
                    .navigation();
            if (obj instanceof UXWebViewFragment) {
                mWebFragment = (UXWebViewFragment) obj;
            }
            // Only a newly built fragment gets a new web view; a reattached one keeps its own.
            mWvContent = UXWebViewFragment.createWebView(this);
            mWebFragment.setWvContent(mWvContent);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.web_fragment_container, mWebFragment, UXWebViewFragment.class.getName());
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved, though the commit can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Reached on both the reattach path and the create path.
        mWebFragment.setLayoutIntoStatusBarFlag();
    }

    /**
     * Picks the status-bar text color from mStatusFont. Before Lollipop only the Marshmallow check
     * runs, so mNeedAddHeight stays 0 and the bar is not initialised. Values other than -1, 0 or 1
     * set no color but still call init.
     */
    public void changePageStyle() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        // 适配6.0的黑色字体
        if (OsUtils.isMarshmallowLater()) {
            UXJsBridgeManager.setStatusBarFont(false);
        }
        // 该变量适用于5.0以上
        if (!OsUtils.isLollipopLater()) {
            return;
        }
        mNeedAddHeight = StatusBarUtils.getStatusBarHeight(this);
        if (mStatusFont == -1) {
            if (UXJsBridgeManager.isStatusFontDark()) {//外部强制设置为true 始终显示黑色字体
                mImmersionBar.statusBarDarkFont(true);
            } else {
                mImmersionBar.statusBarDarkFont(false);
            }
        } else if (mStatusFont == 0) {
            mImmersionBar.statusBarDarkFont(true);
        } else if (mStatusFont == 1) {
            mImmersionBar.statusBarDarkFont(false);
        }
        mImmersionBar.init();
    }

    @Override
    protected void registerJsBridge() {

    }

    @Override
    protected void unregisterJsBridge() {

    }

    @Override
    public void addOnStartNotifyCallback(CallBackFunction onAppBGorFGNotifyCallback) {
        // This and the forwarders below use mWebFragment, which is set in onCreate.
        mWebFragment.addOnStartNotifyCallback(onAppBGorFGNotifyCallback);
    }


    protected boolean isNetworkAvailable(Context context) {
        return mWebFragment.isNetworkAvailable(context);
    }

    protected boolean isJudgeAutoShowRightToolBox(String url) {
        return UXWebViewFragment.isJudgeAutoShowRightToolBoxTool(url);
    }

    @Override
    public final void loadUrl(String url, HashMap<String, String> additionalHttpRequestHeaders) {
        mWebFragment.loadUrl(url, additionalHttpRequestHeaders);
    }

    public void changeStatus(int status) {
        mWebFragment.changeStatus(status);
    }

    @Override
    public void setLoadHeaders(HashMap<String, String> headers) {
        mWebFragment.setLoadHeaders(headers);
    }

    public final void loadUrl(String url) {
        mWebFragment.loadUrl(url);
    }

    @Override
    public void setNavigationBarUI(NativeChangeNavigationUI.Params params) {
        mWebFragment.setNavigationBarUI(params);
    }

    @Override
    public void setBackpressInterceptor(OnBackpressInterceptor onBackpressInterceptor) {
        mWebFragment.setBackpressInterceptor(onBackpressInterceptor);
    }

    @Override
    public void setOnRightNaviListener(OnRightNaviClickListener onRightNaviListener) {
        mWebFragment.setOnRightNaviListener(onRightNaviListener);
    }

    @Override
    public void setNaviRightInfo(NaviInfo info) {
        mWebFragment.setNaviRightInfo(info);
    }

    @Override
    public void setNaviTitle(String title) {
        mWebFragment.setNaviTitle(title);
    }

    @Override
    public void setCloseIconVisible(boolean b) {
        mWebFragment.setCloseIconVisible(b);
    }

    @Override
    public void setStatusBarTextColor(boolean darkStatusBar) {
        // Failures from ImmersionBar are logged and swallowed, so a bridge call cannot crash the
        // page.
        try {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(darkStatusBar).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar.with(this) calls made in changePageStyle and
        // setStatusBarTextColor.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the key first; the activity's default handling runs only if the
        // fragment does not consume it.
        if (mWebFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackPressEnable(boolean enable) {
        mWebFragment.setBackPressEnable(enable);
    }

    /**
     * Reads the style values from the URL's query only when the matching extras were left at their
     * defaults, so values passed as extras are never overwritten. Within the query the underscore
     * spelling wins, and the result always goes into the primary field. A non-numeric value is
     * caught and logged and the default stays; for example, statusBarStyle=abc leaves mStatusFont
     * at -1.
     */
    private void processExtraParamter(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (mPageStyle == 0 && mPageStyle_1 == 0) {//避免外部先传入值时冲掉外部的值
            String pageStyle = uri.getQueryParameter(KEY_PAGE_STYLE);
            String pageStyle2 = uri.getQueryParameter(KEY_PAGE_STYLE_1);
            if (!TextUtils.isEmpty(pageStyle2)) {
                pageStyle = pageStyle2;
            }
            try {
                if (!TextUtils.isEmpty(pageStyle)) {
                    mPageStyle = Integer.parseInt(pageStyle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mStatusFont == -1 && mStatusFont_1 == -1) {
            String statusBarStyle = uri.getQueryParameter(KEY_STATUSBAR_STYLE);

            String statusBarStyle2 = uri.getQueryParameter(KEY_STATUSBAR_STYLE_1);
            if (!TextUtils.isEmpty(statusBarStyle2)) {
                statusBarStyle = statusBarStyle2;
            }
            try {
                if (!TextUtils.isEmpty(statusBarStyle)) {
                    mStatusFont = Integer.parseInt(statusBarStyle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The defaults of -1 skip the override; it runs after super.finish so that it sets the
        // transition used for closing.
        if(mFinishEnterAnim >= 0 && mFinishExitAnim >= 0){
            overridePendingTransition(mFinishEnterAnim, mFinishExitAnim);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so all back handling, closing included, is left to
        // the fragment.
        mWebFragment.onBackPressed();
    }
}
