/*
 * RecyclerView adapter that shows a list of strings with at most one highlighted row, marked by a
 * visible line view and a highlight text colour. The highlight follows selectedPosition, which a
 * click sets before calling the listener. The adapter does not refresh itself, so the owner calls
 * notifyDataSetChanged to redraw, and owners may also write selectedPosition directly.
 */
package cn.belvivo.smart_common.views.selectview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.smart_common.R;

import java.util.List;

/**
 * 选择框列表Adapter
 */
public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ItemHolder> {

    Context context;
    List<String> items;
    boolean highlightFirst;
    OnItemClickListener clickListener = null;
    /**
     * -1 means nothing is selected; it is package-visible so SelectView can set or clear it and
     * then notify.
     */
    int selectedPosition = -1;

    public ChooseAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 未选中任何项时高亮显示第一项
     */
    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int i) {
        holder.timeText.setText(items.get(i));

        // With highlightFirst on and no selection, row 0 is drawn highlighted. In a three-row list
        // with selectedPosition -1, only row 0 is highlighted; after a click on row 2 and a
        // rebind, only row 2 is. Without highlightFirst and with no selection, no row is
        // highlighted.
        if (highlightFirst) {
            if (selectedPosition == -1) {
                if (i == 0) {
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.timeText.setTextColor(Color.parseColor("#F08418"));
                } else {
                    holder.lineView.setVisibility(View.GONE);
                    holder.timeText.setTextColor(Color.parseColor("#12131A"));
                }
            } else if (selectedPosition == i) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.timeText.setTextColor(Color.parseColor("#F08418"));
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.timeText.setTextColor(Color.parseColor("#12131A"));
            }
        } else {
            if (selectedPosition == i) {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.timeText.setTextColor(Color.parseColor("#F08418"));
            } else {
                holder.lineView.setVisibility(View.GONE);
                holder.timeText.setTextColor(Color.parseColor("#12131A"));
            }
        }

        // The listener is replaced on each bind and captures the bind position i, so a click
        // reports the position the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = i;
                if (clickListener != null) {
                    clickListener.onItemClick(i, items.get(i));
                }
            }
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public void setOnClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    interface OnItemClickListener {
        void onItemClick(int position, String data);
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        /**
         * timeText carries the label; lineView is the underline shown only on the highlighted row.
         */
        TextView timeText;
        View lineView;

        public ItemHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            lineView = view.findViewById(R.id.view_line);
        }
    }
}
