/*
 * Shows a toast by passing the text to ToastUtils.show.
 */
package com.belvivo.rxretrofit.util;

/**
 * 同 {@link ToastUtils}
 */
public class ToastUtil {

    public static void show(String msg) {
        ToastUtils.show(msg);
    }
}
