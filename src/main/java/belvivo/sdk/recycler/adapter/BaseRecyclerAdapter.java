/*
 * Generic RecyclerView adapter over a list of items, with an optional single header at adapter
 * position 0 and an optional footer at the last position. Each mutator changes the backing list
 * under a private lock and then sends the matching notify call. When a header is set, each data
 * index is shifted by one so that adapter positions stay in step with the list. Header and footer
 * rows get reserved view types and are wrapped in plain holders by onCreateViewHolder, and
 * onBindViewHolder wires click handling for the other rows. Clicks are mapped back to data indexes
 * through the RecyclerView that onAttachedToRecyclerView records.
 */
package belvivo.sdk.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, Vh extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Vh> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * These three view types sit at the bottom of the int range: MIN_VALUE for the header, +1 for
     * the footer and +2 for every other row. Any view type a subclass adds must avoid these
     * values.
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_UNDEFINED = Integer.MIN_VALUE + 2;
    protected View mFootView;
    protected View mHeaderView;
    protected OnItemClickListener mItemClickListener;
    protected OnItemLongClickListener mItemLongClickListener;
    protected LayoutInflater mLayoutInflater;
    protected RecyclerView mRecyclerView;
    /**
     * Private monitor guarding each mutation of mData; reads such as getItemCount and getData do
     * not synchronize on it.
     */
    private final Object lock = new Object();
    protected Context mContext;
    protected Fragment mFragment;
    /**
     * Backing list; when a header is set, list index i is adapter position i+1.
     */
    protected List<T> mData;

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
        init();
    }

    /**
     * The context is read from the fragment once, here, and is not refreshed later.
     */
    public BaseRecyclerAdapter(Fragment fragment) {
        mFragment = fragment;
        mContext = fragment.getContext();
        init();
    }

    /**
     * The caller's list becomes the backing list itself, so changes made to it directly bypass the
     * notify calls.
     */
    public BaseRecyclerAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
        init();
    }

    public BaseRecyclerAdapter(Fragment fragment, List<T> data) {
        mFragment = fragment;
        mContext = fragment.getContext();
        mData = data;
        init();
    }

    /**
     * Runs after the fields are set, so a null data list becomes an empty ArrayList and mData is
     * not null afterwards.
     */
    private void init() {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void add(int position, T item) {
        synchronized (lock) {
            mData.add(position, item);
            // Example: with a header, add(2, x) puts x at list index 2 and notifies adapter
            // position 3.
            notifyItemInserted(position + (hasHeaderView() ? 1 : 0));
        }
    }

    public boolean add(T item) {
        synchronized (lock) {
            int size = mData.size();
            boolean added = mData.add(item);
            if (added) {
                // size is read before adding, so it is the new item's list index, plus one for a
                // header.
                notifyItemInserted(size + (hasHeaderView() ? 1 : 0));
                return true;
            } else {
                return false;
            }
        }
    }

    public boolean addAll(int position, Collection<? extends T> collection) {
        synchronized (lock) {
            boolean added;
            added = mData.addAll(position, collection);

            if (added) {
                // The inserted count is taken from collection.size().
                notifyItemRangeInserted(position + (hasHeaderView() ? 1 : 0), collection.size());
            }

            return added;
        }
    }

    public boolean addAll(Collection<? extends T> collection) {
        if (collection == null) {
            return false;
        } else {
            synchronized (lock) {
                int size = mData.size();
                boolean added = mData.addAll(collection);
                if (added) {
                    // Going from empty to non-empty triggers a full refresh instead of a range
                    // insert.
                    if (size == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(size + (hasHeaderView() ? 1 : 0), collection.size());
                    }

                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public void clear() {
        synchronized (lock) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return mData;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with both a header and a footer give 7, with the footer at position 6.
        return mData.size() + (hasHeaderView() ? 1 : 0) + (hasFooterView() ? 1 : 0);
    }

    public T getItemInfo(int position) {
        // Takes a data index, not an adapter position; an index at or beyond the size returns
        // null.
        return mData.size() > position ? mData.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        } else {
            // The footer check uses getItemCount, so it follows the current data size; every row
            // that is neither header nor footer gets TYPE_UNDEFINED.
            return position == getItemCount() - 1 && mFootView != null ? TYPE_FOOTER : TYPE_UNDEFINED;
        }
    }

    /**
     * Converts a holder's layout position to a data index by dropping the header slot.
     */
    public int getRealPosition(RecyclerView.ViewHolder viewHolder) {
        final int layoutPosition = viewHolder.getLayoutPosition();
        return mHeaderView != null ? layoutPosition - 1 : layoutPosition;
    }

    public boolean hasFooterView() {
        return mFootView != null;
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    public boolean isFooterView(int position) {
        return mFootView != null && position == getItemCount() - 1;
    }

    public boolean isHeaderView(int position) {
        return mHeaderView != null && position == 0;
    }

    public void move(int fromPosition, int toPosition) {
        synchronized (lock) {
            // toPosition is an index into the list after the removal. Example: [a,b,c] with
            // move(0,2) gives [b,c] and then [b,c,a], and notifies 0 to 2, or 1 to 3 with a
            // header.
            T item = mData.get(fromPosition);
            mData.remove(fromPosition);
            mData.add(toPosition, item);
            notifyItemMoved(fromPosition + (hasHeaderView() ? 1 : 0), toPosition + (hasHeaderView() ? 1 : 0));
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh viewHolder, int position) {
        // Only data rows get click wiring. A ClickViewHolder receives just the item click
        // listener; other holders send both click and long click back to this adapter's onClick
        // and onLongClick.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
            if (viewHolder instanceof ClickViewHolder) {
                ((ClickViewHolder) viewHolder).setOnItemClickListener(mItemClickListener);
            } else {
                viewHolder.itemView.setOnClickListener(this);
                viewHolder.itemView.setOnLongClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // The clicked view may be a child of the row, so the row is found first through
            // mRecyclerView, which onAttachedToRecyclerView sets. The header offset is then
            // removed so the listener gets a data index.
            View v = mRecyclerView.findContainingItemView(view);
            int position = mRecyclerView.getChildLayoutPosition(v);
            mItemClickListener.onItemClick(view, position - (hasHeaderView() ? 1 : 0));
        }
    }

    @Override
    @NonNull
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the single stored views; only these two view types
            // get holders here.
            return (Vh) new HeaderViewHolder(mHeaderView);
        } else if (viewType == TYPE_FOOTER) {
            return (Vh) new FooterViewHolder(mFootView);
        } else {
            return null;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mItemLongClickListener != null) {
            View itemView = mRecyclerView.findContainingItemView(view);
            int position = mRecyclerView.getChildLayoutPosition(itemView);
            mItemLongClickListener.onItemLongClick(view, position - (hasHeaderView() ? 1 : 0));
        }

        // Returns true even when no listener is set, so the long press is consumed either way.
        return true;
    }

    public void remove(int position) {
        synchronized (lock) {
            mData.remove(position);
            notifyItemRemoved(position + (hasHeaderView() ? 1 : 0));
        }
    }

    public void remove(T item) {
        synchronized (lock) {
            // indexOf matches by equals, and only the first match is removed; an absent item
            // leaves both the list and the view untouched.
            int index = mData.indexOf(item);
            if (index < 0) {
                return;
            }

            mData.remove(index);
            notifyItemRemoved(index + (hasHeaderView() ? 1 : 0));
        }
    }

    /**
     * Only stores the view; no notify call is sent here.
     */
    public void setFooterView(View footView) {
        mFootView = footView;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        mItemLongClickListener = onItemLongClickListener;
    }

    public T getItemInfo(RecyclerView.ViewHolder viewHolder) {
        // Unlike getItemInfo(int), this does no bounds check.
        return mData.get(getRealPosition(viewHolder));
    }
}
