package cn.belvivo.smart_home.module.msgcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.MsgCenterList;
import cn.belvivo.smart_home.R;

import java.util.List;

class MessageAdapter extends CommonRecyclerAdapter<MsgCenterList> {
  final  MessageCenterActivity activity;

  MessageAdapter(MessageCenterActivity activity, Context context, int layoutId, List datas) {
    super(context, layoutId, datas);
    this.activity = activity;
  }

  @Override
  protected void convert(ViewHolder holder, MsgCenterList msg, int position) {
    int msgType = msg.getMsgType();
    msg.getId();
    String msgId = msg.getTextId();
    int readState = msg.getReadState();
    long imCount = msg.getImCount();
    String content = msg.getContent();

    holder.setText(R.id.tv_msg_title, msg.getTypeTitle());
    holder.setVisible(R.id.tv_msg_fu_title, msgType != 51);
    if (!TextUtils.isEmpty(content)) {
      holder.setText(R.id.tv_msg_fu_title, content);
    } else {
      holder.setText(R.id.tv_msg_fu_title, "没有新的通知");
    }
    if (51 == msgType) {
      TextView redDotV = (TextView) holder.getView(R.id.tv_im_red_dot);
      redDotV.setVisibility(imCount <= 0 ? View.GONE : View.VISIBLE);
      redDotV.setBackgroundResource(imCount < 10 ? R.drawable.k03_news : R.drawable.k03_news_99);
      redDotV.setText(imCount > 99 ? "99+" : imCount + "");
    } else {
      holder.setVisible(R.id.view_msg_dot, readState == 0 ? true : false);
    }
    holder.setOnClickListener(
        R.id.rl_msg_item, new ItemClickListener(this,msg,msgType,msgId,readState,holder));
    ImageView typeImageView = (ImageView) holder.getView(R.id.img_msg_type);
    int imgRid = -1;
    switch (msgType) {
      case 1:
        imgRid = R.drawable.k01_icon_policy;
        break;
      case 2:
        imgRid = R.drawable.k01_icon_cultivate;
        break;
      case 3:
        imgRid = R.drawable.k01_icon_pneumatic_control;
        break;
      case 4:
        imgRid = R.drawable.k01_icon_examine;
        break;
      case 51:
        imgRid = R.drawable.k01_icon_dialogue;
        break;
      case 52:
        imgRid = R.drawable.k01_icon_activity;
        break;
      case 53:
        imgRid = R.drawable.k01_icon_checking_in;
        break;
      case 54:
        imgRid = R.drawable.k01_icon_indent;
        break;
      case 55:
        imgRid = R.drawable.k01_icon_else;
        break;
      case 56:
        imgRid = R.drawable.k01_icon_pay;
        break;
      case 57:
        imgRid = R.drawable.k01_icon_everyday;
        break;
      default:
        break;
    }
    typeImageView.setImageResource(imgRid);
  }
}
