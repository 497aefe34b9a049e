/*
 * Contract for one toolbox item: NativeToolBoxHandler filters items by getChannel, lists them by
 * getTitle and calls function on the one selected.
 */
package belvivo.sdk.webview.handler.interf;

import android.app.Activity;

import belvivo.sdk.webview.handler.bean.ToolBoxFuncInfo;

/**
 * 工具箱（右上角“更多”面板）中的一项
 */
public interface IToolBox {
    /**
     * 执行该项功能
     *
     * @param notify 是否由 H5 通知触发
     */
    void function(Activity activity, ToolBoxFuncInfo info, boolean notify);

    int getIconResource();

    /**
     * 工具箱渠道号
     */
    int getChannel();

    String getHandlerName();

    String getTitle();
}
