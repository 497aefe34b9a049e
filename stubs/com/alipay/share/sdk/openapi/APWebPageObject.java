// Stand-in for the Alipay share SDK (not served; needs the Alipay app): a web page to share.
package com.alipay.share.sdk.openapi;

import android.os.Bundle;

public class APWebPageObject implements APMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_apwebpageobject_webpageUrl", webpageUrl);
    }
}
