package cn.belvivo.driver_common.adapter.base;

import android.content.Context;
import android.view.View;

/**
 * The holder handed to base.ItemDelegate / ItemViewDelegate rows.
 */
public class ViewHolder extends cn.belvivo.driver_common.adapter.holder.ViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
