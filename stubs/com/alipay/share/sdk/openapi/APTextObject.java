// Stand-in for the Alipay share SDK (not served; needs the Alipay app): a text to share.
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class APTextObject implements APMediaMessage.IMediaObject {

    public String text;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_aptextobject_text", text);
    }
}
