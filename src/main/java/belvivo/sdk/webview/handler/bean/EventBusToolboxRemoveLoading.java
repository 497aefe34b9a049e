package belvivo.sdk.webview.handler.bean;

/**
 * 海报已生成，关闭“海报生成中”
 */
public class EventBusToolboxRemoveLoading {
}
