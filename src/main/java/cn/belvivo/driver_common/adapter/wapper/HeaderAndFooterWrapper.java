package cn.belvivo.driver_common.adapter.wapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.wrapper.ForwardingAdapter;

/**
 * Puts header views before, and footer views after, the wrapped adapter's items.
 */
public class HeaderAndFooterWrapper<T> extends ForwardingAdapter {

    public HeaderAndFooterWrapper(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addHeaderView(View view) {
        addHeaderRow(view);
    }

    public void addFootView(View view) {
        addFooterRow(view);
    }
}
