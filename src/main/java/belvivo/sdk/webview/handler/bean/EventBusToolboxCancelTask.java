package belvivo.sdk.webview.handler.bean;

/**
 * 取消海报生成的超时任务
 */
public class EventBusToolboxCancelTask {
}
