/*
 * Builds a web page screen in code: a title bar (back, close, title, right button), a thin
 * progress bar, and a frame holding the BridgeWebView with an error overlay. onCreate reads the
 * launch arguments. onCreateView builds the views, applies the page style, installs the web and
 * chrome clients, creates one handler per registered bridge class and loads the URL. Page events
 * then drive the progress bar, title, close button, error state and a one-time pending action, and
 * onActivityResult completes the page's file chooser. onDestroyView cleans up each handler and
 * destroys the web view, so a later onCreateView builds a new one.
 */
package belvivo.sdk.webview.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.webview.baseui.NaviInfo;
import belvivo.sdk.webview.baseui.OnBackpressInterceptor;
import belvivo.sdk.webview.baseui.OnRightNaviClickListener;
import belvivo.sdk.webview.handler.NativeChangeNavigationUI;
import belvivo.sdk.webview.jsbridge.BridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;
import belvivo.sdk.webview.jsbridge.views.BridgeWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * H5 页面：标题栏（返回、关闭、标题、右侧按钮）、进度条、BridgeWebView 和加载失败页。
 * 创建时把 JS bridge 注册表中的每个处理类实例化并注册到 web view 上。
 * 参数（arguments）：url, H5_code, pending_start_action, pageStyle, cameraType, mIsOnlyFragment,
 * mNeedAddHeight。
 */
@Route(path = "/uxwebview/fragment")
public class UXWebViewFragment extends Fragment {

    private static final String TAG = "UXWebViewFragment";
    /**
     * Request code that ties onActivityResult back to the chooser opened by pickFileForPage.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5101;

    /**
     * These statics are shared by every instance, so a value set once applies to pages opened
     * later.
     */
    private static UXWebviewActivity.OnNaviRightTextClickListener sNaviRightTextClickListener;
    private static int sBackIconRes;
    private static int sCloseIconRes;
    private static int sProgressBgDrawable;

    private String mUrl;
    private String mH5Code;
    private String mPendingAction;
    private int mPageStyle;
    private String mCameraType;
    private boolean mIsOnlyFragment;
    /**
     * Extra top height, in pixels, that setLayoutIntoStatusBarFlag adds to the translucent title
     * bar; it is not converted from dp there.
     */
    private int mNeedAddHeight;

    private BridgeWebView mWvContent;
    /**
     * Handlers created by registerHandlers for this view, kept so that onDestroyView can call
     * onDestory on each.
     */
    private final List<JSBHandler> mHandlers = new ArrayList<>();
    /**
     * Callbacks are added here but never removed, so each one keeps being notified for the life of
     * the fragment.
     */
    private final List<CallBackFunction> mOnStartCallbacks = new ArrayList<>();
    /**
     * Headers merged into every loadUrl; per-call headers override entries with the same name.
     */
    private HashMap<String, String> mHeaders;
    private OnBackpressInterceptor mBackpressInterceptor;
    private OnRightNaviClickListener mOnRightNaviListener;
    private NaviInfo mNaviRightInfo;
    private boolean mBackPressEnable = true;
    private boolean mTitleFixed;
    private boolean mLayoutIntoStatusBar;
    private boolean mStartedOnce;
    /**
     * Ensures the start action runs after the first finished load only, not on later navigations.
     */
    private boolean mPendingActionDone;
    /**
     * The page's pending file chooser callback. Only one is held, and it is cleared once it is
     * answered.
     */
    private ValueCallback<Uri[]> mFileCallback;
    private Uri mCameraUri;

    private LinearLayout mRoot;
    private ViewGroup mTitleBar;
    private TextView mBackView;
    private TextView mCloseView;
    private TextView mTitleView;
    private TextView mRightView;
    private ProgressBar mProgressBar;
    private FrameLayout mWebContainer;
    private TextView mErrorView;

    public static void setOnNaviRightTextClickListener(UXWebviewActivity.OnNaviRightTextClickListener listener) {
        sNaviRightTextClickListener = listener;
    }

    public static UXWebviewActivity.OnNaviRightTextClickListener getNaviRightTextClickListener() {
        return sNaviRightTextClickListener;
    }

