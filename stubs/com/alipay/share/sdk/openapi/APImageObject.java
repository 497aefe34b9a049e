// Stand-in for the Alipay share SDK (not served; needs the Alipay app): an image to share, as a
// file path or as bytes.
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class APImageObject implements APMediaMessage.IMediaObject {

    public String imagePath;
    public byte[] imageData;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_apimageobject_imagePath", imagePath);
        bundle.putByteArray("_apimageobject_imageData", imageData);
    }
}
