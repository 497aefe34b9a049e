/*
 * Shared constants for the payment module: channel ids branched on by PayBankUtils.pay and
 * PayUtils.pay, SE sub-pay-type codes, result keys, and int-valued enums for business line, user
 * type and origin. getSubChannelType turns a channel id string into a server-side sub-channel
 * code. For CMB it consults the installed-app check, and for MOBILE_PAY it uses the SE type.
 */
package cn.belvivo.pay;

import belvivo.sdk.basis.tool.utils.CommonUtil;

/**
 * 支付常量类
 */
public class PayConstants {


    public static final String HUA_ZHI_FREE_SECRET_ROUTE_PATH = "/pay/huazhiFreeSecret";

    public static final String PARAM_PAY_TYPE = "payType";//支付方式
    public static final String PARAM_SUB_PAY_TYPE = "subPayType";
    public static final String PARAM_SUB_CHANNEL_TYPE = "subChannelType";//SE渠道类型

    /**
     * Marks an unidentified SE type; getSubChannelType turns it into null for MOBILE_PAY.
     */
    public static final String SETYPE_UNKONW = "setype_unkonw";

    //支付渠道
    public interface PayChannel {
        /**
         * Interface fields are implicitly public static final, so the ids with and without the
         * explicit static modifier behave alike.
         */
        static final int UNKNOWN = 0; //显示为未知, 和业务无关
        static final int ALIPAY = 1;
        static final int WECHAT = 2;
        static final int UNION_PAY = 4; //银联主通道支付
        static final int CMB = 6; //招商手机APP
        static final int CMB_H5 = 7; //招商H5
        static final int QUICK_PASS = 41; //银联 - 云闪付
        static final int MOBILE_PAY = 42; //银联手机控件支付

        static final int YU_E_PAY = 10002; //余额支付
        static final int INTIMATE_PAY = 10003; //守护特权支付

        int CCB = 20; //建行
        int JD = 21; //京东
        int ICBC = 24; //中国工商银行
        int BCM = 27; //交通银行
    }

    //业务线
    public enum BizLine {
        VIP(1),
        TAXI(2),
        GREEN(3),
        AIDE(5),
        CHARGE_PILES(6);

        private int value;

        private BizLine(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }


    public enum UserType {
        PASSENGER(1),
        DRIVER(2),
        COMPAMY(3);

        private int value = 0;

        private UserType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum ResultValue {
        TradeNo("tradeNo"),
        ChannelTradeNo("channelTradeNo"),
        ChargeType("chargeType"),
        SubPayTpye("subPayType"),
        FailCode("FailCode"),
        FailMsg("FailMsg");
        private String value;

        private ResultValue(String value) {
            this.value = value;
        }

        public String value() {
            return this.value;
        }
    }

    //子类型
    public static class SubPayType {
        public static final String SAMSUNG_PAY = "26"; //三星pay
        public static final String HUA_WEI_PAY = "24"; //华为pay
        public static final String XIAO_MI_PAY = "25"; //小米pay
    }


    public enum From {
        RECHARGE(1),
        PAY(2),
        PRE_PAY(5);

        private int value = 0;

        private From(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    //银联 - 快捷支付
    public static class UP_SE_Pay {
        /**
         * Return codes of PayBankUtils.getSEPayInfo.
         */
        public static final int SE_INFO_SUCC = 0;
        public static final int SE_INFO_PARAM_ERROR = 1;
    }

    //根据支付渠道获取子渠道类型, 无法识别时返回 null
    public static String getSubChannelType(String payChannelStr, String setype, boolean isSEEnable) {
        int payChannelInt;
        try {
            // A null or non-numeric payChannelStr makes parseInt throw; the catch prints the trace
            // and the method falls through to null.
            payChannelInt = Integer.parseInt(payChannelStr);
            if (payChannelInt == PayChannel.ALIPAY) {
                return "1"; //服务端的分类
            } else if (payChannelInt == PayChannel.WECHAT) {
                return "6";
            } else if (payChannelInt == PayConstants.PayChannel.UNION_PAY) {
                // UNION_PAY gives "14" only when SE is enabled; otherwise it returns an empty
                // string, not null.
                if (isSEEnable) return "14";
                return "";
            } else if (payChannelInt == PayConstants.PayChannel.CMB) {
                //需要考虑下招商是app还是h5
                PayBankUtils payBankUtils = new PayBankUtils();
                // Uses CommonUtil.getContext for the install check. With package cmb.pb installed
                // it gives "20", otherwise "19", which parallels the payType "6"/"7" choice in
                // PayBankUtils.pay.
                boolean isAppInstall = payBankUtils.isZhaoShangAppInstall(CommonUtil.getContext());
                return isAppInstall ? "20" : "19"; //20-招商App 19-H5
            } else if (payChannelInt == PayConstants.PayChannel.ICBC) {
                //工行
                return "31";
            } else if (payChannelInt == PayConstants.PayChannel.BCM) {
                //交通
                return "35";
            } else if (payChannelInt == PayChannel.CCB) {
                //建行
                return "21";
            } else if (payChannelInt == PayChannel.JD) {
                //京东
                return "29";
            } else if (payChannelInt == PayConstants.PayChannel.QUICK_PASS) {
                return "27";
            } else if (payChannelInt == PayConstants.PayChannel.MOBILE_PAY) {
                //说明是银联的手机控件支付
                if (PayConstants.SETYPE_UNKONW.equals(setype)) return null;
                // Any other setype, including null, is returned unchanged; SETYPE_UNKONW was
                // already mapped to null above.
                return setype;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for channels with no branch above (UNKNOWN, CMB_H5, YU_E_PAY and INTIMATE_PAY)
        // and after a parse failure.
        return null; //返回空
    }

}
