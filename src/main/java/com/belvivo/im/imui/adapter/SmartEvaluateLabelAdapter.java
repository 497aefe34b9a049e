/*
 * Shows the second-level evaluation tags of one message data object and lets the user pick one of
 * them once. setData supplies both the tag list and the message data, which holds the shared
 * evaluated flag and the selected tag id. Each click handler reads that flag, so only the first
 * tap across all tags of the message posts a SmartEvaluateClickEvent; later taps show a toast
 * instead. setData has to run before any tag is tapped, because the handler dereferences the
 * message data without a null check.
 */
package com.belvivo.im.imui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.bean.SmartSecondEvaluateBean;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.event.SmartEvaluateClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SmartEvaluateLabelAdapter extends RecyclerView.Adapter<SmartEvaluateLabelAdapter.LabelHolder> {
  private Context mContext;
  private int msgPos;
  private Message message;
  private SmartEvaluateMessageData mMessageData;
  public static final String TAG = "SecondEvaluateLabelAdapter";
  /**
   * Empty until setData is called, so nothing is shown before then. Afterwards it is the list
   * object returned by the message data, which must be non-null for getItemCount.
   */
  List<SmartSecondEvaluateBean> mDatas = new ArrayList<>();

  public SmartEvaluateLabelAdapter(Context context) {
    mContext = context;
  }

  @Override
  public int getItemCount() {
    return mDatas.size();
  }

  public void setData(SmartEvaluateMessageData messageData) {
    ImLogger.logInfoTagged(TAG, "setData() -> " + messageData);
    // A null argument is ignored, and the previous tags stay shown.
    if (messageData == null) {
      return;
    }
    this.mMessageData = messageData;
    mDatas = messageData.getSmartSecondEvaluateList();
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull LabelHolder holder, int position) {
    final SmartSecondEvaluateBean data = mDatas.get(position);
    holder.evaluateTv.setText(data.getTagName());
    ImLogger.logInfoTagged(TAG, "onBindViewHolder pos=" + position + "\t " + data + "\t isShown=" + holder.evaluateTv.isShown());

    holder.evaluateTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The flag lives on the shared message data, not on this holder, so one tap blocks every
        // tag of that message, including after rebinding.
        if (mMessageData.isClickEvaluate()) {
          //已经评价过了
          ImToast.showToast(mContext.getString(R.string.sdk_im_you_have_evaluated));
          return;
        }
        holder.evaluateTv.setSelected(true);
        // The flag is set before posting, so a second tap is refused even before any subscriber
        // reacts.
        mMessageData.setClickEvaluate(true);
        SmartEvaluateClickEvent event = new SmartEvaluateClickEvent();
        event.setType(SmartEvaluateClickEvent.TYPE_SECOND_EVALUATE);
        event.setEvaluateBean(data);
        event.setMessageData(mMessageData);
        EventBus.getDefault().post(event);
      }
    });
    // 进入页面，默认不选中；进入时，若用户有评价。则默认选中之前的标签；重新加载页面评价时也是
    if (mMessageData != null) {
      // Every bind sets the selected state explicitly because holders are recycled. The click
      // handler does not change the selected id, so this reads whatever id the message data
      // currently holds.
      if (data.getTagId() == mMessageData.getSelectedTagId()) {
        holder.evaluateTv.setSelected(true);
      } else {
        holder.evaluateTv.setSelected(false);
      }
    }
  }

  @NonNull
  @Override
  public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.sdk_im_item_smart_evaluate_label, parent, false);
    return new LabelHolder(view);
  }

  public class LabelHolder extends RecyclerView.ViewHolder {
    TextView evaluateTv;
    View root;

    public LabelHolder(View view) {
      super(view);
      this.root = view;
      evaluateTv = view.findViewById(R.id.secondEvaluateTv);
    }
  }
}
