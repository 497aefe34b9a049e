/*
 * Maps a request Throwable to an ApiError by checking types in a fixed order: a Retrofit
 * HttpException keeps its HTTP status, then come timeouts, unreachable hosts, Gson or fastjson
 * parse failures, any other IOException and finally a catch-all. The order matters because
 * SocketTimeoutException, ConnectException, UnknownHostException and MalformedJsonException are
 * all IOExceptions. Each must be tested before the generic IOException branch, or it would become
 * -1005.
 */
package com.belvivo.rxretrofit.error;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 把请求异常转成错误码和提示
 */
public class ErrorParser {

    // Callers treat -1000, -1002 and -1006 as network errors, retry on -1006 and show
    // "网络繁忙" for -1005/-1006.
    /** 其他错误 */
    public static final int CODE_UNKNOWN = -1000;
    /** 网络不可用 / 连接失败 */
    public static final int CODE_NETWORK = -1002;
    /** 数据解析失败 */
    public static final int CODE_PARSE = -1003;
    /** 连接中断等其它网络异常 */
    public static final int CODE_IO = -1005;
    /** 超时 (网络繁忙) */
    public static final int CODE_TIMEOUT = -1006;

    public static ApiError parse(Throwable e) {
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            return new ApiError(he.code(), "网络请求失败(" + he.code() + ")");
        }
        // InterruptedIOException also matches here, so any interrupted I/O, not only a socket
        // timeout, becomes -1006.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiError(CODE_TIMEOUT, "网络连接超时，请稍后重试");
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return new ApiError(CODE_NETWORK, "网络连接失败，请检查网络");
        }
        if (e instanceof JsonParseException
                || e instanceof com.google.gson.stream.MalformedJsonException
                || e instanceof com.alibaba.fastjson.JSONException) {
            return new ApiError(CODE_PARSE, "数据解析错误");
        }
        if (e instanceof IOException) {
            return new ApiError(CODE_IO, "网络繁忙，请稍后重试");
        }
        // A null throwable, or one with no message, gets the generic unknown text with code -1000.
        return new ApiError(CODE_UNKNOWN, e == null || e.getMessage() == null ? "未知错误" : e.getMessage());
    }
}
