/*
 * Generic response envelope with public code, message and a data payload of type T, read and
 * written directly.
 */
package com.belvivo.rxretrofit;

/**
 * 接口返回的通用结构: code (0 表示成功), message, data
 */
public class BaseEntity<T> {

    public int code;

    public String message;

    public T data;

    public BaseEntity() {
    }

    @Override
    public String toString() {
        return "BaseEntity{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
