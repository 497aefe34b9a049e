/*
 * Starts an Alipay or WeChat payment for an H5 page and reports the outcome through the bridge
 * callback. handle checks for an activity and for non-empty pay info, then maps payType to a
 * channel name and hands the activity, channel and info to PayUtils. Each PayResultCallBack
 * outcome becomes its own JSBResponseEntity reply, and every one of them carries the request's
 * uniqueId.
 */
package cn.belvivo.smart_common.h5.handler;

import android.text.TextUtils;

import belvivo.sdk.webview.annotations.JsBridgeHandler;
import belvivo.sdk.webview.jsbridge.CallBackFunction;
import belvivo.sdk.webview.jsbridge.base.JSBHandler;
import belvivo.sdk.webview.jsbridge.base.JSBRequestParams;
import belvivo.sdk.webview.jsbridge.base.JSBResponseEntity;

import cn.belvivo.pay.PayResultCallBack;
import cn.belvivo.pay.PayUtils;

import com.alibaba.fastjson.JSONObject;

//  使用微信或支付宝支付
@JsBridgeHandler
public class NativeThirdPayHandler extends JSBHandler<NativeThirdPayHandler.Params> {
    private static final String METHOD_NAME = "nativeThirdPay";


    public static class Params extends JSBRequestParams {
        //调起支付类型 1-支付宝，2-微信
        private String payType;
        //支付信息
        private String payInfo;
        //bizNo
        private String bizNo;
        //uniqueId
        private String uniqueId;

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }

        public void setBizNo(String bizNo) {
            this.bizNo = bizNo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getBizNo() {
            return bizNo;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public String getPayInfo() {

            return payInfo;
        }

        public String getPayType() {
            return payType;
        }
    }

    @Override
    protected void handle(Params params, final CallBackFunction callBackFunction) {
        // With no activity to launch a payment from, the page gets a response built with code 0
        // and nothing else runs.
        if (getActivity() == null) {
            callBackFunction.onCallBack(new JSBResponseEntity<>(0).toJsonString());
            return;
        }

        String payType = params.getPayType();
        params.getBizNo();
        String payInfo = params.getPayInfo();
        String uniqueId = params.getUniqueId();

        // Null or empty pay info stops here with code 10001, before the pay type is checked, so
        // this reply carries no uniqueId.
        if (TextUtils.isEmpty(payInfo)){
            callBackFunction.onCallBack(new JSBResponseEntity<>(10001,"组包信息有误").toJsonString());
            return;
        }

        // Shared by every later reply, including those sent from the asynchronous pay callbacks,
        // which is why it is final.
        final JSONObject responseData = new JSONObject();
        responseData.put("uniqueId",uniqueId);
        String payChannel;
        // Only the exact strings "1" and "2" are accepted. For example, "01", " 1" or null fall to
        // the else branch and get code 10002.
        if ("1".equals(payType)){
            payChannel = "aliPay";
        }else if ("2".equals(payType)){
            payChannel = "weChat";
        }else{
            callBackFunction.onCallBack(new JSBResponseEntity<>(10002,"没有该支付方式",responseData).toJsonString());
            return;
        }

        // The result arrives later through one of the four callback methods, and handle returns
        // right after starting the payment.
        PayUtils.newInstance().pay(getActivity(), payChannel, payInfo, new PayResultCallBack() {
            @Override
            public void onSucceed(String payCode) {
                callBackFunction.onCallBack(new JSBResponseEntity<>(responseData).toJsonString());
            }

            @Override
            public void onCancel(String payCode) {
                callBackFunction.onCallBack(new JSBResponseEntity<>(10003,"支付取消",responseData).toJsonString());
            }

            @Override
            public void onFail() {
                callBackFunction.onCallBack(new JSBResponseEntity<>(10002,"没有该支付方式",responseData).toJsonString());
            }

            @Override
            public void onNeedCheckOrderPayStatus() {
                // Unlike the success reply, which is built from the data alone, this one carries
                // code 200 and a message saying the payment still needs confirming.
                callBackFunction.onCallBack(new JSBResponseEntity<>(200,"支付成功，需要确认",responseData).toJsonString());
            }
        });

    }

    @Override
    public String getMethodName() {
        return METHOD_NAME;
    }
}
