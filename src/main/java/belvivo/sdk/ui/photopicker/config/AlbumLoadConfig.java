/*
 * Mutable settings for one picker session. The defaults are 4 columns, 6 px spacing, single mode
 * off, at most 9 items, images only and no capture cell. Setters return this so they can be
 * chained, for example new AlbumLoadConfig().setMaxCount(1).setShowVideo(true).
 */
package belvivo.sdk.ui.photopicker.config;

/**
 * 相册的加载设置：列数、间距（px）、单选模式、最多可选数量、是否显示视频、第一格是否为拍照
 */
public class AlbumLoadConfig {
    private int columnCount = 4;
    private int spacing = 6;
    private boolean singleStyle;
    /**
     * SelectionManager reads this as the cap on selected images. A video selection is capped at
     * one regardless of this value.
     */
    private int maxCount = 9;
    /**
     * MediaLoader adds the video media type to its query only when this is true.
     */
    private boolean showVideo;
    /**
     * When true, MediaLoader puts a capture row with id -1 ahead of the media rows.
     */
    private boolean showCapture;

    public int getColumnCount() {
        return columnCount;
    }

    public AlbumLoadConfig setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public int getSpacing() {
        return spacing;
    }

    public AlbumLoadConfig setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public boolean isSingleStyle() {
        return singleStyle;
    }

    public AlbumLoadConfig setSingleStyle(boolean singleStyle) {
        this.singleStyle = singleStyle;
        return this;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public AlbumLoadConfig setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public AlbumLoadConfig setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        return this;
    }

    public boolean isShowCapture() {
        return showCapture;
    }

    public AlbumLoadConfig setShowCapture(boolean showCapture) {
        this.showCapture = showCapture;
        return this;
    }
}
