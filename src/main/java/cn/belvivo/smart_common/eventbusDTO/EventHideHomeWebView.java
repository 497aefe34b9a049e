package cn.belvivo.smart_common.eventbusDTO;

/**
 * 隐藏首页处理中高的webview 接单失败的时候
 */

public class EventHideHomeWebView {
}
