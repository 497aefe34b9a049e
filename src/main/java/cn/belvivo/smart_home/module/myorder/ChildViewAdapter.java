/*
 * Shows a list of status strings as selectable rows, each with a text label and a line view
 * coloured to mark the chosen row. Binding reads selectedPosition to pick the colours. A row click
 * stores that row's position there and passes the position and its text to the registered
 * listener.
 */
package cn.belvivo.smart_home.module.myorder;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvivo.smart_home.R;

import java.util.List;

public class ChildViewAdapter extends RecyclerView.Adapter{

    Context context;
    List<String> items;
    int layoutId;
    /**
     * Index of the chosen row. -1 means none has been chosen yet, and in that case row 0 is drawn
     * as selected.
     */
    int selectedPosition;

    OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        updateItemView((StatusViewHolder)holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public StatusViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches item views itself. viewType
        // is ignored, so every row uses the same layout from getLayoutId().
        View itemView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        return new StatusViewHolder(itemView);
    }

    /**
     * Colours are set in both branches on every bind because holders are recycled. Without the
     * else branches, a reused row would keep the highlight from its previous position.
     */
    public void updateItemView(final StatusViewHolder holder, final int position) {
        holder.statusText.setText(items.get(position));

        // With no selection yet, the first item is highlighted
        if (selectedPosition == -1) {
            if (position == 0) {
                holder.lineView.setBackgroundColor(Color.parseColor("#F08418"));
                holder.statusText.setTextColor(Color.parseColor("#F08418"));
            } else {
                holder.lineView.setBackgroundColor(Color.parseColor("#d5d5d5"));
                holder.statusText.setTextColor(Color.parseColor("#12131A"));
            }
        } else {
            if (selectedPosition == position) {
                holder.lineView.setBackgroundColor(Color.parseColor("#F08418"));
                holder.statusText.setTextColor(Color.parseColor("#F08418"));
            } else {
                holder.lineView.setBackgroundColor(Color.parseColor("#d5d5d5"));
                holder.statusText.setTextColor(Color.parseColor("#12131A"));
            }
        }


        // The handler captures the position from this bind. Storing it in selectedPosition redraws
        // nothing by itself, so rows show the new highlight only when they are bound again. The
        // listener is optional and is skipped when null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = position;

                if (listener != null) {
                    listener.onItemClick(position, items.get(position));
                }
            }
        });
    }

    class StatusViewHolder extends RecyclerView.ViewHolder {
        TextView statusText;
        View lineView;

        public StatusViewHolder(View itemView) {
            super(itemView);

            statusText = itemView.findViewById(R.id.tv_item_status);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(int position, String status);
    }

    public int getLayoutId() {
        return layoutId;
    }

}
