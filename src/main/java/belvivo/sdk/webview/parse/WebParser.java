/*
 * Extracts a share title and text from a WeChat article page and hands them to an
 * onParseResultListener, in one of two ways: by downloading and parsing the page's HTML, or by
 * querying the page already loaded in a WebView. Both entry points accept a URL only when its host
 * is mp.weixin.qq.com or when no listener is given. Rejected URLs and null URLs are reported
 * through onFail right away, on the calling thread. The HTML path runs on one shared single-thread
 * executor and posts its result back to the main thread, while the WebView path reports from the
 * WebView's own script callbacks.
 */
package belvivo.sdk.webview.parse;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;

import com.alibaba.fastjson.JSON;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WebParser {

    private static final String WEIXIN_HOST = "mp.weixin.qq.com";
    /**
     * Shared by every parserWxUrl call, so fetches run one at a time in submission order and a
     * slow page delays every later request.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


    /**
     * Fetches url with Jsoup and copies the text of the first rich_media_title and
     * rich_media_content elements into a ToolBoxFuncInfo whose share URL and link are both url; a
     * missing element only leaves that field unset.
     */
    public static void parserWxUrl(final String url, final onParseResultListener onParseResultListener) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            // With a null listener the host check is skipped, which also means the listener is
            // non-null wherever onFail is called on the rejection path below.
            if (WEIXIN_HOST.equals(uri.getHost()) || (onParseResultListener == null)) {
                singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking network call, which is why it runs on the executor; any IO,
                            // HTTP or parse error lands in the catch and becomes onFail.
                            Document document = Jsoup.connect(url).get();
                            Elements titleElements = document.getElementsByClass("rich_media_title");
                            Elements contentElements = document.getElementsByClass("rich_media_content");

                            final ToolBoxFuncInfo toolBoxFuncInfo = new ToolBoxFuncInfo();
                            toolBoxFuncInfo.setShareUrl(url);
                            toolBoxFuncInfo.setLink(url);

                            if (titleElements.size() > 0) {
                                toolBoxFuncInfo.setShareTitle(titleElements.first().text());
                            }

                            if (contentElements.size() > 0) {
                                toolBoxFuncInfo.setShareContent(contentElements.first().text());
                            }

                            if (onParseResultListener != null) {
                                // A main-looper Handler makes the listener run on the UI thread
                                // rather than on the executor's worker thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onParseResultListener.onSuccess(toolBoxFuncInfo);
                                    }
                                });
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            // The exception is logged even when there is no listener to receive
                            // it.
                            if (onParseResultListener != null) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onParseResultListener.onFail(e);
                                    }
                                });
                            }

                        }
                    }
                });
                return;
            }
            onParseResultListener.onFail(new IllegalArgumentException("url is not from winxin"));
            return;
        }
        if (onParseResultListener != null) {
            onParseResultListener.onFail(new IllegalArgumentException("url could not be null"));
        }
    }

    /**
     * Reads the same two fields from the page already shown in webView, so nothing is downloaded
     * again; the URL checked is webView.getUrl(), and only the share URL is set from it, not the
     * link.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void parserWxUrlByJs(@NonNull WebView webView, final onParseResultListener onParseResultListener) {
        String url = webView.getUrl();
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (WEIXIN_HOST.equals(uri.getHost()) || (onParseResultListener == null)) {
                final ToolBoxFuncInfo toolBoxFuncInfo = new ToolBoxFuncInfo();
                toolBoxFuncInfo.setShareUrl(url);
                // The callback runs on the UI thread and receives a JSON-encoded result, so each
                // text value is decoded from its quotes and escapes before it is stored.
                webView.evaluateJavascript("document.getElementsByClassName(\"rich_media_title\")[0].innerText",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                toolBoxFuncInfo.setShareTitle(JSON.parseObject(value, String.class));
                            }
                        });
                webView.evaluateJavascript("document.getElementsByClassName(\"rich_media_content\")[0].innerText",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                toolBoxFuncInfo.setShareContent(JSON.parseObject(value, String.class));
                                // Success is reported only from the content callback; the title
                                // callback never notifies the listener.
                                if (onParseResultListener != null) {
                                    onParseResultListener.onSuccess(toolBoxFuncInfo);
                                }
                            }
                        });
                return;
            }
            onParseResultListener.onFail(new IllegalArgumentException("url is not from winxin"));
            return;
        }
        if (onParseResultListener != null) {
            onParseResultListener.onFail(new IllegalArgumentException("url could not be null"));
        }
    }

    public interface onParseResultListener {
        void onSuccess(ToolBoxFuncInfo info);

        void onFail(Exception e);
    }
}
