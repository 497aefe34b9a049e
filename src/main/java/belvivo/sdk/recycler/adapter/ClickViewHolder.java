/*
 * Row holder that passes its own clicks to one item listener and reports getAdapterPosition as is,
 * so with a header the position counts the header slot, unlike the adapter's onClick.
 */
package belvivo.sdk.recycler.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ClickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected OnItemClickListener itemClickListener;

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    protected ClickViewHolder(View itemView) {
        super(itemView);
    }
}
