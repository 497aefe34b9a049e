/*
 * Keeps process-wide static settings for the web container: whether status bar text is dark, and
 * an optional hook for rewriting a link before it is loaded. Both stay false or null until they
 * are set.
 */
package belvivo.sdk.webview.jslauncher;

/**
 * Web 容器的全局设置：状态栏字体颜色、打开页面前对链接的处理。
 */
public final class UXJsBridgeManager {

    private static boolean statusFontDark;
    private static InComingUrlProcessor inComingUrlProcessor;

    private UXJsBridgeManager() {
    }

    /**
     * true：容器页始终用深色状态栏字体
     */
    public static void setStatusBarFont(boolean dark) {
        statusFontDark = dark;
    }

    public static boolean isStatusFontDark() {
        return statusFontDark;
    }

    public static void setInComingUrlProcessor(InComingUrlProcessor processor) {
        inComingUrlProcessor = processor;
    }

    public static InComingUrlProcessor getInComingUrlProcessor() {
        return inComingUrlProcessor;
    }

    /**
     * 容器打开链接前对链接的处理（如追加公共参数），返回实际加载的链接
     */
    public interface InComingUrlProcessor {
        String onUrlIncomeProcess(String url);
    }
}
