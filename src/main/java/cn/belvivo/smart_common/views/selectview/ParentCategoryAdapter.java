/*
 * Shows a list of category strings in a RecyclerView, one row per string with a label and an
 * underline view. A single selected index decides which row shows the underline and the highlight
 * text color. An optional flag highlights the first row until a row has been clicked. Row clicks
 * store the index and report it, with its string, to an optional listener.
 */
package cn.belvivo.smart_common.views.selectview;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.belvivo.smart_common.R;

import java.util.List;

public class ParentCategoryAdapter extends RecyclerView.Adapter{

    Context context;
    private List<String> categories;
    private boolean showFirstByDefault;
    private OnCategoryClickListener listener = null;
    /**
     * A value of -1 means no row has been clicked yet, which lets showFirstByDefault pick row 0.
     */
    private int selectedPosition = -1;


    public ParentCategoryAdapter(Context context, List<String> datas){
        this.context = context;
        this.categories = datas;
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_choose_item,parent,false);
        return new CategoryViewHolder(view);
    }




    /**
     * The highlighted row is selectedPosition, or row 0 when showFirstByDefault is set and
     * selectedPosition is still -1. Every other row gets its underline hidden and the normal
     * color. For example, with the flag on and no click, row 0 is highlighted; after a click on
     * row 2, rebinding highlights only row 2. Both states are set on each bind because recycled
     * holders keep the previous row's look.
     */
    public void bindItem(final CategoryViewHolder holder,final int position){

        holder.textView.setText(categories.get(position));

        if (showFirstByDefault) {
            if (selectedPosition == -1){
                if(position == 0) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(Color.parseColor("#F08418"));
                } else {
                    holder.line.setVisibility(View.GONE);
                    holder.textView.setTextColor(Color.parseColor("#12131A"));
                }
            }
            else {
                if(selectedPosition==position) {
                    holder.line.setVisibility(View.VISIBLE);
                    holder.textView.setTextColor(Color.parseColor("#F08418"));
                } else {
                    holder.line.setVisibility(View.GONE);
                    holder.textView.setTextColor(Color.parseColor("#12131A"));
                }
            }
        } else {
            if(selectedPosition==position) {
                holder.line.setVisibility(View.VISIBLE);
                holder.textView.setTextColor(Color.parseColor("#F08418"));
            } else {
                holder.line.setVisibility(View.GONE);
                holder.textView.setTextColor(Color.parseColor("#12131A"));
            }
        }

        // The listener captures the position from bind time, so the reported index and string are
        // those of the row's last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here; rows show the new highlight when they are bound
                // again.
                selectedPosition = position;

                if (listener!=null){
                    listener.onItemClick(position,categories.get(position));
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns CategoryViewHolder.
        bindItem((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    /**
     * This is read in bindItem, so it affects rows bound after the call.
     */
    public void setShowFirstByDefault(boolean isShow){
        showFirstByDefault = isShow;
    }

    public void setOnClickListener(OnCategoryClickListener listener){
        this.listener = listener;
    }

    interface OnCategoryClickListener{
        void onItemClick(int position, String itemBean);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder{

        TextView textView;
        View line;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up by id in the inflated row layout, and bindItem uses both on
            // every bind.
            textView = itemView.findViewById(R.id.tv_time);
            line = itemView.findViewById(R.id.view_line);
        }

    }
}
