/*
 * A single-layout version of BaseRecyclerAdapter. Every row is inflated from layoutId into a plain
 * holder and filled by the subclass's convert, so onCreateViewHolder ignores the view type and no
 * delegate builds or binds a row.
 */
package cn.belvivo.driver_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.belvivo.driver_common.adapter.holder.ViewHolder;

/**
 * One layout per item; subclasses fill each item in convert.
 */
public abstract class CommonRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private final int layoutId;

    public CommonRecyclerAdapter(Context context, int layoutId, List<T> items) {
        super(context, items);
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(context, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binds the item at the adapter position, so realPosition equals position. Click handlers
        // still come from the base class's attach hook.
        convert(holder, items.get(position), position);
    }

    protected abstract void convert(ViewHolder holder, T item, int realPosition);
}
