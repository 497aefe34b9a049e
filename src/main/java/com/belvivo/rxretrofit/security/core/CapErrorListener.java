package com.belvivo.rxretrofit.security.core;

import okhttp3.Request;
import okhttp3.Response;

/**
 * DESC: cap 加解密错误回调
 */
public interface CapErrorListener {
    /**
     * @param type     3 获取native key失败 4 请求加密失败，发送非加密请求
     */
    void onRequestError(Request request, int type, Exception e);

    /**
     * @param type     1 响应结果解密失败 2 服务端解密失败
     */
    void onResponseError(Response response, int type, Exception e);
}
