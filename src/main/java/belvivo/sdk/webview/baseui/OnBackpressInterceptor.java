package belvivo.sdk.webview.baseui;

/**
 * 返回键拦截：返回 true 表示已处理，页面不再后退 / 关闭
 */
public interface OnBackpressInterceptor {
    boolean onBackPressed();
}
