/*
 * A base adapter that serves a RecyclerView straight from a Cursor. The count, ids, view types and
 * binding each first move the cursor to the requested position, then hand the positioned cursor to
 * subclasses. A null or closed cursor reads as an empty list, and stable ids come from the _id
 * column.
 */
package belvivo.sdk.ui.photopicker.base;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 以 Cursor 为数据的 RecyclerView 适配器：绑定前把 cursor 移到该行
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor cursor;

    protected RecyclerViewCursorAdapter(Cursor cursor) {
        // Stable ids let RecyclerView keep holders across notifyDataSetChanged. getItemId must
        // therefore return the same id for the same row.
        setHasStableIds(true);
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    protected abstract void bindViewHolder(VH holder, Cursor cursor);

    protected abstract int getItemViewType(int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses may assume the cursor sits on the row for position. A failed move skips
        // binding and leaves the holder's old content.
        if (!isValid(cursor) || !cursor.moveToPosition(position)) {
            return;
        }
        bindViewHolder(holder, cursor);
    }

    @Override
    public int getItemViewType(int position) {
        if (!isValid(cursor) || !cursor.moveToPosition(position)) {
            return 0;
        }
        return getItemViewType(position, cursor);
    }

    @Override
    public int getItemCount() {
        return isValid(cursor) ? cursor.getCount() : 0;
    }

    @Override
    public long getItemId(int position) {
        if (!isValid(cursor) || !cursor.moveToPosition(position)) {
            return RecyclerView.NO_ID;
        }
        int index = cursor.getColumnIndex("_id");
        // Without an _id column the position is used as the id. That id stays stable only while
        // rows keep their order.
        return index >= 0 ? cursor.getLong(index) : position;
    }

    /**
     * 换成新的数据（旧 cursor 由加载方关闭）
     */
    public void swapCursor(Cursor newCursor) {
        // Passing the same cursor again does not trigger a refresh. Passing null empties the list.
        if (newCursor == cursor) {
            return;
        }
        cursor = newCursor;
        notifyDataSetChanged();
    }

    private static boolean isValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }
}
