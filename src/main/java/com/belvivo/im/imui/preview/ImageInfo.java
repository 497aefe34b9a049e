package com.belvivo.im.imui.preview;

/**
 * One image of the preview: its url, the local file when this device sent it, and its size.
 */
public class ImageInfo {

    private final String url;
    private final String path;
    private final int width;
    private final int height;

    public ImageInfo(String url, String path, int width, int height) {
        this.url = url;
        this.path = path;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
