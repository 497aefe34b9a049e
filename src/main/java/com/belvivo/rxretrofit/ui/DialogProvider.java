package com.belvivo.rxretrofit.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * DESC: 对话框提供
 */
public abstract class DialogProvider {

    /**
     * 创建加载对话框
     * @param activity Activity
     * @return Dialog
     */
    public abstract Dialog createDialog(Activity activity);
}
