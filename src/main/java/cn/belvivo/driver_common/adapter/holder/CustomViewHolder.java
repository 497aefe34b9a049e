package cn.belvivo.driver_common.adapter.holder;

import android.content.Context;
import android.view.View;

/**
 * The holder of CommonAdapter / MultiItemTypeAdapter rows.
 */
public class CustomViewHolder extends ViewHolder {

    public CustomViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
