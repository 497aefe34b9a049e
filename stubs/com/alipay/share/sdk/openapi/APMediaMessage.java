// Stand-in for the Alipay share SDK (not served; needs the Alipay app): the message shared.
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class APMediaMessage {

    public interface IMediaObject {
        void serialize(Bundle bundle);
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;
}
