package cn.belvivo.driver_common.adapter.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows a view in place of the wrapped adapter's items while it has none.
 */
public class EmptyViewAdapter<A extends RecyclerView.Adapter> extends ForwardingAdapter {

    public EmptyViewAdapter(A inner) {
        super(inner);
    }

    public void setEmptyView(View view) {
        setEmptyRow(view);
    }

    /**
     * Same as setEmptyView: the view heads the list while there are no items.
     */
    public void addHeader(View view) {
        setEmptyRow(view);
    }
}
