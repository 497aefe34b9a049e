/*
 * Starts an ALIPAY or WECHAT payment from order info that the caller already has, through
 * AliPayBox or WxPayBox. The two pay overloads choose the channel either by a PayChannel int or by
 * the ALI_PAYWAY/WX_PAYWAY strings, and differ in callback type. Before a WECHAT payment, the
 * WeChat SDK checks that the client is installed; if it is not, a toast is shown and no payment
 * starts.
 */
package cn.belvivo.pay;

import android.app.Activity;

import belvivo.cccx.ui.ui.views.ToastUtil;

import cn.belvivo.pay.PayConstants.PayChannel;
import cn.belvivo.pay.alipay.AliPayBox;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.wxpay.WxPayBox;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付工具
 */
public class PayUtils {

    private PayUtils() {

    }

    private static PayUtils payUtils;

    private static final String PACKAGENAME_WECHAT = "com.tencent.mm";
    public static final String ALI_PAYWAY = "aliPay";
    public static final String WX_PAYWAY = "weChat";

    private boolean isWeiXinAppInstalled(String packageName, Activity activity) {
        boolean installed = false;
        try {
            // 检测异常时按未安装处理
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            installed = api.isWXAppInstalled();
            EmbedmentUtil.click("F043038", installed + "");
        } catch (Exception e) {
            e.printStackTrace();
            EmbedmentUtil.click("F043038", e.toString());
        }
        return installed;
    }

    public static PayUtils newInstance() {
        // Returns the static instance if one is set, otherwise a new PayUtils on each call.
        PayUtils instance = payUtils;
        return instance == null ? new PayUtils() : instance;
    }

    public void pay(Activity activity, int payChannel, String orderInfo, PayCallBack callBack) {
        EmbedmentUtil.click("F043027", "channel=" + payChannel, "orderInfo=" + orderInfo);
        // Channels other than ALIPAY and WECHAT match no case and fall through silently, with no
        // payment and no callback.
        switch (payChannel) {
            case PayChannel.ALIPAY:
                AliPayBox.newInstance().pay(activity, orderInfo, callBack);
                break;
            case PayChannel.WECHAT:
                //检测微信是否安装
                if (!isWeiXinAppInstalled(PACKAGENAME_WECHAT, activity)) {
                    EmbedmentUtil.click("F043029", PayChannel.WECHAT + "");
                    ToastUtil.showMessage(activity.getResources().getString(R.string.sdk_pay_wechat_client_not_installed));
                    // Returns without calling callBack, so the caller gets no result for this
                    // attempt.
                    return;
                }
                WxPayBox.newInstance().pay(activity, orderInfo, callBack);
                break;
        }
    }

    public void pay(Activity activity, String method, String orderInfo, PayResultCallBack callBack) {
        EmbedmentUtil.click("F043026", "payWay=" + method, "orderInfo=" + orderInfo);
        // A switch on a String throws NullPointerException when method is null; unmatched strings
        // do nothing.
        switch (method) {
            case ALI_PAYWAY:
                AliPayBox.newInstance().pay(activity, orderInfo, callBack);
                break;
            case WX_PAYWAY:
                //检测微信是否安装
                if (!isWeiXinAppInstalled(PACKAGENAME_WECHAT, activity)) {
                    EmbedmentUtil.click("F043029", "1");
                    ToastUtil.showMessage(activity.getResources().getString(R.string.sdk_pay_wechat_client_not_installed));
                    return;
                }
                WxPayBox.newInstance().pay(activity, orderInfo, callBack);
                break;
        }
    }

}
