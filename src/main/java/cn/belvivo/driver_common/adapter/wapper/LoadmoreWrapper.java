/*
 * Load-more list built on ForwardingAdapter: the given view becomes the only footer, and each time
 * that footer row is bound, the listener is asked for more items.
 */
package cn.belvivo.driver_common.adapter.wapper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.wrapper.ForwardingAdapter;

/**
 * Adds a load-more row after the wrapped adapter's items; showing it asks the listener for more.
 */
public class LoadmoreWrapper extends ForwardingAdapter {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * May stay null; binding the footer then does nothing.
     */
    private OnLoadMoreListener listener;

    public LoadmoreWrapper(RecyclerView.Adapter inner) {
        super(inner);
        // The Runnable reads the field when it runs, so a listener set after construction is still
        // used.
        setLoadMore(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadMore();
                }
            }
        });
    }

    /**
     * Replaces any footer set earlier, so there is at most one load-more row; a null view just
     * clears the footer.
     */
    public LoadmoreWrapper setLoadMoreView(View view) {
        setFooterRow(view);
        return this;
    }

    public LoadmoreWrapper setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
        return this;
    }
}
