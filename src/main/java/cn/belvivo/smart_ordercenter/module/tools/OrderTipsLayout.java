/*
 * Fills a horizontal row with tag views for an order: one per order tip, a rewards tag when the
 * order has content, and a specify tag when the current driver is listed among the order's
 * expected nanny drivers. refreshTips rebuilds the row on each call and returns how many tags it
 * shows.
 */
package cn.belvivo.smart_ordercenter.module.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;

import cn.belvivo.driver_common.DTO.Order;

import java.util.Arrays;
import java.util.List;

public class OrderTipsLayout extends LinearLayout {


    public OrderTipsLayout(@NonNull Context context) {
        this(context, null);
    }

    public OrderTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public int refreshTips(Order order) {
        // Clearing first means repeated calls replace the tags instead of adding to them, and a
        // null order leaves the row empty.
        removeAllViews();
        if (order == null) return 0;

        List<String> orderTips = order.getOrderTips();
        String nannyIds = order.getNannyOrderExpectedDriver();
        boolean isNannyOrder = false;
        if (!TextUtils.isEmpty(nannyIds)) {
            // Matching is exact text against the driver number: "12,34" matches driver 34, but an
            // entry with a leading space does not.
            String[] split = nannyIds.split(",");
            isNannyOrder = Arrays.asList(split).contains("" + BookCenterManager.getInstance().getDriverNo());
        }
        if (orderTips != null) {
            for (String s : orderTips) {
                // For a nanny order, tips ending in 保姆 are dropped, and the specify tag is added
                // after the other tags instead.
                if (isNannyOrder && s.endsWith("保姆")) {
                    continue;
                }
                // Inflating with attachToRoot false returns the TextView itself, so it can be
                // filled in before being added explicitly.
                TextView item = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.driver_reservation_order_tips_normal, this, false);
                item.setText(s);
                addView(item);
            }
        }
        if (!TextUtils.isEmpty(order.getContent())) {
            View rewards = LayoutInflater.from(getContext())
                    .inflate(R.layout.driver_reservation_order_tips_rewards, this, false);
            addView(rewards);
        }

        if (isNannyOrder) {
           TextView item =  (TextView)LayoutInflater.from(getContext())
                    .inflate(R.layout.driver_reservation_order_tips_specify, this, false);
           addView(item);
        }


        return getChildCount();
    }

}
