/*
 * A ViewHolder that sends clicks to an OnItemClickListener along with its adapter position.
 * BaseRecyclerViewAdapter places the listener here through setOnItemClickListener.
 */
package belvivo.sdk.recycler.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ViewHolder基类
 * <p>实现了itemclick</p>
 * <p>
 * 若类继承的adapter也继承了BaseRecyclerViewAdapter，则不需要实现OnItemClickListener，adapter统一实现；
 * 若类继承的adapter继承了RecyclcerView.Adapter，则需要在ViewHolder里面实现OnItemClickListener
 * </p>
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected OnItemClickListener itemClickListener;

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // getAdapterPosition counts the header. BaseRecyclerViewAdapter.onClick, by contrast,
            // subtracts it.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
