/*
 * Routes a payment request to the handler for its channel. pay first clears the shared static
 * PayParamHelper fields and fills them again, then branches on the channel id. Most channels call
 * a per-channel utility directly, while QUICK_PASS, MOBILE_PAY and JD start an Activity with a
 * bare Intent after the needed values are stored in PayParamHelper, so those fields must be set
 * before startActivity. getSEPayInfo separately asks the UnionPay SDK for the device's
 * secure-element pay type and reports it through UPQuerySEInfoCallBack.
 */
package cn.belvivo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.belvivo.pay.PayConstants.PayChannel;
import cn.belvivo.pay.bcm.JiaoTongPayUtil;
import cn.belvivo.pay.ccb.CcbPayUtils;
import cn.belvivo.pay.http.CommonHttpUtil;
import cn.belvivo.pay.icbc.GongShangPayUtil;
import cn.belvivo.pay.jingdong.JdActivity;
import cn.belvivo.pay.other.OtherPayUtil;
import cn.belvivo.pay.uppay.UPMediumTransActivity;
import cn.belvivo.pay.uppay.UPPayUtil;
import cn.belvivo.pay.uppay.UPQuerySEInfoCallBack;
import cn.belvivo.pay.utils.EmbedmentUtil;
import cn.belvivo.pay.utils.LogUtils;
import cn.belvivo.pay.utils.PayException;
import cn.belvivo.pay.utils.PayParamHelper;
import cn.belvivo.pay.zhaoshang.ZhaoShangPayUtil;

import com.unionpay.UPPayAssistEx;
import com.unionpay.UPQuerySEPayInfoCallback;
import com.unionpay.UPSEInfoResp;

public class PayBankUtils {

    private static final String TAG = "PayUtilsBank";

    /**
     * 检查子类型是否合法, 即判断是不是三星,华为,小米
     */
    private void checkSubPayType(String subPayType) throws Exception {
        // A null or empty subPayType throws NullPointerException rather than PayException.
        if (TextUtils.isEmpty(subPayType)) {
            throw new NullPointerException(" \u652f\u4ed8\u7ec4\u4ef6 \u624b\u673a\u63a7\u4ef6\u652f\u4ed8 subPayType \u4e3anull  ");
        }
        boolean isAvailable = false; //是否可用
        // Only the three SubPayType codes "26", "24" and "25" pass; any other value throws
        // PayException with the value appended.
        if (TextUtils.equals(subPayType, PayConstants.SubPayType.SAMSUNG_PAY) ||
                TextUtils.equals(subPayType, PayConstants.SubPayType.HUA_WEI_PAY) ||
                TextUtils.equals(subPayType, PayConstants.SubPayType.XIAO_MI_PAY)) {
            isAvailable = true;
        }

        if (!isAvailable) {
            throw new PayException(" \u652f\u4ed8\u7ec4\u4ef6 \u624b\u673a\u63a7\u4ef6\u652f\u4ed8  subPayType \u53c2\u6570  \u4e0d\u5bf9 , " + subPayType);
        }
    }


