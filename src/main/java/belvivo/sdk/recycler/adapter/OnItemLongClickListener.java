/*
 * Long-press callback; BaseRecyclerAdapter passes the data index without the header slot.
 */
package belvivo.sdk.recycler.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
