/*
 * Formats an order's fee amounts as yuan text and fills order-card views: the fee line, a remark
 * with a grey prefix, and a tips strip of text labels plus two icon views picked by special tip
 * values. All methods are static and keep no state, so the caller supplies the order and the views
 * to fill on each call.
 */
package belvivo.sdk.book_center.center.helper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import belvivo.sdk.book_center.R;
import belvivo.sdk.book_center.util.CommonUtil2;

import cn.belvivo.driver_common.DTO.Order;

import java.text.DecimalFormat;
import java.util.List;

public class OrderFormatter {

    /**
     * 格式化费用展示<br/>
     * 感谢费和改派费只有数值不为0的情况下才进行拼接<br/>
     * @param order 订单
     * @return 价格描述
     */
    public static String formatFees(Order order) {
        // "#0.00" always gives two decimals and at least one integer digit, for example 0.5
        // becomes "0.50"; it is only used for amounts that have a fraction.
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        // 避免展示 90.00元
        String estimatePrice = (isWholeNumber(order.getEstimatePrice()) ? Math.round(order.getEstimatePrice()) : decimalFormat.format(order.getEstimatePrice())) + "";
        // Whole amounts go through Math.round, whose long result prints with no decimal point, so
        // 90.0 becomes "90" while 12.5 becomes "12.50"; each fee is converted the same way as the
        // estimate.
        String thanksFee = (isWholeNumber(order.getThanksFee()) ? Math.round(order.getThanksFee()) : decimalFormat.format(order.getThanksFee())) + "";
        String reassignFee = (isWholeNumber(order.getReassignFee()) ? Math.round(order.getReassignFee()) : decimalFormat.format(order.getReassignFee())) + "";

        // With estimate 90, thanks fee 5 and reassign fee 0 the result is "90元+感谢费5元".
        return estimatePrice + "元"
                + (order.getThanksFee() != 0 ? "+感谢费" + thanksFee + "元" : "")
                + (order.getReassignFee() != 0 ? "+改派费" + reassignFee + "元" : "");
    }

    /**
     * Math.round returns a long, which equals num only when num has no fraction part: 12.0 gives
     * true, while 12.5 rounds to 13 and gives false.
     */
    private static boolean isWholeNumber(double num){
        return Math.round(num) == num;
    }

    /**
     * Null or empty remarks hide the view; otherwise it is shown with the prefixed text.
     */
    public static void showRemark(TextView tvOrderRemark, String remarks) {
        if(TextUtils.isEmpty(remarks)){
            tvOrderRemark.setVisibility(View.GONE);
        }else{
            tvOrderRemark.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("备注："+remarks);
            // Characters 0 to 3 are exactly the three-character prefix, so only the label is grey
            // and the remark keeps the view's own text color.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#737373")),0,3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOrderRemark.setText(spannableString);
        }
    }

    /**
     * The outer tips layout is shown when there is at least one text tip or the special tips
     * contain 1 or 2; after that, the label strip and the two icons are each shown or hidden on
     * their own.
     */
    public static void showOrderTips(Order order,View layoutOrderTips,LinearLayout llOrderTips,View tv_icon1,View tv_icon3){
        List<String> orderTips = order.getOrderTips();
        List<Integer> specialTips = order.getSpecialTips();
        // Boxed Integers so List.contains matches by value: tv_icon1 follows special tip 1 and
        // tv_icon3 follows special tip 2.
        Integer icon1 = 1,icon3 = 2;

        if(!((orderTips != null && orderTips.size() > 0) ||
                (specialTips != null && (specialTips.contains(icon1) || specialTips.contains(icon3))))){

            layoutOrderTips.setVisibility(View.GONE);
            return;
        }

        layoutOrderTips.setVisibility(View.VISIBLE);

        if(orderTips != null && orderTips.size() > 0){
            llOrderTips.setVisibility(View.VISIBLE);

            // Old labels are removed first so a reused view does not keep the tags of a previous
            // order.
            llOrderTips.removeAllViews();
            // Walking from last to first while inserting each label at index 0 keeps the list
            // order: for ["a","b"], "b" is added first and then "a" goes in front of it.
            for (int i = orderTips.size() - 1; i >= 0; i--) {
                String tag = orderTips.get(i);

                TextView textView = new TextView(llOrderTips.getContext());
                textView.setText(tag);
                textView.setGravity(Gravity.CENTER);
                // The dp value is converted to pixels here, so the size is given in
                // COMPLEX_UNIT_PX to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtil2.dpToPx(12,llOrderTips.getContext()));
                textView.setBackgroundResource(R.drawable.driver_book_bg_order_center_tip);
                int dpToPx = CommonUtil2.dpToPx(4,llOrderTips.getContext());
                textView.setPadding(dpToPx,0,dpToPx,0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.rightMargin = CommonUtil2.dpToPx(8,llOrderTips.getContext());
                textView.setLayoutParams(lp);

                llOrderTips.addView(textView,0);
            }
        }else {
            llOrderTips.setVisibility(View.GONE);
        }

        if(specialTips != null && specialTips.contains(icon1)){
            tv_icon1.setVisibility(View.VISIBLE);
        }else {
            tv_icon1.setVisibility(View.GONE);
        }

        if(specialTips != null && specialTips.contains(icon3)){
            tv_icon3.setVisibility(View.VISIBLE);
        }else {
            tv_icon3.setVisibility(View.GONE);
        }

    }
}
