// Stand-in for the Alipay share SDK (not served; needs the Alipay app): a request from Alipay.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {

    public String transaction;
}
