/*
 * Holds the result sent back to a page, serialised to JSON by fastjson through its getters. A new
 * entity starts with code 0, message "success" and null data.
 */
package belvivo.sdk.webview.jsbridge.base;

import com.alibaba.fastjson.JSON;

/**
 * 回传给 H5 的结果：{"code":..,"message":..,"data":..}；code 0 表示成功。
 */
public class JSBResponseEntity<T> {
    public static final int CODE_SUCCESS = 0;
    /** H5 调用了没有注册的方法 */
    public static final int CODE_UNSUPPORTED = 10004;

    private int code = CODE_SUCCESS;
    private String message = "success";
    private T data;

    public JSBResponseEntity() {
    }

    public JSBResponseEntity(int code) {
        this.code = code;
        // Only code 0 gets "success"; any other code, such as CODE_UNSUPPORTED, leaves the message
        // empty.
        this.message = code == CODE_SUCCESS ? "success" : "";
    }

    public JSBResponseEntity(T data) {
        this.data = data;
    }

    public JSBResponseEntity(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public JSBResponseEntity(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Serialises through the public getters, so the JSON keys are code, message and data.
     */
    public String toJsonString() {
        return JSON.toJSONString(this);
    }
}
