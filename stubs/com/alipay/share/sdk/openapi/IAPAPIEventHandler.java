// Stand-in for the Alipay share SDK (not served; needs the Alipay app): receiver of Alipay's calls.
package com.alipay.share.sdk.openapi;

public interface IAPAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