    /**
     * 返回、关闭按钮的图标（0 表示用文字）
     */
    public static void setImageRes(int backIconRes, int closeIconRes) {
        sBackIconRes = backIconRes;
        sCloseIconRes = closeIconRes;
    }

    /**
     * 进度条的 progressDrawable
     */
    public static void setProgressBgDrawable(int drawableRes) {
        sProgressBgDrawable = drawableRes;
    }

    public static BridgeWebView createWebView(Context context) {
        return new BridgeWebView(context);
    }

    /**
     * 链接中带 autoShowToolBox=1 时，标题栏右侧自动显示工具箱按钮
     */
    public static boolean isJudgeAutoShowRightToolBoxTool(String url) {
        // Null, empty or unparseable URLs count as no tool box. Only the exact value 1 turns it
        // on, so autoShowToolBox=true gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            return "1".equals(Uri.parse(url).getQueryParameter("autoShowToolBox"));
        } catch (Exception e) {
            return false;
        }
    }

    public BridgeWebView getWvContent() {
        return mWvContent;
    }

    /**
     * Lets a caller supply a prepared web view. It takes effect only if set before onCreateView,
     * which creates a view only when none is set.
     */
    public void setWvContent(BridgeWebView webView) {
        this.mWvContent = webView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mUrl = args.getString(UXWebviewActivity.KEY_URL);
            mH5Code = args.getString(UXWebviewActivity.KEY_H5_CODE);
            mPendingAction = args.getString(UXWebviewActivity.KEY_ACTION);
            mPageStyle = args.getInt(UXWebviewActivity.KEY_PAGE_STYLE, 0);
            mCameraType = args.getString(UXWebviewActivity.KEY_CAMERA_TYPE);
            // When an argument is absent, the defaults are style 0, only-fragment true and extra
            // height 0.
            mIsOnlyFragment = args.getBoolean("mIsOnlyFragment", true);
            mNeedAddHeight = args.getInt("mNeedAddHeight", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);

        mTitleBar = buildTitleBar(context);
        mRoot.addView(mTitleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 48)));

        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        if (sProgressBgDrawable != 0) {
            mProgressBar.setProgressDrawable(context.getResources().getDrawable(sProgressBgDrawable, null));
        }
        mRoot.addView(mProgressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 2)));

        mWebContainer = new FrameLayout(context);
        mRoot.addView(mWebContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // A supplied web view is reused. It is detached from any previous parent first, because a
        // view can have only one parent.
        if (mWvContent == null) {
            mWvContent = createWebView(context);
        }
        if (mWvContent.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWvContent.getParent()).removeView(mWvContent);
        }
        mWebContainer.addView(mWvContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mErrorView = new TextView(context);
        mErrorView.setGravity(Gravity.CENTER);
        mErrorView.setTextColor(Color.parseColor("#666666"));
        mErrorView.setVisibility(View.GONE);
        // Tapping the error overlay hides it and reloads the current page; a renewed failure shows
        // it again through onReceivedError.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWvContent != null) {
                    changeStatus(UXWebviewActivity.STATUS_SUCCSS);
                    mWvContent.reload();
                }
            }
        });
        mWebContainer.addView(mErrorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Order matters. The style needs the title bar built, and handlers need the web view to
        // attach to. The URL loads only after the client is set and the handlers are registered,
        // so the first page can already call them.
        applyPageStyle();
        setupWebView();
        registerHandlers();
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl);
        }
        return mRoot;
    }

    private ViewGroup buildTitleBar(Context context) {
        FrameLayout bar = new FrameLayout(context);
        bar.setBackgroundColor(Color.WHITE);

        LinearLayout left = new LinearLayout(context);
        left.setOrientation(LinearLayout.HORIZONTAL);
        // Without a configured icon, the back button shows a text arrow. Its tap runs the same
        // back logic as the system key and closes the page when nothing handles it.
        mBackView = iconText(context, "‹", sBackIconRes);
        mBackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        left.addView(mBackView, new LinearLayout.LayoutParams(dp(context, 44), ViewGroup.LayoutParams.MATCH_PARENT));
        mCloseView = iconText(context, "关闭", sCloseIconRes);
        // Hidden until the web view can go back or setCloseIconVisible shows it.
        mCloseView.setVisibility(View.GONE);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        left.addView(mCloseView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bar.addView(left, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine(true);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Equal 96dp side margins keep the title centred in the bar, however wide the left and
        // right buttons are.
        titleParams.leftMargin = dp(context, 96);
        titleParams.rightMargin = dp(context, 96);
        bar.addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setTextColor(Color.parseColor("#333333"));
        mRightView.setPadding(dp(context, 12), 0, dp(context, 12), 0);
        mRightView.setVisibility(View.GONE);
        // Notifies the instance listener with 0. When right-button info is set, it also notifies
        // the shared static listener with that info's text.
        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightNaviListener != null) {
                    mOnRightNaviListener.onClick(0);
                }
                if (sNaviRightTextClickListener != null && mNaviRightInfo != null) {
                    sNaviRightTextClickListener.onclick(mNaviRightInfo.getLetter());
                }
            }
        });
        bar.addView(mRightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return bar;
    }

    private TextView iconText(Context context, String text, int iconRes) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(dp(context, 8), 0, dp(context, 8), 0);
        // A non-zero icon replaces the text entirely and is drawn on the left side.
        if (iconRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        } else {
            view.setText(text);
        }
        return view;
    }

    private static int dp(Context context, int value) {
        // Rounds to the nearest pixel: 2dp at density 2.75 is 5.5, plus 0.5 gives 6.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 0 普通；1 隐藏标题栏；2 沉浸式，标题栏透明叠在页面上；3 沉浸式且隐藏标题栏
     */
    private void applyPageStyle() {
        // The status-bar part of the immersive styles is handled separately, in
        // setLayoutIntoStatusBarFlag.
        switch (mPageStyle) {
            case UXWebviewActivity.TYPE_NAVIBAR_HIDE:
            case UXWebviewActivity.TYPE_IMMERSION_NAVIBAR_HIDE:
                mTitleBar.setVisibility(View.GONE);
                break;
            case UXWebviewActivity.TYPE_IMMERSION_NAVIBAR_TRANSLUENT:
                mTitleBar.setBackgroundColor(Color.TRANSPARENT);
                mTitleBar.setVisibility(View.VISIBLE);
                break;
            default:
                mTitleBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 页面布局延伸到状态栏下：沉浸式样式（2、3）时由标题栏（或页面）让出状态栏高度，其余样式从状态栏下方开始。
     */
    public void setLayoutIntoStatusBarFlag() {
        // Styles 2 and 3 draw under the status bar; for the other styles, the existing flags are
        // written back unchanged.
        mLayoutIntoStatusBar = mPageStyle == UXWebviewActivity.TYPE_IMMERSION_NAVIBAR_TRANSLUENT
                || mPageStyle == UXWebviewActivity.TYPE_IMMERSION_NAVIBAR_HIDE;
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (mLayoutIntoStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        decor.setSystemUiVisibility(flags);
        // Only style 2 keeps a visible title bar, so only it is padded by mNeedAddHeight. For
        // example, 48dp at density 3 plus 72 extra pixels makes the bar 216 pixels tall. The bar
        // is adjusted only once mRoot exists.
        if (mRoot != null && mLayoutIntoStatusBar && mPageStyle == UXWebviewActivity.TYPE_IMMERSION_NAVIBAR_TRANSLUENT) {
            mTitleBar.setPadding(0, mNeedAddHeight, 0, 0);
            ViewGroup.LayoutParams lp = mTitleBar.getLayoutParams();
            lp.height = dp(mRoot.getContext(), 48) + mNeedAddHeight;
            mTitleBar.setLayoutParams(lp);
        }
    }

    private void setupWebView() {
        // Replaces the client that BridgeWebView installed. It extends BridgeWebViewClient, and
        // calling super in onPageFinished keeps the bridge injection.
        mWvContent.setWebViewClient(new BridgeWebView.BridgeWebViewClient(mWvContent) {
            @Override
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // The close button appears once there is history to go back through, and it is not
                // hidden again here when the history shrinks.
                mCloseView.setVisibility(view.canGoBack() ? View.VISIBLE : mCloseView.getVisibility());
                // The document title is used unless a fixed title was set or the title is part of
                // the URL, such as a title that is the URL itself.
                if (!mTitleFixed && !TextUtils.isEmpty(view.getTitle()) && !url.contains(view.getTitle())) {
                    mTitleView.setText(view.getTitle());
                }
                // Runs after super has injected the bridge, so the pending handler fires once the
                // page can receive messages.
                runPendingAction();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Sub-resource failures are ignored. Only the main document switches to the error
                // view, which picks its message by current connectivity.
                if (request == null || request.isForMainFrame()) {
                    changeStatus(isNetworkAvailable(view.getContext())
                            ? UXWebviewActivity.STATUS_LOAD_ERROR : UXWebviewActivity.STATUS_NETWORT_ERROR);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return overrideUrl(request.getUrl());
            }
        });
        mWvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hides the bar at 100 even if onPageFinished has not run yet.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles starting with http are treated as URLs and skipped, and a fixed title is
                // never overwritten.
                if (!mTitleFixed && !TextUtils.isEmpty(title) && !title.startsWith("http")) {
                    mTitleView.setText(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true commits to answering filePathCallback later; onActivityResult
                // does so.
                return pickFileForPage(filePathCallback);
            }
        });
    }

    /**
     * http(s) 留在页面内；其他链接（路由 scheme、tel: 等）交给路由或系统处理。
     */
    private boolean overrideUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        // The scheme is compared in lower case, so HTTPS links also stay in the page. A URI
        // without a scheme is not http and is handed on.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return false;
        }
        String url = uri.toString();
        // Links the router recognises open native pages, and anything else goes to the system; for
        // example, tel: opens the dialer. With no matching app, the link is only logged but is
        // still consumed.
        if (Router.routeTo(url)) {
            Router.navigateTo(url);
            return true;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogFacade.error(TAG, "no app for " + url);
        }
        return true;
    }

    private boolean pickFileForPage(ValueCallback<Uri[]> callback) {
        // WebView expects each chooser callback to be answered, so one still open from an earlier
        // request gets null first.
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(null);
        }
        mFileCallback = callback;
        // the camera writes the photo to this file; its result carries no data Uri
        mCameraUri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".IMGalleryFileProvider",
                new File(getActivity().getCacheDir(), System.currentTimeMillis() + ".jpg"));
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        Intent intent;
        // Camera-only mode launches the camera directly. Otherwise the system image picker is
        // shown, with the camera offered as an extra choice.
        if (UXWebviewActivity.CAMERA_TYPE_ONLY_CAMERA.equals(mCameraType)) {
            intent = camera;
        } else {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            intent = Intent.createChooser(pick, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        try {
            startActivityForResult(intent, REQUEST_FILE_CHOOSER);
            return true;
        } catch (ActivityNotFoundException e) {
            // With nothing to handle the intent, returning false tells the web view that no
            // chooser was shown.
            mFileCallback = null;
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, and results that arrive when no chooser is pending.
        if (requestCode != REQUEST_FILE_CHOOSER || mFileCallback == null) {
            return;
        }
        Uri[] result = null;
        if (resultCode == Activity.RESULT_OK) {
            // A picked image comes back as the intent's data Uri. A camera result has none, so the
            // file prepared before launching is returned instead. A cancellation answers null.
            result = new Uri[]{data != null && data.getData() != null ? data.getData() : mCameraUri};
        }
        mFileCallback.onReceiveValue(result);
        mFileCallback = null;
    }

    /**
     * 实例化注册表中的每个处理类并注册到 web view；DefaultHandler 作为未注册方法的处理者。
     */
    private void registerHandlers() {
        Activity activity = getActivity();
        // Each class is created through its no-argument constructor. A class that fails to
        // construct is logged and skipped, and the rest are still registered.
        for (Class cls : UXWebviewActivity.registeredHandlerClasses()) {
            try {
                Object instance = cls.newInstance();
                // A JSBHandler is also a BridgeHandler, so it must be tested first or it would
                // become the default handler. A class that is only a BridgeHandler replaces any
                // earlier default.
                if (instance instanceof JSBHandler) {
                    JSBHandler handler = (JSBHandler) instance;
                    // Each handler is attached to the activity and this web view before it can be
                    // called.
                    handler.attach(activity, mWvContent);
                    mWvContent.registerHandler(handler.getHandlerName(), handler);
                    mHandlers.add(handler);
                } else if (instance instanceof BridgeHandler) {
                    mWvContent.setDefaultHandler((BridgeHandler) instance);
                }
            } catch (Exception e) {
                LogFacade.error(TAG, "can not register " + cls + ": " + e);
            }
        }
    }

    /**
     * 页面首次加载完后执行启动时带来的原生方法（pending_start_action 为方法名）
     */
    private void runPendingAction() {
        // The action is marked done before the handler is called, so a handler that reloads the
        // page cannot trigger it again.
        if (mPendingActionDone || TextUtils.isEmpty(mPendingAction) || mWvContent == null) {
            return;
        }
        mPendingActionDone = true;
        // Only named handlers are looked up, so an unknown action name is dropped rather than sent
        // to the default handler. The handler gets an empty JSON object, and its answer is only
        // logged.
        BridgeHandler handler = mWvContent.getMessageHandlers().get(mPendingAction);
        if (handler != null) {
            handler.handler("{}", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    LogFacade.info(TAG, mPendingAction + " -> " + data);
                }
            });
        }
    }

    public void addOnStartNotifyCallback(CallBackFunction callBackFunction) {
        if (callBackFunction != null) {
            mOnStartCallbacks.add(callBackFunction);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered callbacks hear each return to the page after the first start.
        if (mStartedOnce) {
            // Iterates over a copy, so a callback may add callbacks without breaking the loop.
            // Each callback receives a fresh default success entity as JSON.
            for (CallBackFunction function : new ArrayList<>(mOnStartCallbacks)) {
                function.onCallBack(new JSBResponseEntity<>().toJsonString());
            }
        }
        mStartedOnce = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWvContent != null) {
            mWvContent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWvContent != null) {
            mWvContent.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each handler is cleaned up in its own try, so one failing handler stops neither the
        // others nor the web view teardown.
        for (JSBHandler handler : mHandlers) {
            try {
                handler.onDestory();
            } catch (Exception e) {
                LogFacade.error(TAG, "onDestory failed: " + e);
            }
        }
        mHandlers.clear();
        if (mWvContent != null) {
            if (mWvContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWvContent.getParent()).removeView(mWvContent);
            }
            // The view is detached, destroyed and the field cleared, so loadUrl and changeStatus
            // do nothing until a new view is built.
            mWvContent.destroy();
            mWvContent = null;
        }
    }

    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // No active network, or one that is not connected, counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setLoadHeaders(HashMap<String, String> headers) {
        this.mHeaders = headers;
    }

    public void loadUrl(String url) {
        loadUrl(url, null);
    }

    public void loadUrl(String url, HashMap<String, String> additionalHttpRequestHeaders) {
        if (mWvContent == null || TextUtils.isEmpty(url)) {
            return;
        }
        // A fresh map is built on each call, with stored headers first and per-call headers
        // second, so a per-call value wins for the same key.
        HashMap<String, String> headers = new HashMap<>();
        if (mHeaders != null) {
            headers.putAll(mHeaders);
        }
        if (additionalHttpRequestHeaders != null) {
            headers.putAll(additionalHttpRequestHeaders);
        }
        // Offline http(s) loads show the network error up front but are still attempted. Other
        // schemes, such as file pages, load normally.
        if (!isNetworkAvailable(mWvContent.getContext()) && url.startsWith("http")) {
            changeStatus(UXWebviewActivity.STATUS_NETWORT_ERROR);
        } else {
            changeStatus(UXWebviewActivity.STATUS_SUCCSS);
        }
        mWvContent.loadUrl(url, headers);
    }

    /**
     * 11 正常显示页面；12 网络不可用；13 页面加载失败（点击重试）
     */
    public void changeStatus(int status) {
        if (mErrorView == null || mWvContent == null) {
            return;
        }
        // Any status other than success shows the overlay: the network-error status gets the
        // network text, and every other value gets the load-failed text. The web view becomes
        // INVISIBLE rather than GONE, so it keeps its size while the page reloads.
        if (status == UXWebviewActivity.STATUS_SUCCSS) {
            mErrorView.setVisibility(View.GONE);
            mWvContent.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setText(status == UXWebviewActivity.STATUS_NETWORT_ERROR
                    ? "网络不可用，请检查网络后点击重试" : "页面加载失败，点击重试");
            mErrorView.setVisibility(View.VISIBLE);
            mWvContent.setVisibility(View.INVISIBLE);
        }
    }

    public void setNavigationBarUI(NativeChangeNavigationUI.Params params) {
        // Fields apply independently, and an empty field leaves that part unchanged. The title bar
        // is always shown unless hideNavigation is 1.
        if (params == null || mTitleBar == null) {
            return;
        }
        if (!TextUtils.isEmpty(params.getTitle())) {
            setNaviTitle(params.getTitle());
        }
        // An unparseable color skips the color changes after it, while the visibility step below
        // still runs. For example, a bad title color leaves the background and icons unchanged.
        try {
            if (!TextUtils.isEmpty(params.getTitleColor())) {
                mTitleView.setTextColor(Color.parseColor(params.getTitleColor()));
            }
            if (!TextUtils.isEmpty(params.getBackgroundColor())) {
                mTitleBar.setBackgroundColor(Color.parseColor(params.getBackgroundColor()));
            }
            if (!TextUtils.isEmpty(params.getIconColor())) {
                int color = Color.parseColor(params.getIconColor());
                mBackView.setTextColor(color);
                mCloseView.setTextColor(color);
                mRightView.setTextColor(color);
            }
        } catch (IllegalArgumentException e) {
            LogFacade.error(TAG, "bad color in navigation params");
        }
        mTitleBar.setVisibility(params.getHideNavigation() == 1 ? View.GONE : View.VISIBLE);
    }

    public void setBackpressInterceptor(OnBackpressInterceptor interceptor) {
        this.mBackpressInterceptor = interceptor;
    }

    public void setOnRightNaviListener(OnRightNaviClickListener listener) {
        this.mOnRightNaviListener = listener;
    }

    public void setNaviRightInfo(NaviInfo info) {
        this.mNaviRightInfo = info;
        // The info is stored before the view check, so the click handler can use it even when the
        // views are not built yet.
        if (mRightView == null) {
            return;
        }
        // A null info or TYPE_NONE hides the button. Otherwise the info's letter is shown, or
        // empty text when it has none.
        if (info == null || info.getType() == NaviInfo.TYPE_NONE) {
            mRightView.setVisibility(View.GONE);
            return;
        }
        mRightView.setText(TextUtils.isEmpty(info.getLetter()) ? "" : info.getLetter());
        mRightView.setVisibility(View.VISIBLE);
    }

    /**
     * 固定标题：之后不再用网页的 title 覆盖
     */
    public void setNaviTitle(String title) {
        mTitleFixed = true;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setCloseIconVisible(boolean visible) {
        if (mCloseView != null) {
            mCloseView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBackPressEnable(boolean enable) {
        this.mBackPressEnable = enable;
    }

    /**
     * @return true 表示返回键已处理（被禁用、被拦截或网页后退）
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled; other keys return false for the caller to process.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return handleBack();
    }

    /**
     * Checks run in order: a disabled back consumes the press, then an interceptor returning true
     * consumes it, then web history is popped. False means the page should close.
     */
    private boolean handleBack() {
        if (!mBackPressEnable) {
            return true;
        }
        if (mBackpressInterceptor != null && mBackpressInterceptor.onBackPressed()) {
            return true;
        }
        if (mWvContent != null && mWvContent.canGoBack()) {
            mWvContent.goBack();
            return true;
        }
        return false;
    }

    public void onBackPressed() {
        if (!handleBack()) {
            closePage();
        }
    }

    private void closePage() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
