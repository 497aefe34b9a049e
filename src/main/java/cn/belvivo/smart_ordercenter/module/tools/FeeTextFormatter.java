/*
 * Builds a fee line for an order in yuan: the estimated price, plus "+感谢费…元" when the thanks fee
 * is positive and "+改派费…元" when the reassign fee is nonzero. Amounts that
 * NumberUtils.isWholeNumber accepts print through Math.round with no decimals. Other amounts use a
 * shared DecimalFormat that formatFee creates on first use, so formatAmount depends on formatFee
 * having run.
 */
package cn.belvivo.smart_ordercenter.module.tools;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.utils.NumberUtils;

import java.text.DecimalFormat;

public class FeeTextFormatter {

    private static DecimalFormat formatter;

    public static String formatFee(DcOrder order) {
        if(order == null) return null;

        if(formatter == null)formatter = new DecimalFormat("#0.00");

        StringBuilder fee = new StringBuilder();
        fee.append(formatAmount(order.getEstimatePrice()));
        fee.append("元");
        if(order.getDirectMsgs()!=null&&order.getDirectMsgs().getThanksFee() > 0d){
            fee.append("+");
            fee.append("感谢费");
            fee.append(formatAmount(order.getDirectMsgs().getThanksFee()));
            fee.append("元");
        }
        if(order.getReassignFee() != 0d){
            fee.append("+");
            fee.append("改派费");
            fee.append(formatAmount(order.getReassignFee()));
            fee.append("元");
        }

        return fee.toString();


    }

    public static String formatAmount(double num){

        if(NumberUtils.isWholeNumber(num)) return Math.round(num) + "";

        try{
            // With the pattern "#0.00", 12.5 becomes "12.50"; if formatting throws, an empty
            // string is returned instead.
            return formatter.format(num) + "";
        }catch (Exception e){
            return "";
        }
    }
}
