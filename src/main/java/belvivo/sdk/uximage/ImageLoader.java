package belvivo.sdk.uximage;

/**
 * 图片加载器（实现：controller.FrescoImageLoader）
 */
public interface ImageLoader {
}
