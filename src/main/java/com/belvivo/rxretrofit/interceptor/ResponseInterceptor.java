/*
 * Times each call through the rest of the chain and logs one line with method, URL, status and
 * milliseconds; when log is true, it appends up to 64 KB of the body.
 */
package com.belvivo.rxretrofit.interceptor;

import belvivo.sdk.log.XLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 响应拦截器: 记录请求地址、状态码和耗时 (log 为 true 时同时记录响应内容)
 */
public class ResponseInterceptor implements Interceptor {

    private static final String TAG = "ResponseInterceptor";

    private final boolean log;

    public ResponseInterceptor(boolean log) {
        this.log = log;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long cost = System.currentTimeMillis() - start;
        String line = request.method() + " " + request.url() + " -> " + response.code() + " (" + cost + "ms)";
        if (log && response.body() != null) {
            // peekBody copies at most 64 KB into a separate body, so the caller can still read the
            // returned response in full.
            line += " " + response.peekBody(64 * 1024).string();
        }
        XLogger.info(TAG, line);
        return response;
    }
}
