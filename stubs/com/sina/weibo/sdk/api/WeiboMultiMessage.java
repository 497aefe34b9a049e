// Stand-in for the Weibo SDK (served only with native libraries that can't run here): one share
// (text, image and web page parts), carried to Weibo in intent extras.
package com.sina.weibo.sdk.api;

import android.os.Bundle;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;

    public void toBundle(Bundle bundle) {
        if (textObject != null) {
            bundle.putString("_weibo_message_text", textObject.text);
        }
        if (imageObject != null) {
            bundle.putString("_weibo_message_image_path", imageObject.imagePath);
            bundle.putByteArray("_weibo_message_image", imageObject.imageData);
        }
        if (mediaObject != null) {
            bundle.putString("_weibo_message_media_title", mediaObject.title);
            bundle.putString("_weibo_message_media_description", mediaObject.description);
            bundle.putString("_weibo_message_media_url", mediaObject.actionUrl);
            bundle.putByteArray("_weibo_message_media_thumb", mediaObject.thumbData);
        }
    }
}
