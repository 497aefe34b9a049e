package cn.belvivo.driver_common.adapter.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts header views before the wrapped adapter's items, and an empty view in their place while the
 * wrapped adapter has no items.
 */
public class WrapperAdapter extends ForwardingAdapter {

    public WrapperAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addHeaderView(View view) {
        addHeaderRow(view);
    }

    public void setEmptyView(View view) {
        setEmptyRow(view);
    }

    public int getHeaderCount() {
        return getHeadersCount();
    }
}
