package belvivo.sdk.webview.jsbridge.base;

/**
 * H5 调原生方法的参数基类；子类的字段即 JSON key（fastjson 解析）
 */
public class JSBRequestParams {
}
