/*
 * A single-layout version of MultiItemTypeAdapter. Every row has view type 0, is inflated from
 * layoutId with click handlers attached, and is filled by the subclass's convert through the
 * convertRow hook. Delegates added to this adapter are never consulted.
 */
package cn.belvivo.driver_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;

/**
 * One layout for every row; subclasses fill each row in convert. The list is the caller's (kept as
 * datas and items).
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected final int layoutId;
    /**
     * At construction this points to the same list as datas; reassigning either field later does
     * not update the other.
     */
    protected List<T> items;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        this.layoutId = layoutId;
        this.items = this.datas;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type: the base class's delegate lookup is skipped.
        return 0;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        CustomViewHolder holder = new CustomViewHolder(mContext, view);
        // Click handlers are set once per holder, when it is created.
        setListener(holder);
        return holder;
    }

    @Override
    protected void convertRow(CustomViewHolder holder, T item, int position) {
        convert(holder, item, position);
    }

    protected abstract void convert(CustomViewHolder holder, T t, int position);
}
