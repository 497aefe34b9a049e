/*
 * Serves a RecyclerView from datas through ItemViewDelegate objects. A row's view type is the
 * index of the first delegate that accepts its item; that delegate's layout is inflated, and
 * convertRow lets it fill the row. Click handlers are attached once, when a holder is created, and
 * read onItemClickListener at click time, so a listener set later still takes effect. Subclasses
 * can override convertRow to bind rows without delegates.
 */
package cn.belvivo.driver_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.belvivo.driver_common.adapter.base.ItemViewDelegate;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;

/**
 * List adapter whose rows are made by delegates (the first one that takes an item shows it), over
 * the caller's list (kept as datas). Item clicks go to the OnItemClickListener.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<CustomViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected final Context mContext;
    protected List<T> datas;
    /**
     * Order is priority: a delegate's index is its view type.
     */
    private final List<ItemViewDelegate> delegates = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public MultiItemTypeAdapter(Context context, List<T> datas) {
        this.mContext = context;
        // A null list becomes an empty one; otherwise the caller's list is shared, not copied.
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // If delegates A and B both accept an item, the type is 0 (A).
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(datas.get(position), position)) {
                return i;
            }
        }
        // The base class returns 0, so an unaccepted item is shown by delegate 0.
        return super.getItemViewType(position);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type indexes the delegate list directly, so at least one delegate must be
        // registered before rows are created.
        View view = LayoutInflater.from(mContext).inflate(delegates.get(viewType).getLayoutId(), parent, false);
        CustomViewHolder holder = new CustomViewHolder(mContext, view);
        setListener(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        convertRow(holder, datas.get(position), position);
    }

    /**
     * Binds one row through its delegate; CommonAdapter binds it itself.
     */
    protected void convertRow(CustomViewHolder holder, T item, int position) {
        // Each bind wraps itemView in a new base ViewHolder, so nothing a delegate keeps on that
        // wrapper lasts past this call.
        delegates.get(holder.getItemViewType()).convert(
                new cn.belvivo.driver_common.adapter.base.ViewHolder(mContext, holder.itemView), item, position);
    }

    protected void setListener(final CustomViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens; a row being removed reports
                // NO_POSITION and is ignored.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder, pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                // The long click is consumed only when the listener returns true.
                return onItemClickListener != null && pos != RecyclerView.NO_POSITION
                        && onItemClickListener.onItemLongClick(v, holder, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<T> getDatas() {
        return datas;
    }
}
