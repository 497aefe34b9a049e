/*
 * Recycler row holder that finds child views by id once and keeps them in a per-holder cache. Each
 * setter goes through getView, so repeated binds of a recycled row skip findViewById. Each setter
 * returns this, so calls chain, e.g. holder.setText(a, s).setVisible(b, true).
 */
package cn.belvivo.driver_common.adapter.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recycler view holder that caches the child views it has looked up, with setters for the common
 * cases.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Context passed in by the adapter; it is kept for subclasses and getContext, and is not taken
     * from itemView.
     */
    protected final Context context;
    /**
     * Cache from view id to child view, scoped to this holder's itemView; it stays valid because a
     * holder's itemView never changes.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * A cache miss calls findViewById and stores the result; a null result gives a null return,
     * and the same id is looked up again next time. The cast goes to whatever type the caller
     * expects, so a wrong type fails with ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Needs id to be a TextView (or subclass) in this row; any other view fails the cast.
     */
    public ViewHolder setText(int id, CharSequence text) {
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(color);
        return this;
    }

    /**
     * False uses GONE rather than INVISIBLE, so the hidden view gives up its space in the layout.
     */
    public ViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setBackgroundRes(int id, int resId) {
        getView(id).setBackgroundResource(resId);
        return this;
    }

    /**
     * Alias of setBackgroundRes, kept so both names bind the same way.
     */
    public ViewHolder setBackgroundResource(int id, int resId) {
        return setBackgroundRes(id, resId);
    }

    public ViewHolder setBackgroundColor(int id, int color) {
        getView(id).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }
}
