/*
 * Looks up the cancel-order layout inside the given parent once, at construction.
 * CancelTravelPresenter then uses that view to set its click listener and its visibility.
 */
package cn.belvivo.smart_common.order.cancel;

import android.view.View;
import android.view.ViewGroup;

import cn.belvivo.smart_common.R;

/**
 * 取消订单视图持有者
 * 负责获取和管理取消订单按钮的视图
 */
public class CancelOrderViewHolder {
    private ViewGroup parent;
    private View cancelView;

    public CancelOrderViewHolder(ViewGroup parent) {
        this.parent = parent;
        cancelView = parent.findViewById(R.id.cancel_order_layout);
    }

    public View getCancelView() {
        return cancelView;
    }
}
