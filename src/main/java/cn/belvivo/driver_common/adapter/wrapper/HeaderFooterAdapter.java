package cn.belvivo.driver_common.adapter.wrapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a load-more footer after the wrapped adapter's items (shown until setFooterVisible(false));
 * binding the footer asks the listener for more while load-more is enabled.
 */
public class HeaderFooterAdapter<A extends RecyclerView.Adapter> extends ForwardingAdapter {

    public interface ItemListener {
        void onLoadMore();
    }

    private ItemListener itemListener;
    private boolean loadMoreEnabled = true;

    public HeaderFooterAdapter(A inner) {
        super(inner);
        setLoadMore(new Runnable() {
            @Override
            public void run() {
                if (itemListener != null && loadMoreEnabled) {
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

    /**
     * Whether showing the footer asks the listener for more.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isFooterVisible() {
        return isFooterShown();
    }
}
