package cn.belvivo.driver_common.adapter.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a load-more footer after the wrapped adapter's items; binding the footer while it is visible
 * asks the listener for more.
 */
public class HeaderFooterAdapter<A extends RecyclerView.Adapter> extends ForwardingAdapter {

    public interface ItemListener {
        void onLoadMore();
    }

    private ItemListener itemListener;

    public HeaderFooterAdapter(A inner) {
        super(inner);
        setFooterShown(false);
        setLoadMore(new Runnable() {
            @Override
            public void run() {
                if (itemListener != null) {
                    itemListener.onLoadMore();
                }
            }
        });
    }

    public void setLoadMoreView(View view) {
        setFooterRow(view);
    }

    public void addFooterView(View view) {
        setFooterRow(view);
    }

    public void addFooter(View view) {
        setFooterRow(view);
    }

    public void setItemListener(ItemListener listener) {
        this.itemListener = listener;
    }

    public void setFooterVisible(boolean visible) {
        setFooterShown(visible);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setFooterShown(enabled);
    }

    public boolean isFooterVisible() {
        return isFooterShown();
    }
}
