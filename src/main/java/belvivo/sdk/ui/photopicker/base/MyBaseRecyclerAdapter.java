/*
 * Base RecyclerView adapter that shows a list of items, optionally preceded by one header view at
 * adapter position 0. When a header is present, every item's adapter position shifts by one:
 * getItemCount adds one, getItemViewType returns the header type for position 0, and
 * onBindViewHolder subtracts one before reading items and reporting clicks. Subclasses supply the
 * item view and its MyBaseViewHolder, which binds the data, while grid and staggered layouts are
 * made to give the header a whole row.
 */
package belvivo.sdk.ui.photopicker.base;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * @ClassName: MyBaseRecyclerAdapter
 * @Description: 封装RecyclerView.Adapter的基类，封装了HeaderView的实现
 */
public abstract class MyBaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected Context context;
    protected List<T> items;
    public RecyclerView.LayoutParams layoutParams;

    private View headerView;
    /**
     * The header type is 1 and items use itemViewType, which is never assigned here and so stays
     * 0; onCreateViewHolder tells the two apart only by this difference.
     */
    private int headerViewType = 1;
    private int itemViewType;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only when the adapter is attached, so the GridLayoutManager
        // must be set before setAdapter; with 3 columns the header returns span 3 and every item
        // returns 1.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //如果是header，占满一行的跨度
                    return headerView != null && position == 0 ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Staggered grids have no span lookup, so the header's params are marked full-span on
        // attach, and item holders are set back to a single span explicitly.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (headerView != null && holder.getLayoutPosition() == 0) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            } else {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(false);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return headerView != null && position == 0 ? headerViewType : itemViewType;
    }

    @Override
    public int getItemCount() {
        // Null items give 0 even when a header is set; with a header and 5 items the count is 6.
        return items != null ? headerView != null ? items.size() + 1 : items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder baseViewHolder;
        // A fresh WRAP_CONTENT params object is built for each new holder and stored in the public
        // field before onPreCreateItem runs, so a subclass can adjust it in that hook before it is
        // applied to the view.
        layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onPreCreateItem();
        if (viewType == headerViewType) {
            // Every header holder wraps the same headerView instance.
            headerView.setLayoutParams(layoutParams);
            baseViewHolder = new MyHeaderViewHolder(headerView);
        } else {
            View view = createItemView(viewGroup);
            view.setLayoutParams(layoutParams);
            baseViewHolder = createViewHolder(view);
        }
        return baseViewHolder;
    }

    public void onPreCreateItem() {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() != headerViewType) {
            if (headerView != null) {
                // Converts the adapter position to an index into items: with a header, adapter
                // position 3 reads items.get(2).
                position = position - 1;
            }
            // The click listener captures this index at bind time, so clicks report the item index
            // rather than the adapter position.
            final int baseItemPosition = position;
            ((MyBaseViewHolder) holder).bindData(items.get(position), position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, baseItemPosition);
                    }
                }
            });
        }
    }

    /**
     * 创建子项的 itemView
     *
     * @param parent 父 itemView
     * @return view 子项的itemView
     */
    protected abstract View createItemView(ViewGroup parent);

    protected abstract MyBaseViewHolder createViewHolder(View itemView);

    protected class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        public MyHeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * initView is called from this constructor, before the subclass's own constructor body and
     * field initializers run.
     */
    public abstract class MyBaseViewHolder<T> extends RecyclerView.ViewHolder {

        public MyBaseViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        /**
         * 初始化界面控件
         *
         * @param view 子项的itemView
         */
        public abstract void initView(View view);

        /**
         * 绑定数据，在 child 更新 OnBindViewHolder 时调用
         *
         * @param item     数据源的 item
         * @param position item 在数据源中的位置
         */
        public abstract void bindData(T item, int position);

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
