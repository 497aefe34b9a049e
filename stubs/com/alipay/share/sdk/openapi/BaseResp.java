// Stand-in for the Alipay share SDK (not served; needs the Alipay app): Alipay's answer to a share,
// errCode 0 done, -2 cancelled by the user, else failed with errStr.
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {

    public int errCode;
    public String errStr;
    public String transaction;
}
