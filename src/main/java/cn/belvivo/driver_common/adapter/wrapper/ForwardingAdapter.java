/*
 * Adapter that lays out one list as headers, then either the wrapped adapter's items or a single
 * empty row, then footers, and maps each outer position to one of these parts. Subclasses fill the
 * header, footer and empty slots through the protected setters. The wrapped adapter still creates
 * and binds its own rows, at positions shifted back by the header count. Any change it reports
 * triggers a full refresh of the outer list.
 */
package cn.belvivo.driver_common.adapter.wrapper;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps another adapter: header views before its items, an empty view in their place while it has
 * no items, footer views after them (shown while the footer is visible). Binding a footer row asks
 * the load-more callback for more. Changes of the wrapped adapter are passed on as a full refresh.
 */
public class ForwardingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types are offset into separate ranges: header i gets 100000+i, the empty row 200000 and
     * footer j 300000+j; all other types come from the wrapped adapter.
     */
    private static final int TYPE_HEADER_BASE = 100000;
    private static final int TYPE_EMPTY = 200000;
    private static final int TYPE_FOOTER_BASE = 300000;

    protected final RecyclerView.Adapter inner;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    /**
     * Footers are shown by default; when false they are left out of the count entirely.
     */
    private boolean footerVisible = true;
    private Runnable loadMore;

    @SuppressWarnings("unchecked")
    public ForwardingAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        // Every inner change becomes notifyDataSetChanged, because inner positions must be shifted
        // by the header count and an insert or removal can make the empty row appear or disappear.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A null view is ignored, so counts and view types only cover real views.
     */
    protected void addHeaderRow(View view) {
        if (view != null) {
            headers.add(view);
        }
    }

    protected void addFooterRow(View view) {
        if (view != null) {
            footers.add(view);
        }
    }

    /**
     * Clears first, leaving at most the one given footer.
     */
    protected void setFooterRow(View view) {
        footers.clear();
        addFooterRow(view);
    }

    protected void setEmptyRow(View view) {
        this.emptyView = view;
    }

    protected void setFooterShown(boolean visible) {
        this.footerVisible = visible;
    }

    protected boolean isFooterShown() {
        return footerVisible;
    }

    protected void setLoadMore(Runnable loadMore) {
        this.loadMore = loadMore;
    }

    public int getHeadersCount() {
        return headers.size();
    }

    /**
     * The empty row replaces the items only when an empty view is set and the wrapped adapter has
     * no items.
     */
    private boolean showEmpty() {
        return emptyView != null && inner.getItemCount() == 0;
    }

    /**
     * Body is the single empty row or the inner items. For example, with no items and an empty
     * view it is 1; without an empty view it is 0.
     */
    private int bodyCount() {
        return showEmpty() ? 1 : inner.getItemCount();
    }

    private int footerCount() {
        return footerVisible ? footers.size() : 0;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 3 inner items and 1 visible footer give 6 rows; with 0 items and an
        // empty view set, the same gives 2+1+1 = 4.
        return headers.size() + bodyCount() + footerCount();
    }

    /**
     * Example with 2 headers, 3 items and 1 footer: positions 0 and 1 give 100000 and 100001,
     * positions 2 to 4 give the inner types at 0 to 2, and position 5 gives 300000+(3-3) = 300000.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER_BASE + position;
        }
        int p = position - headers.size();
        if (p < bodyCount()) {
            return showEmpty() ? TYPE_EMPTY : inner.getItemViewType(p);
        }
        return TYPE_FOOTER_BASE + (p - bodyCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each header, empty and footer type wraps its stored View in a FixedHolder; any type
        // outside these ranges goes to the wrapped adapter.
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
            return new FixedHolder(detach(headers.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType == TYPE_EMPTY && emptyView != null) {
            return new FixedHolder(detach(emptyView));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
            return new FixedHolder(detach(footers.get(viewType - TYPE_FOOTER_BASE)));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed rows need no binding; only a footer type runs the load-more callback, so each bind
        // of a footer row asks once.
        if (holder instanceof FixedHolder) {
            int type = holder.getItemViewType();
            if (type >= TYPE_FOOTER_BASE && loadMore != null) {
                loadMore.run();
            }
            return;
        }
        // Inner positions start at 0: with 2 headers, outer position 3 binds inner item 1.
        inner.onBindViewHolder(holder, position - headers.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Fixed holders were not made by the wrapped adapter, so only its own holders are
        // forwarded to it.
        if (!(holder instanceof FixedHolder)) {
            inner.onViewAttachedToWindow(holder);
        }
    }

    /**
     * A view can have just one parent, so it is first removed from any earlier one. If it has no
     * layout params it gets full width and wrap-content height.
     */
    static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        if (v.getLayoutParams() == null) {
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return v;
    }

    /**
     * Holder for header, empty and footer views; it only carries the view.
     */
    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
