package com.belvivo.im.imui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.belvivo.im.R;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.view.SwipeView;

import java.util.ArrayList;

/**
 * Rows of the quick-reply list: the text, and behind a left swipe the delete button. Only replies
 * the user added himself (those with a replyId that are neither system nor local defaults) can be
 * swiped open.
 */
public class QuickAdapter extends BaseAdapter<QuickReply> {

    public QuickAdapter(ConversationActivity activity, ArrayList<QuickReply> datas, int layoutId) {
        super(activity, datas, layoutId);
    }

    @Override
    public void bindView(MyHolder holder, QuickReply reply, int position) {
        holder.setTvText(R.id.tv_item_quick_content, reply.getContent());
        SwipeView swipeView = holder.creatView(R.id.swipeView);
        boolean own = !TextUtils.isEmpty(reply.getReplyId()) && reply.getReplyType() != 1 && reply.getReplyType() != -1;
        holder.setVisibility(R.id.tv_item_quick_delete, own ? View.VISIBLE : View.GONE);
        if (swipeView != null) {
            swipeView.scrollTo(0, 0);
        }
    }

    /**
     * Closes a row left swiped open.
     */
    public void close() {
        SwipeView.closeOpened();
    }

    /**
     * True when a row was open (it is closed now), so the tap that closed it does not count.
     */
    public boolean haseClose() {
        return SwipeView.closeOpened();
    }
}
