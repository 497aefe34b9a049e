/*
 * Hosts a web page in a WebView; its starting address arrives URL-encoded as the routed
 * "tuanyouUrl" argument. onCreate injects that argument, binds the title, progress bar, back and
 * close views, then calls setupWebView. That method configures the WebView, registers a JavaScript
 * bridge object and client callbacks, and loads the decoded address. shouldOverrideUrlLoading
 * filters navigation: two app schemes go to external apps, some map pages are loaded or
 * suppressed, and other pages can be reloaded with a header supplied by the bridge. The hardware
 * back key and the back button share navigateBack, which walks the WebView history before
 * finishing the activity.
 */
package cn.belvivo.smart_home.module.tuanyou;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.webview.R;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_home.dto.TuanyouCustomNavigationJsInterface;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 团油页
 */
@Route(path = "/appCenter/tuanyou")
public class TuanyouActivity extends BaseActivity implements View.OnClickListener{

    public static final String TAG = TuanyouActivity.class.getSimpleName();

    private WebView webView;
    /**
     * Always this activity; kept so the anonymous client classes can use it as the Context for
     * dialogs and toasts.
     */
    private TuanyouActivity activity;
    private ProgressBar progressBar;
    private TextView titleView;
    private View backButton, closeButton;
    /**
     * Exposed to page scripts under the name "czb". Once its key is set, its key and value become
     * a request header in shouldOverrideUrlLoading, and onDestroy tells it to clean up.
     */
    private TuanyouCustomNavigationJsInterface jsInterface;
    @Autowired(name = "tuanyouUrl")
    String tuanyouUrl = "";

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.sdk_webview_webview_top_back){// 回退
            this.navigateBack();
        }else if(v.getId() == R.id.sdk_webview_webview_top_close){// 关闭
            this.finish();
        }
    }

    // 页面回退处理
    private void navigateBack() {
        // For the listed map hosts a second goBack follows, so the user skips that map page too.
        // The URL checked is the one the WebView reports after the first goBack call.
        if(webView.canGoBack()){
            webView.goBack();

            if(// 高德地图页面再回退一次
                    webView.getUrl().startsWith("http://m.amap.com")
                    || webView.getUrl().startsWith("http://ditu.amap.com/")
                    || webView.getUrl().startsWith("https://m.amap.com")
                    || webView.getUrl().startsWith("https://ditu.amap.com/")
                    ){
                webView.goBack();
            }

        }else{
            this.finish();// 已是最后一页则直接关闭
        }
    }

    private void updateTitle(WebView webView){
        // When the page has no title, the title view keeps whatever text it already shows.
        if(webView == null || TextUtils.isEmpty(webView.getTitle())){
            //不修改标题，让使用默认的
        }else{
            String title = webView.getTitle();
            titleView.setText(title);
        }
    }

    private void setupWebView() {

        // Created before the settings are applied so it can be registered below under "czb".
        jsInterface = new TuanyouCustomNavigationJsInterface(this);

        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setGeolocationEnabled(true);
        settings.setUserAgentString("zhczcAndroid");
        // Clears the cache, including disk files, on every setup, so each visit starts without
        // cached resources.
        this.webView.clearCache(true);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");// 移除风险漏洞
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");

        this.webView.addJavascriptInterface(jsInterface,"czb");

        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Asks the user on every request. Passing false as the last invoke argument tells
                // the WebView not to remember the answer. The dialog can't be cancelled, so one of
                // its two buttons must be pressed.
                new AlertDialog.Builder(activity)
                        .setMessage(origin + " 请求获取您的位置信息")
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // 加载进度变化
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 100 hides the bar; any lower value shows the bar set to that value.
                if (newProgress == 100) {//加载完毕，进度条消失
                    progressBar.setVisibility(View.GONE);
                } else {//正在加载
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                updateTitle(view);
            }

        });
        this.webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String noUrl) {
                super.onPageFinished(view, noUrl);
                updateTitle(view);
                // The close button is made visible once a page finishes loading.
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @SuppressLint("StartActivityDetector")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogFacade.error(TAG,"url="+url);

                // Order matters: each check returns before the next, so this branch wins over all
                // others, and only URLs that pass all four checks reach the header branch. If no
                // app handles the scheme, startActivity throws and a toast is shown. True is
                // returned either way, so the WebView never tries to load these URLs.
                if (url.startsWith("weixin://")||url.contains("alipays://platformapi")) { //微信、支付宝
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e){
                        Toast.makeText(activity , "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                // Only the http form of this host is loaded here; an https address on it falls
                // through to the later checks.
                if (url.startsWith("http://m.amap.com")) {
                    view.loadUrl(url);
                    return true;
                }

                // Returning true without loading anything means these route links, and the map
                // hosts in the next branch, do nothing when tapped.
                if (url.startsWith("androidamap://route")) {
                    return true;
                }

                if (url.startsWith("http://ditu.amap.com")
                        || url.startsWith("https://ditu.amap.com")
                        ) {
                    return true;
                }

                // Once the bridge has a key, every remaining URL is loaded here with one extra
                // header; for example, key "k" with value "v" sends the header k: v.
                if(jsInterface!=null && jsInterface.getKey()!=null){
                    Map<String,String> map = new HashMap<>();
                    map.put(jsInterface.getKey(),jsInterface.getValue());
                    view.loadUrl(url, map);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }


        });
        try {
            // The argument arrives percent-encoded: %3A becomes ':', %2F becomes '/' and '+'
            // becomes a space. UTF-8 is a charset every Java platform must support, so the catch
            // exists only for the checked exception.
            webView.loadUrl(URLDecoder.decode(tuanyouUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogFacade.error(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupWebView, which reads the injected tuanyouUrl.
        Router.inject(this);
        this.activity = this;
        setContentView(R.layout.activity_tuanyou);

        this.webView = findViewById(R.id.tuanyou_webview);
        this.progressBar = findViewById(R.id.sdk_webview_webview_pb_webview_progress);
        this.titleView = findViewById(R.id.sdk_webview_webview_top_middle_title);
        this.closeButton = findViewById(R.id.sdk_webview_webview_top_close);
        this.backButton = findViewById(R.id.sdk_webview_webview_top_back);
        // Both buttons go through onClick, which tells them apart by view id.
        this.backButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called, and the bridge is
        // cleaned up afterwards.
        ViewGroup viewGroup = (ViewGroup) this.webView.getParent();
        viewGroup.removeView(this.webView);
        this.webView.destroy();
        if(jsInterface!=null){
            jsInterface.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default handler, which would finish the
        // activity directly, never sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            this.navigateBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
