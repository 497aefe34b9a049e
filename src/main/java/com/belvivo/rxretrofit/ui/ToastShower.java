package com.belvivo.rxretrofit.ui;

public interface ToastShower {
    /**
     * 显示 Toast
     * @param msg Toast 信息
     */
    void showToast(String msg);
}
