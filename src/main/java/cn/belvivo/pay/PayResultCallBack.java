package cn.belvivo.pay;

/**
 * Result of an Alipay / WeChat payment started with a pay-way name ("aliPay", "weChat").
 * onNeedCheckOrderPayStatus: the client could not tell, ask the server.
 */
public interface PayResultCallBack {

    void onSucceed(String payCode);

    void onCancel(String payCode);

    void onFail();

    void onNeedCheckOrderPayStatus();
}
