package cn.belvivo.driver_common.adapter.wapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.wrapper.ForwardingAdapter;

/**
 * Shows a view in place of the wrapped adapter's items while it has none.
 */
public class EmptyWrapper extends ForwardingAdapter {

    public EmptyWrapper(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void setEmptyView(View view) {
        setEmptyRow(view);
    }
}
