/*
 * A base RecyclerView adapter holding a data list, an optional header at adapter position 0 and an
 * optional footer at the last position. A data index becomes an adapter position by adding one
 * when a header exists. The mutators change mData under a shared lock and send the matching range
 * notification. getItemCount, getItemViewType and the click handlers all apply the same offset.
 * Header and footer rows get reserved types and plain holders, while data rows get TYPE_UNDEFINED
 * here, so subclasses supply their own types and holders.
 */
package belvivo.sdk.recycler.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView Base类，实现了header和footer，子类继承
 * <p>
 * 如果有header，header的position为0；如果有footer，footer的position为getItemCount() - 1
 * <p>
 * 除了{@link #getItemViewType(int)，onCreateViewHolder，onBindViewHolder}，子类不需要再关心实现了header和footer的内容
 * </p>
 */
public abstract class BaseRecyclerViewAdapter<T, Vh extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Vh> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * header type
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    /**
     * footer type
     */
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * 其实这个还不知道是什么类型
     */
    public static final int TYPE_UNDEFINED = Integer.MIN_VALUE + 2;

    /**
     * Set in onAttachedToRecyclerView. onClick and onLongClick need it to map a clicked view back
     * to a position.
     */
    protected RecyclerView mRecyclerView;
    protected LayoutInflater mLayoutInflater;
    /**
     * Holds only data items; the header and footer are never stored here.
     */
    protected List<T> mData;
    protected View mHeaderView;
    protected View mFootView;
    protected Context mContext;
    protected OnItemLongClickListener mItemLongClickListener;
    protected OnItemClickListener mItemClickListener;

    protected Fragment mFragment;

    /**
     * An object used as a synchronization lock when accessing the list
     * Synchronized in the case of multi-threaded access
     */
    private final Object lock = new Object();

    //<editor-fold desc="constructor">

    public BaseRecyclerViewAdapter(Context context) {
        // Every constructor calls init last, after mContext and any list are assigned.
        mContext = context;
        init();
    }

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        mContext = context;
        mData = datas;
        init();
    }

    public BaseRecyclerViewAdapter(Fragment fragment) {
        mFragment = fragment;
        // The context is whatever the fragment returns at construction; init builds the inflater
        // from it.
        mContext = fragment.getContext();
        init();
    }

    public BaseRecyclerViewAdapter(Fragment fragment, List<T> datas) {
        mFragment = fragment;
        mContext = fragment.getContext();
        mData = datas;
        init();
    }

    /**
     * init data and LayoutInflater
     */
    private void init() {
        // A null list becomes an empty ArrayList, so the data methods need no null checks. A list
        // that is passed in is kept as the same object, so outside edits to it reach the adapter
        // without any notification.
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    //</editor-fold>

    //<editor-fold desc="header footer">
    public void setHeaderView(View mHeadView) {
        this.mHeaderView = mHeadView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setFooterView(View mFooterView) {
        this.mFootView = mFooterView;
    }

    public boolean hasFooterView() {
        return mFootView != null;
    }

    public boolean hasHeaderView() {
        return mHeaderView != null;
    }

    public boolean isHeaderView(int position) {
        // With a header, position 0 is always the header and never a data row.
        return mHeaderView != null && position == 0;
    }

    public boolean isFooterView(int position) {
        // Example: 3 items plus header and footer give a count of 5, so the footer is at position
        // 4.
        return mFootView != null && position == getItemCount() - 1;
    }
    //</editor-fold>

    public List<T> getData() {
        return mData;
    }

    //<editor-fold desc="data">

    /**
     * 参考系统的Adapter，只是如果有header的话，position要加1
     *
     * @param location The index at which to insert the specified object.
     * @param object   The object to add.
     */
    public void add(int location, T object) {
        synchronized (lock) {
            mData.add(location, object);
            // Example: with a header, inserting at data index 2 notifies adapter position 3.
            notifyItemInserted(location + (hasHeaderView() ? 1 : 0));
        }
    }

    /**
     * 参考系统的Adapter，只是如果有header的话，position要加1
     *
     * @param object The object to add.
     * @return if add succeeded
     */
    public boolean add(T object) {
        boolean added = false;
        synchronized (lock) {
            // Taken before the add, so it is the index the appended item will occupy.
            int lastIndex = mData.size();
            if (mData.add(object)) {
                added = true;
                notifyItemInserted(lastIndex + (hasHeaderView() ? 1 : 0));
            }
        }
        return added;
    }

    /**
     * 参考系统的Adapter，只是如果有header的话，position要加1
     *
     * @param location   the index at which to insert the first object from the
     *                   {@code collection}.
     * @param collection the objects to add.
     * @return if add success
     */
    public boolean addAll(int location, Collection<? extends T> collection) {
        boolean added = false;
        synchronized (lock) {
            if (mData.addAll(location, collection)) {
                added = true;
                // The notified count is the collection size. The range starts at the data index,
                // shifted by the header.
                notifyItemRangeInserted(location + (hasHeaderView() ? 1 : 0), collection.size());
            }
        }
        return added;
    }

    /**
     * 参考系统的Adapter，只是如果有header的话，position要加1
     *
     * @param collection the objects to add.
     * @return if add success
     */
    public boolean addAll(Collection<? extends T> collection) {
        boolean added = false;
        if (collection != null) {
            synchronized (lock) {
                int lastIndex = mData.size();
                if (mData.addAll(collection)) {
                    added = true;
                    // An empty list before the add gets a full refresh. Otherwise the range starts
                    // after the old last item. Example: 4 items, a header, and 3 new items notify
                    // positions 5 to 7.
                    if (lastIndex == 0) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeInserted(lastIndex + (hasHeaderView() ? 1 : 0), collection.size());
                    }
                }
            }
        }
        return added;
    }

    /**
     * 如果有header的话，position要加1
     *
     * @param from
     * @param to
     */
    public void move(int from, int to) {
        synchronized (lock) {
            T object = mData.get(from);
            // Removal is by index, so the element taken out is always the one at from, even with
            // duplicates.
            mData.remove(from);
            mData.add(to, object);
            // Both ends get the same header offset; the second expression is the same test written
            // the other way round.
            notifyItemMoved(from + (hasHeaderView() ? 1 : 0), to + (!hasHeaderView() ? 0 : 1));
        }
    }

    /**
     * 如果有header的话，position要加1
     *
     * @param position the position of the item to remove.
     */
    public void remove(int position) {
        synchronized (lock) {
            mData.remove(position);
            // An index outside the list throws from mData.remove before any notification is sent.
            notifyItemRemoved(position + (hasHeaderView() ? 1 : 0));
        }
    }

    /**
     * 如果有header的话，position要加1
     *
     * @param object the object to remove.
     */
    public void remove(T object) {
        synchronized (lock) {
            // indexOf finds the first equal element, so only one duplicate is removed. An absent
            // object changes nothing and sends no notification.
            int lastIndex = mData.indexOf(object);
            if (lastIndex >= 0) {
                mData.remove(lastIndex);
                notifyItemRemoved(lastIndex + (hasHeaderView() ? 1 : 0));
            }
        }
    }

    /**
     * clear
     */
    public void clear() {
        synchronized (lock) {
            mData.clear();
            // A full refresh, because every data row goes at once while the header and footer
            // remain.
            notifyDataSetChanged();
        }
    }
    //</editor-fold>

    //<editor-fold desc="define type and create ViewHolder and Bind Data">

    /**
     * 子类继承的时候需要注意，header和footer占据了TYPE_HEADER和TYPE_FOOTER
     * <p>{@see #getItemViewType(int)}</p>
     */
    @Override
    public int getItemViewType(int position) {
        // The header check comes first. With an empty list and both views set, the count is 2:
        // position 0 is the header and position 1 is the footer. Every data row gets
        // TYPE_UNDEFINED, so a subclass that has its own types overrides this and defers to it for
        // the reserved positions.
        if (position == 0 && mHeaderView != null) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && mFootView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_UNDEFINED;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the two reserved ones returns null here. A subclass creates its own
        // data holders and can call this method for the header and footer.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(mHeaderView);
                break;
            case TYPE_FOOTER:
                holder = new FooterViewHolder(mFootView);
                break;
            default:
                holder = null;
                break;
        }
        return (Vh) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Vh viewHolder, int position) {
        // Only data rows are wired. A BaseViewHolder gets the item click listener stored on it and
        // no long-click wiring. Any other holder sends both clicks and long clicks on itemView to
        // this adapter.
        if (getItemViewType(position) != TYPE_HEADER && getItemViewType(position) != TYPE_FOOTER) {
            if (viewHolder instanceof BaseViewHolder) {
                ((BaseViewHolder) viewHolder).setOnItemClickListener(mItemClickListener);
            } else {
                viewHolder.itemView.setOnClickListener(this);
                viewHolder.itemView.setOnLongClickListener(this);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with a header and a footer give a count of 7.
        return mData.size() + (hasHeaderView() ? 1 : 0) + (hasFooterView() ? 1 : 0);
    }
    //</editor-fold>

    //<editor-fold desc="get data by position or viewholder">

    /**
     * 和ViewHolder的getAdapterPosition()不是同一个，这里是把和header和footer去掉
     *
     * @param position
     * @return
     */
    public T getItemInfo(int position) {
        // Takes a data index, not an adapter position. Only an index at or beyond the size gives
        // null.
        return mData.size() > position ? mData.get(position) : null;
    }

    /**
     * 和getItemInfo(int)不是同一个，转换了position，去除了header和footer省略的position
     *
     * @param holder ViewHolder
     * @return
     */
    public T getItemInfo(RecyclerView.ViewHolder holder) {
        // Converts the holder's position through getRealPosition before indexing mData.
        return mData.get(getRealPosition(holder));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Must run before any click arrives, since onClick and onLongClick read mRecyclerView.
        mRecyclerView = recyclerView;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Uses the layout position, which is the position as of the last layout pass. Example:
        // with a header, layout position 3 is data index 2.
        int position = holder.getLayoutPosition();
        return hasHeaderView() ? position - 1 : position;
    }
    //</editor-fold>

    //<editor-fold desc="listener">

    /**
     * Itemclick callback
     *
     * @param mItemClickListener OnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * ItemLongClick callback
     *
     * @param mItemLongClickListener OnItemLongClickListener
     */
    public void setOnItemLongClickListener(final OnItemLongClickListener mItemLongClickListener) {
        this.mItemLongClickListener = mItemLongClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mItemClickListener != null) {
            // findContainingItemView climbs from the clicked child to the row view. Subtracting
            // the header turns the row's position into a data index.
            View itemView = mRecyclerView.findContainingItemView(view);
            int position = mRecyclerView.getChildLayoutPosition(itemView) - (hasHeaderView() ? 1 : 0);
            mItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (mItemLongClickListener != null) {
            View itemView = mRecyclerView.findContainingItemView(view);
            int position = mRecyclerView.getChildLayoutPosition(itemView) - (hasHeaderView() ? 1 : 0);
            mItemLongClickListener.onItemLongClick(view, position);
        }
        // Returns true even when no listener is set, so the long press is always consumed.
        return true;
    }
    //</editor-fold>

    //<editor-fold desc="HeaderViewHolder & FooterViewHolder">
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the single mHeaderView instance passed in by onCreateViewHolder.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Wraps the single mFootView instance passed in by onCreateViewHolder.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
    //</editor-fold>
}
