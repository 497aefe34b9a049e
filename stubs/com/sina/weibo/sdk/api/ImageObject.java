// Stand-in for the Weibo SDK (served only with native libraries that can't run here): an image
// share, by file path or bytes.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public String imagePath;
    public byte[] imageData;
}
