/*
 * Binds the indicator row for MyOrderDetailStub items in the order list; the only change it makes
 * is the row's top margin, which depends on the row's position.
 */
package cn.belvivo.smart_home.module.myorder.list;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.driver_common.adapter.delegate.ItemDelegate;
import cn.belvivo.driver_common.adapter.delegate.ViewHolder;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.myorder.detail.MyOrderDetailStub;

public class UndoneIndicatorItem implements ItemDelegate {

    @Override
    public void convert(ViewHolder viewHolder, Object o, int i) {
        if (!(o instanceof MyOrderDetailStub)) {
            return;
        }

        TextView finish = (TextView) viewHolder.getView(R.id.tv_order_finish);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) finish.getLayoutParams();
        // Position 0 gets no top gap and any later position gets 40dp. The view's existing params
        // object is changed in place.
        lp.topMargin = i == 0 ? SizeUtil.dpToPx(0.0F) : SizeUtil.dpToPx(40.0F);
    }

    @Override
    public boolean isForViewType(Object o, int i) {
        return o instanceof MyOrderDetailStub;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.my_order_item_undone_indicator;
    }

}