    /**
     * 校验支付控件
     *
     * @param mContext 上下文
     * @param callBack 回调处理
     * @return 0 表示成功, 1 表示参数错误
     */
    public static int getSEPayInfo( Context mContext, final UPQuerySEInfoCallBack callBack) {
        EmbedmentUtil.click("F043043");
        // The returned code is checked below, separately from the outcome that the callbacks
        // report.
        int resultCode = UPPayAssistEx.getSEPayInfo(mContext, new UPQuerySEPayInfoCallback() {
            @Override
            public void onError(String seName, String seType, String errorCode, String errorDesc) {
                EmbedmentUtil.click("F043042", "onError() -> s=" + seName + "  " + seType
                        + "  " + errorCode + "  " + errorDesc);
                LogUtils.w(TAG, "getSEPayInfo() -> onError() -> s=" + seName + "  " + seType + "  " + errorCode + "  " + errorDesc);
                // Errors reach the caller as (null, null, -1).
                callBack.onResule(null, null, -1);
            }

            @Override
            public void onResult(String seName, String seType, int cardNumbers, Bundle reserved) {
                LogUtils.i(TAG, "getSEPayInfo() -> onResult() -> s=" + seName + "  " + seType + "  " + cardNumbers);
                // UPPayUtil maps the SDK seType to a SubPayType code.
                String subPayType = UPPayUtil.seType2subPayType(seType);
                EmbedmentUtil.click("F043006", "onResult() -> s=" + seName + "  " + seType + "  " + cardNumbers + "  " + subPayType);
                // A SAMSUNG_PAY result with fewer than one card is reported like an error, as
                // (null, null, -1); other types pass on their card count even when it is 0.
                if (TextUtils.equals(subPayType, PayConstants.SubPayType.SAMSUNG_PAY) && cardNumbers < 1) {
                    LogUtils.i(TAG, "\u7279\u6b8a\u903b\u8f91, \u4e09\u661fpay, \u4f46\u662f\u5361\u6570\u91cf\u4e3a0");
                    callBack.onResule(null, null, -1);
                    return;
                }
                callBack.onResule(subPayType, seName, cardNumbers);
            }
        });
        EmbedmentUtil.click("F043044", "resultCode=" + resultCode);
        // Example: UPSEInfoResp.SUCCESS gives SE_INFO_SUCC (0), and any other code gives
        // SE_INFO_PARAM_ERROR (1).
        if (resultCode == UPSEInfoResp.SUCCESS) {
            LogUtils.i(TAG, "getSEPayInfo() ->  \u6210\u529f\u83b7\u53d6 SE\u6807\u5fd7 ");
            return PayConstants.UP_SE_Pay.SE_INFO_SUCC; //0
        } else {
            LogUtils.i(TAG, "getSEPayInfo() ->  \u4f20\u5165\u53c2\u6570\u5f02\u5e38\uff0c \u83b7\u53d6\u5931\u8d25");
            return PayConstants.UP_SE_Pay.SE_INFO_PARAM_ERROR; //1
        }
    }

    /**
     * 启动京东支付
     */
    private void startJdActivity(Activity activity, int payChannel,
                                 PayRequestBusinessParams businessParams,
                                 PayRequestUrlParams urlParams,
                                 PayCallBack payCallBack) {
        // Sets the flag before the launch; the request data is already in PayParamHelper because
        // pay stored it there.
        PayParamHelper.isEnable = true;
        Intent mIntent = new Intent(activity, JdActivity.class);
        activity.startActivity(mIntent);
    }

    /**
     * 银联支付
     */
    private void startUpActivity(Activity activity, int payChannel,
                                 PayRequestBusinessParams businessParams,
                                 PayRequestUrlParams urlParams,
                                 PayCallBack payCallBack,
                                 @Nullable String subPayType,
                                 @Nullable String sChannelTradeNo) {
        // subPayType and sChannelTradeNo travel through PayParamHelper because the Intent carries
        // no extras; QUICK_PASS passes a null subPayType.
        PayParamHelper.isEnable = true;
        PayParamHelper.subPayType = subPayType;
        PayParamHelper.sChannelTradeNo = sChannelTradeNo;
        Intent mIntent = new Intent(activity, UPMediumTransActivity.class);
        activity.startActivity(mIntent);
    }

