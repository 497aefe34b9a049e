/*
 * Renders one home message row and picks its rounded background, divider and bottom margin from
 * where the row sits among the message rows. The owner sets firstPosition (inclusive) and
 * lastPosition (exclusive) before binding, so the messages occupy first..last-1. A click on a
 * message with no URL opens the detail page for its type. A click on a message with a URL marks it
 * read through the repository, then routes to the URL.
 */
package cn.belvivo.smart_home.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import belvivo.sdk.basis.tool.utils.CommonUtil;
import belvivo.sdk.router.Router;

import cn.belvivo.driver_common.adapter.base.ItemViewDelegate;
import cn.belvivo.driver_common.adapter.base.ViewHolder;
import cn.belvivo.smart_common.DTO.HomeMsgDTO;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.homecard.BaseHomeRepository;

/**
 * 消息
 */
public class MessageItem implements ItemViewDelegate {

    /**
     * Both bounds are 0 until their setters are called; lastPosition points one past the last
     * message.
     */
    private int firstPosition;
    private int lastPosition;
    private final BaseHomeRepository repository;

    public MessageItem(BaseHomeRepository repository) {
        this.repository = repository;
    }

    @Override
    public void convert(ViewHolder holder, Object t, int position) {
        View mRoot = holder.getConvertView().findViewById(R.id.item_home_msg_root);

        // With first 2 and last 5, row 2 gets the top background with a divider, row 3 the normal
        // one, and row 4 the bottom background with margin and no divider.
        if (isFirst(position)) {
            // The first row never shows the bottom margin, even when it is the only message.
            holder.setVisible(R.id.item_home_msg_bottom_margin, false);
            if (isSingle()) {
                // 第一个且是最后一个
                mRoot.setBackgroundResource(R.drawable.home_message_item_bg_only_one);
                holder.setVisible(R.id.home_msg_item_divider_line, false);
            } else {
                // 第一个且不是最后一个
                mRoot.setBackgroundResource(R.drawable.home_message_item_bg_top);
                holder.setVisible(R.id.home_msg_item_divider_line, true);
            }
        } else if (isLast(position)) {
            // 最后一个且不是第一个
            mRoot.setBackgroundResource(R.drawable.home_message_item_bg_bottom);
            holder.setVisible(R.id.home_msg_item_divider_line, false);
            holder.setVisible(R.id.item_home_msg_bottom_margin, true);
        } else {
            // 中间
            mRoot.setBackgroundResource(R.drawable.home_message_item_bg_normal);
            holder.setVisible(R.id.home_msg_item_divider_line, true);
            holder.setVisible(R.id.item_home_msg_bottom_margin, false);
        }

        // Position styling applies to any item, but text and the click handler are set only for
        // DriverMessageDTO.
        if (t instanceof HomeMsgDTO.DriverMessageDTO) {
            HomeMsgDTO.DriverMessageDTO message = (HomeMsgDTO.DriverMessageDTO) t;

            holder.setText(R.id.item_home_msg_title, message.getTitle());
            holder.setText(R.id.item_home_msg_content, message.getContent());
            String timestamp = DateUtils.formatRelativeTime(message.getBeginDate());
            holder.setText(R.id.item_home_timestamp, timestamp);
            // Title color and time drawables are set on every bind, so a reused row shows no
            // leftover color or icon.
            holder.setTextColor(R.id.item_home_msg_title, ContextCompat.getColor(CommonUtil.getContext(), R.color.black_333333));
            holder.setVisible(R.id.item_home_msg_content, true);
            TextView tvTime = (TextView) holder.getView(R.id.item_home_timestamp);
            tvTime.setCompoundDrawables(null, null, null, null);

            holder.setOnClickListener(R.id.item_home_msg_root, v -> {
                // With no URL only the detail page opens and readMessage is not called; with a
                // URL, the read is reported only when a repository was given.
                if (TextUtils.isEmpty(message.getUrl())) {
                    //消息详情页
                    Router.buildPostcardFor("/driverhome/msgdetail")
                            .withInt("msgType", message.getMsgType())
                            .navigation();
                    return;
                } else {
                    if (repository != null) {
                        repository.readMessage(message.getTextId());
                    }
                    //跳转链接
                    Router.navigateTo(message.getUrl());
                }
            });
        }
    }

    @Override
    public boolean isForViewType(Object t, int position) {
        return t instanceof HomeMsgDTO.DriverMessageDTO;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_home_message;
    }

    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    private boolean isFirst(int position) {
        return position == firstPosition + 0;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    private boolean isLast(int position) {
        // Matches position lastPosition - 1 because lastPosition is exclusive.
        return position == lastPosition - 1;
    }

    // 是否只有一条消息
    private boolean isSingle() {
        // True when the range holds one row, for example first 3 and last 4.
        return lastPosition - firstPosition == 1;
    }
}
