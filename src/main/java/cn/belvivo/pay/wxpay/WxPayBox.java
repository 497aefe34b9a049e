/*
 * Starts a WeChat payment from the server's order JSON and later reports WeChat's answer to
 * whichever of two callback kinds the caller gave. All state is static, so the instance that
 * handles the answer need not be the one that started the payment. pay stores its callback, then
 * sendPayReq builds and sends the request, and a failed send is reported at once. handleIntent
 * passes WeChat's intent on, and onResp takes the stored callbacks, empties them and reports.
 */
package cn.belvivo.pay.wxpay;

import android.app.Activity;
import android.content.Intent;

import cn.belvivo.pay.PayCallBack;
import cn.belvivo.pay.PayConstants;
import cn.belvivo.pay.PayResultCallBack;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.PayParamHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment: the server's order info (JSON with appid, partnerid, prepayid, package, noncestr,
 * timestamp, sign) goes to WeChat as a PayReq; WeChat answers through WXPayEntryActivity
 * (BaseWXPayEntry), which calls onResp. One payment at a time.
 */
public class WxPayBox {

    private static final String TAG = "WxPayBox";
    /**
     * Set by each send. It stays null until the first send, and while null handleIntent returns
     * false.
     */
    private static IWXAPI sApi;
    private static PayCallBack sPayCallBack;
    private static PayResultCallBack sResultCallBack;
    /**
     * Kept after onResp and replaced only by the next send.
     */
    private static String sPrepayId;

    public static WxPayBox newInstance() {
        return new WxPayBox();
    }

    /**
     * This path reports through PayParamHelper and clears it. The PayResultCallBack overload never
     * touches PayParamHelper.
     */
    public void pay(Activity activity, String orderInfo, PayCallBack callBack) {
        sPayCallBack = callBack;
        // Emptying the other callback kind means only this payment's caller is answered.
        sResultCallBack = null;
        if (!sendPayReq(activity, orderInfo)) {
            sPayCallBack = null;
            if (callBack != null) {
                callBack.onPayFailure(PayParamHelper.param2CbMap(), PayConstants.PayChannel.WECHAT);
            }
            PayParamHelper.clear();
        }
    }

    public void pay(Activity activity, String orderInfo, PayResultCallBack callBack) {
        sResultCallBack = callBack;
        sPayCallBack = null;
        if (!sendPayReq(activity, orderInfo)) {
            sResultCallBack = null;
            if (callBack != null) {
                callBack.onFail();
            }
        }
    }

    private boolean sendPayReq(Activity activity, String orderInfo) {
        try {
            // A missing key leaves the matching PayReq field null, and nothing here checks the
            // fields before sending.
            JSONObject json = JSON.parseObject(orderInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            sPrepayId = req.prepayId;
            // The app id comes from the order itself, so the API is created and registered for
            // each payment.
            sApi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), req.appId);
            sApi.registerApp(req.appId);
            // A false result from sendReq is treated as a failure, just as an exception is.
            boolean sent = sApi.sendReq(req);
            EmbedmentUtil.click("F043030", "sendReq=" + sent);
            return sent;
        } catch (Exception e) {
            LogUtils.e(TAG, "sendPayReq -> " + e);
            EmbedmentUtil.click("F043030", e.toString());
            return false;
        }
    }

    /**
     * Lets WeChat's answer in the intent reach handler.onResp; false when there is nothing to
     * handle.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return sApi != null && intent != null && sApi.handleIntent(intent, handler);
    }

    /**
     * errCode 0 paid, -2 cancelled by the user, anything else failed.
     */
    public void onResp(BaseResp resp) {
        // A null response is ignored and keeps the stored callbacks, so a later answer can still
        // be reported.
        if (resp == null) {
            return;
        }
        int channel = PayConstants.PayChannel.WECHAT;
        EmbedmentUtil.click("F043032", "errCode=" + resp.errCode, "errStr=" + resp.errStr);
        PayCallBack payCallBack = sPayCallBack;
        PayResultCallBack resultCallBack = sResultCallBack;
        // Emptied before any callback runs. A repeated answer therefore reports nothing, and a
        // callback that starts a new payment keeps its own stored callback.
        sPayCallBack = null;
        sResultCallBack = null;
        if (payCallBack != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                payCallBack.onPaySuccess(PayParamHelper.param2CbMap(), channel);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                payCallBack.onPayCancle(PayParamHelper.param2CbMap(), channel);
            } else {
                // For example, errCode -1 and its errStr become failCode -1 and failMsg, while a
                // cancel (-2) leaves both unchanged.
                PayParamHelper.failCode = resp.errCode;
                PayParamHelper.failMsg = resp.errStr;
                payCallBack.onPayFailure(PayParamHelper.param2CbMap(), channel);
            }
            PayParamHelper.clear();
        }
        if (resultCallBack != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // sPrepayId identifies the order to the PayResultCallBack, while onFail gets no
                // value.
                resultCallBack.onSucceed(sPrepayId);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                resultCallBack.onCancel(sPrepayId);
            } else {
                resultCallBack.onFail();
            }
        }
    }
}
