/*
 * Serves a RecyclerView from a list and from delegates of two unrelated ItemDelegate kinds, stored
 * together in one Object list. A row's view type is the index of the first delegate that accepts
 * its item. onCreateViewHolder uses that index to inflate the delegate's layout and to build the
 * matching holder kind, and onBindViewHolder looks the same delegate up again to fill the row.
 * Because view types are indexes, delegates must be registered before the first layout. Click
 * handlers are attached each time a row attaches to the window.
 */
package cn.belvivo.driver_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.belvivo.driver_common.adapter.holder.ViewHolder;

/**
 * List adapter over the caller's list (kept, not copied). Rows are made by the delegates added with
 * addItemDelegate / addDelegate (the first delegate that takes an item shows it); subclasses may
 * instead make and bind the rows themselves. Item clicks go to the OnItemClickListener.
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context context;
    protected List<T> items;
    /**
     * Registration order is the priority order, and each index is the view type of its delegate.
     */
    private final List<Object> delegates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.context = context;
        // A null list is replaced by an empty one; any other list is shared with the caller, so
        // the caller's edits show after a notify call.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    /**
     * Adding the same delegate twice gives it two indexes, and the first one always wins.
     */
    public BaseRecyclerAdapter<T> addItemDelegate(cn.belvivo.driver_common.adapter.delegate.ItemDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public BaseRecyclerAdapter<T> addDelegate(cn.belvivo.driver_common.adapter.base.ItemDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Each delegate is checked against its own kind, in registration order.
        Object item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            Object d = delegates.get(i);
            if (d instanceof cn.belvivo.driver_common.adapter.delegate.ItemDelegate
                    && ((cn.belvivo.driver_common.adapter.delegate.ItemDelegate) d).isForViewType(item, position)) {
                return i;
            }
            if (d instanceof cn.belvivo.driver_common.adapter.base.ItemDelegate
                    && ((cn.belvivo.driver_common.adapter.base.ItemDelegate) d).isForViewType(item, position)) {
                return i;
            }
        }
        // The base class returns 0 here, so an item that no delegate accepts falls to delegate 0;
        // with no delegates, onCreateViewHolder then throws.
        return super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rejects a view type with no delegate registered at that index.
        if (viewType < 0 || viewType >= delegates.size()) {
            throw new IllegalStateException("No item delegate for view type " + viewType);
        }
        Object d = delegates.get(viewType);
        // The holder kind is made to match the delegate kind, so the casts in onBindViewHolder
        // hold.
        if (d instanceof cn.belvivo.driver_common.adapter.delegate.ItemDelegate) {
            View view = LayoutInflater.from(context).inflate(
                    ((cn.belvivo.driver_common.adapter.delegate.ItemDelegate) d).getLayoutRes(), parent, false);
            return new cn.belvivo.driver_common.adapter.delegate.ViewHolder(context, view);
        }
        View view = LayoutInflater.from(context).inflate(
                ((cn.belvivo.driver_common.adapter.base.ItemDelegate) d).getItemViewLayoutId(), parent, false);
        return new cn.belvivo.driver_common.adapter.base.ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The delegate is found again by the holder's view type, which is the index stored when
        // the holder was created.
        Object d = delegates.get(holder.getItemViewType());
        Object item = items.get(position);
        if (d instanceof cn.belvivo.driver_common.adapter.delegate.ItemDelegate) {
            ((cn.belvivo.driver_common.adapter.delegate.ItemDelegate) d).convert(
                    (cn.belvivo.driver_common.adapter.delegate.ViewHolder) holder, item, position);
        } else {
            ((cn.belvivo.driver_common.adapter.base.ItemDelegate) d).convert(
                    (cn.belvivo.driver_common.adapter.base.ViewHolder) holder, item, position);
        }
    }

    @Override
    public void onViewAttachedToWindow(final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // With no listener set, rows attach without handlers and keep any set by an earlier
        // attach; setting a listener later takes effect from each row's next attach.
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a moved row reports where it is now, and
                // a row being removed (NO_POSITION) is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // A long click is consumed only when the listener returns true.
                return pos != RecyclerView.NO_POSITION && onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getItems() {
        return items;
    }
}
