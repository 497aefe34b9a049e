/*
 * Binds each IM conversation entry to a row of the chat list: title, content, send time, an
 * unread-count badge and two click listeners. Each bind creates new DeleteClickListener and
 * ItemClickListener objects that hold the row's values and this adapter. Through the adapter they
 * reach the owning activity.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.MsgDetailDTO;
import cn.belvivo.smart_home.R;

import java.util.List;

class MessageListAdapter extends CommonRecyclerAdapter<MsgDetailDTO.DriverMessageTypeListDTO> {
    /**
     * The listeners reach the activity's presenter, RequestTask and row-removal methods through
     * this field.
     */
    final MsgDetailActivity activity;

    MessageListAdapter(MsgDetailActivity activity, Context context, int layoutId, List list) {
        super(context, layoutId, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, MsgDetailDTO.DriverMessageTypeListDTO dto, int position) {
        long id = dto.getSessionId();
        int bizType = dto.getBizType();
        int msgTye = dto.getMsgTye();

        final String orderNo = dto.getOrderNo();
        final String customerNo = dto.getCustomerNo();
        final int orderStatus = dto.getOrderStatus();
        final boolean isCallForOther = dto.isCallForOther();
        int readState = dto.getReadState();
        long count = dto.getCount();

        viewHolder.setVisible(R.id.tv_im_biztype, false);
        viewHolder.setText(R.id.tv_im_customer_name, dto.getTitle());

        viewHolder.setText(R.id.tv_im_content, dto.getContent());

        View timeView = viewHolder.getView(R.id.tv_im_time);

        String sendTime = dto.getSendTime();
        // The time column gets weight 4 when sendTime is a substring of "前天昨天今天" (for example
        // "昨天") or contains no "年". It gets weight 2.5 when it contains "年". Both layouts keep a
        // 16dp right margin and right gravity.
        if ("前天昨天今天".contains(sendTime) || !sendTime.contains("年")) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 4f);
            layoutParams.setMargins(0, 0, SizeUtil.dpToPx(16, activity), 0);
            layoutParams.gravity = Gravity.RIGHT;
            timeView.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 2.5f);
            layoutParams.setMargins(0, 0, SizeUtil.dpToPx(16, activity), 0);
            layoutParams.gravity = Gravity.RIGHT;
            timeView.setLayoutParams(layoutParams);
        }
        viewHolder.setText(R.id.tv_im_time, sendTime);
        // The delete listener keeps the position from this bind, and the item listener keeps this
        // entry's order values.
        viewHolder.setOnClickListener(R.id.btn_im_delete, new DeleteClickListener(this, dto, msgTye, id, position));

        viewHolder.setOnClickListener(R.id.swipelayout, new ItemClickListener(this, orderNo, bizType, customerNo, orderStatus, isCallForOther));

        // Badge examples: count 0 hides it. Count 5 shows "5" on k03_news. Count 42 shows "42" on
        // k03_news_99. Count 150 shows "99+" on k03_news_99.
        viewHolder.setVisible(R.id.view_msg_dot, count > 0);
        viewHolder.setBackgroundResource(R.id.view_msg_dot, count < 10 ? R.drawable.k03_news : R.drawable.k03_news_99);
        viewHolder.setText(R.id.view_msg_dot, count > 99 ? "99+" : String.valueOf(count));
    }
}
