/*
 * Mutable pair of numeric error code and user-facing message that ErrorParser builds and failure
 * callbacks receive.
 */
package com.belvivo.rxretrofit.error;

/**
 * 请求失败的错误码与提示
 */
public class ApiError {

    public int code;

    public String message;

    public ApiError() {
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message='" + message + "'}";
    }
}
