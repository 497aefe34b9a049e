/*
 * Plain holder that handlers fill and pass to setNaviRightInfo. The handlers here set only letter
 * with TYPE_TEXT, or just TYPE_NONE.
 */
package belvivo.sdk.webview.baseui;

/**
 * 标题栏右侧按钮：type 0 不显示，1 文字按钮（letter），2 图标按钮（iconUrl）
 */
public class NaviInfo {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_ICON = 2;

    /**
     * Defaults to 0, which is TYPE_NONE, so an unset info hides the button; setType accepts any
     * int.
     */
    private int type;
    private String letter;
    private String iconUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
