/*
 * Shows business-type tags in a horizontal list, binding each
 * SmartServiceSelectBusinessTypeResponse's type name into one TextView. It reuses BaseAdapter's
 * click wiring but always inflates its own fixed layout, so the layout id passed to the
 * constructor is ignored.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.response.SmartServiceSelectBusinessTypeResponse;

import java.util.ArrayList;

public class HorizontalServiceLineTagAdapter extends BaseAdapter<SmartServiceSelectBusinessTypeResponse> {
    public static final String TAG = "HorizontalServiceLineTagAdapter";

    public HorizontalServiceLineTagAdapter(Context context, ArrayList<SmartServiceSelectBusinessTypeResponse> datas, int mLayoutId) {
        super(context, datas, mLayoutId);
    }

    @Override
    public void bindView(MyHolder holder, SmartServiceSelectBusinessTypeResponse item, int position) {
        // The id is looked up through the holder cache, so only the first bind of a holder
        // searches the layout.
        TextView textView = holder.creatView(R.id.horizontal_service_tag_tv);
        textView.setText(item.getTypeName());
    }

    /**
     * Repeats BaseAdapter's creation steps with a hard-coded layout, so registered child and row
     * listeners still get attached.
     */
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemview = LayoutInflater.from(mContext).inflate(R.layout.sdk_im_rv_item_service_horizontal_select_biz_line_default, parent, false);
        //自定义ViewHolder
        MyHolder vh = new MyHolder(itemview, mContext);
        //点击事件，先集合事件，无法区分多布局
        onclicChild(itemview, vh);
        itemOnclic(itemview, vh);

        return vh;
    }


}
