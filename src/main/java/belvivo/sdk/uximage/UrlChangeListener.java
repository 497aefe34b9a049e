package belvivo.sdk.uximage;

/**
 * 图片地址回退的结果：urlChange=false 表示处理后的地址（如 webp）加载失败、改用原地址；
 * true 表示处理后的地址加载成功。
 */
public interface UrlChangeListener {
    void onUrlChanged(boolean urlChange, String currentUrl, String backupUrl);
}
