/*
 * Renders an IM popup as a vertical stack: title, sender name, content, a quick-reply entry and a
 * hidden reply list. onBind rebuilds everything from the message's ImBean. Tapping the entry
 * toggles the list through setExpanded, which also pauses or resumes the dismiss timer via
 * RemoveHandlerCallBackEvent. Tapping a reply row posts a QuickRelyEvent, and while the list is
 * open the card refuses roll updates.
 */
package branonix.sdk.msgui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import branonix.sdk.msgui.bean.MsgData;
import branonix.sdk.msgui.event.QuickRelyEvent;
import branonix.sdk.msgui.event.RemoveHandlerCallBackEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * IM 消息卡片: 标题、发送人、内容; 有快捷回复时显示入口, 展开后可点选一条回复
 */
public class ImUiView extends BaseUiView {

    private final TextView titleTv;
    private final TextView nameTv;
    private final TextView contentTv;
    private final TextView quickReplyEntry;
    private final LinearLayout replyList;
    /**
     * True while the reply list is visible; read by isRollRefreshLocked and changed only through
     * setExpanded.
     */
    private boolean expanded;

    public ImUiView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleTv = text(context, 12, Color.parseColor("#9E9E9E"));
        nameTv = text(context, 15, Color.parseColor("#212121"));
        contentTv = text(context, 14, Color.parseColor("#424242"));
        quickReplyEntry = text(context, 14, Color.parseColor("#169416"));
        replyList = new LinearLayout(context);
        replyList.setOrientation(LinearLayout.VERTICAL);
        replyList.setVisibility(GONE);
        root.addView(titleTv);
        root.addView(nameTv);
        root.addView(contentTv);
        root.addView(quickReplyEntry);
        root.addView(replyList);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The entry's click flips the current state, so each tap opens or closes the list.
        quickReplyEntry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setExpanded(!expanded);
            }
        });
    }

    @Override
    protected void onBind(final MsgData data) {
        MsgData.ImBean im = data == null ? null : data.getIm();
        // Collapses the list first so a card rolled while expanded does not keep an open list; if
        // it was open, this also posts the timer resume.
        setExpanded(false);
        // Old reply rows are dropped before the new message's rows are added, so rebinding never
        // duplicates them.
        replyList.removeAllViews();
        if (im == null) {
            titleTv.setText(null);
            nameTv.setText(null);
            contentTv.setText(null);
            quickReplyEntry.setVisibility(GONE);
            return;
        }
        titleTv.setText(im.getTitle());
        titleTv.setVisibility(TextUtils.isEmpty(im.getTitle()) ? GONE : VISIBLE);
        nameTv.setText(im.getName());
        contentTv.setText(im.getContent());
        List<MsgData.ImBean.QuickReplyBean> replies = im.getQuickReply();
        if (replies == null || replies.isEmpty()) {
            quickReplyEntry.setVisibility(GONE);
            return;
        }
        quickReplyEntry.setVisibility(VISIBLE);
        quickReplyEntry.setText(TextUtils.isEmpty(im.getOutsidePrompt()) ? "快捷回复" : im.getOutsidePrompt());
        if (!TextUtils.isEmpty(im.getSpreadPrompt())) {
            replyList.addView(text(getContext(), 12, Color.parseColor("#9E9E9E"), im.getSpreadPrompt()));
        }
        // One row per reply, in list order, each with 6dp of vertical padding.
        for (final MsgData.ImBean.QuickReplyBean reply : replies) {
            TextView tv = text(getContext(), 14, Color.parseColor("#212121"), reply.getContent());
            tv.setPadding(0, dp(6), 0, dp(6));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getMsgData() is read at tap time, so the event carries whatever message the
                    // card holds then.
                    EventBus.getDefault().post(new QuickRelyEvent(getMsgData(), reply));
                }
            });
            replyList.addView(tv);
        }
    }

    /** 快捷回复展开时不再滚动更新 */
    @Override
    public boolean isRollRefreshLocked() {
        return expanded;
    }

    private void setExpanded(boolean expand) {
        // Repeated calls with the same state return early, so no duplicate pause or resume event
        // is posted.
        if (expanded == expand) {
            return;
        }
        expanded = expand;
        replyList.setVisibility(expand ? VISIBLE : GONE);
        // 展开时暂停计时, 收起后重新计时
        EventBus.getDefault().post(new RemoveHandlerCallBackEvent(!expand));
    }

    private static TextView text(Context c, int sp, int color) {
        return text(c, sp, color, null);
    }

    /**
     * Text sizes are in sp so they follow the user's font scale; the three-argument form just
     * passes null text.
     */
    private static TextView text(Context c, int sp, int color, String s) {
        TextView tv = new TextView(c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setText(s);
        return tv;
    }
}
