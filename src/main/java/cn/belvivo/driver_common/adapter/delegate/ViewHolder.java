/*
 * Holder passed to delegate.ItemDelegate rows; it adds nothing to the cached-view holder it
 * extends.
 */
package cn.belvivo.driver_common.adapter.delegate;

import android.content.Context;
import android.view.View;

/**
 * The holder handed to delegate.ItemDelegate rows.
 */
public class ViewHolder extends cn.belvivo.driver_common.adapter.holder.ViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
