/*
 * Builds a horizontal row of tip labels from an Order each time addOrderTips is called. It first
 * checks whether the current driver number appears in the order's comma-separated expected
 * drivers. Then it adds one normal label per tip, skipping tips that end in 保姆 when the driver is
 * listed. A rewards label follows when the order has content, and a specify label comes last when
 * the driver is listed. The returned child count tells the caller whether any tip is showing.
 */
package belvivo.sdk.book_center.reservation;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.R;

import cn.belvivo.driver_common.DTO.Order;

import java.util.Arrays;
import java.util.List;

public class ReservationTipsLayout extends LinearLayout {
    public ReservationTipsLayout(@NonNull Context context) {
        this(context, null);
    }

    public ReservationTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public int addOrderTips(Order order) {
        // Clears earlier labels so that repeated calls do not stack tips from several orders.
        removeAllViews();

        boolean isSpecifyTips = false;

        List<String> tips = order.getOrderTips();
        String driver = order.getNannyOrderExpectedDriver();
        // This is an exact string match on split parts without trimming, so "12" does not match
        // driver 123, and "5, 7" yields " 7", which does not match driver 7.
        if (!TextUtils.isEmpty(driver) && Arrays.asList(driver.split(",")).contains("" + BookCenterManager.getInstance().getDriverNo())) {
            isSpecifyTips = true;
        }

        // 非赏金指定
        if (tips != null) {
            for (String s : tips) {
                if (!(isSpecifyTips && s.endsWith("保姆"))) {
                    TextView normalView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.driver_reservation_order_tips_normal, this, false);
                    normalView.setText(s);
                    addView(normalView);
                }
            }
        }

        if (!TextUtils.isEmpty(order.getContent())) {
            addView(LayoutInflater.from(getContext()).inflate(R.layout.driver_reservation_order_tips_rewards, this, false));
        }

        if (isSpecifyTips) {
            // 指定
            TextView specifyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.driver_reservation_order_tips_specify, this, false);
            addView(specifyView);
        }
        return getChildCount();
    }
}
