/*
 * Click callback for the right title-bar button; the handlers here ignore position.
 */
package belvivo.sdk.webview.baseui;

/**
 * 标题栏右侧按钮的点击
 */
public interface OnRightNaviClickListener {
    void onClick(int position);
}
