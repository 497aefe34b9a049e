/*
 * Single-method callback, so it can be implemented with a lambda.
 */
package belvivo.sdk.recycler.adapter;

import android.view.View;

/**
 * 列表项点击；position 为数据中的位置（不含头部）
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