    //判断手机是否安装了招商银行
    public boolean isZhaoShangAppInstall(Context context) {
        boolean havePackage = false;
        PackageInfo info = null;
        try {
            // A NameNotFoundException leaves info null, so the result is false; any installed
            // version of package cmb.pb counts as present.
            info = context.getPackageManager().getPackageInfo("cmb.pb", 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (info != null) {
            havePackage = true;
        }
        return havePackage;
    }

    public void pay(final Activity activity,
                    final int payChannel,
                    final PayRequestBusinessParams businessParams,
                    final PayRequestUrlParams urlParams,
                    final PayCallBack payCallBack)
            throws Exception {
        // Delegates with a null sChannelTradeNo.
        pay(activity, payChannel, businessParams, urlParams, null, payCallBack);
    }

    //支付总入口
    public void pay(final Activity activity,
                    final int payChannel,
                    final PayRequestBusinessParams businessParams,
                    final PayRequestUrlParams urlParams,
                    @Nullable String sChannelTradeNo, //埋点上层传入
                    final PayCallBack payCallBack)
            throws Exception {

        // PayParamHelper is static and shared, so values from an earlier payment are cleared
        // before the new ones are set.
        PayParamHelper.clear();

        //全局参数赋值
        PayParamHelper.payChannel = payChannel;
        PayParamHelper.businessParams = businessParams;
        PayParamHelper.urlParams = urlParams;
        PayParamHelper.payCallBack = payCallBack;

        EmbedmentUtil.enterClick(sChannelTradeNo); //进入支付

        if (payChannel == PayChannel.CCB) {
            new CcbPayUtils().pay(activity, businessParams, urlParams, payCallBack, payChannel);
        } else if (payChannel == PayChannel.CMB) {
            // CMB picks payType by install state: with package cmb.pb present it writes "6",
            // without it "7". Either value overwrites any payType already in businessParams.map.
            boolean isAvailable = isZhaoShangAppInstall(activity);
            String newPayType = isAvailable ? "6" : "7";
            businessParams.map.put("payType", newPayType); //6:手机APP 7:H5
            new ZhaoShangPayUtil().pay(activity, businessParams, urlParams, payCallBack);

        } else if (payChannel == PayChannel.CMB_H5) {
            // CMB_H5 always forces payType "7", whatever the install state.
            businessParams.map.put("payType", "7");
            new ZhaoShangPayUtil().pay(activity, businessParams, urlParams, payCallBack);
        } else if (payChannel == PayChannel.QUICK_PASS) {
            startUpActivity(activity, payChannel, businessParams, urlParams, payCallBack, null, sChannelTradeNo);
        } else if (payChannel == PayChannel.MOBILE_PAY) {
            // subPayType wins, and subChannelType is read only when subPayType is missing or
            // empty; checkSubPayType then throws unless the chosen value is an accepted code.
            String subPayType = businessParams.map.get("subPayType");
            if (TextUtils.isEmpty(subPayType)) {
                subPayType = businessParams.map.get("subChannelType");
            }
            checkSubPayType(subPayType); // 对参数进行合法性检查
            startUpActivity(activity, payChannel, businessParams, urlParams, payCallBack, subPayType, sChannelTradeNo);
        } else if (payChannel == PayChannel.ALIPAY || payChannel == PayChannel.WECHAT) {
            CommonHttpUtil.pay(activity, businessParams, urlParams, payCallBack, payChannel);
        } else if (payChannel == PayChannel.YU_E_PAY || payChannel == PayChannel.INTIMATE_PAY) {
            new OtherPayUtil().pay(activity, payChannel, businessParams, urlParams, payCallBack);
        } else if (payChannel == PayChannel.JD) {
            startJdActivity(activity, payChannel, businessParams, urlParams, payCallBack);
        } else if (payChannel == PayChannel.ICBC) {
            new GongShangPayUtil().pay(activity, businessParams, urlParams, payCallBack);
        } else if (payChannel == PayChannel.BCM) {  // 交行支付
            new JiaoTongPayUtil().pay(activity, businessParams, urlParams, payCallBack);
        } else {
            // Any channel not matched above ends here, including UNKNOWN and UNION_PAY.
            throw new PayException("\u4e0d\u5b58\u5728\u5f53\u524d\u652f\u4ed8\u6e20\u9053");
        }
    }

}
