/*
 * Shows second-level evaluation labels as toggleable text chips and records the chosen tag ids on
 * the HumanEvaluateMessageData it is given. Selection is kept in two places: the bean's selected
 * flag, read by getSelectedData, and the message data's selectedTagIds list, which
 * onBindViewHolder uses to restore chip state. Each toggle updates both places and then asks
 * HumanEvaluateView to refresh its submit button. Once that view reports the evaluation as
 * submitted, clicks only show a toast. setMsgData must be called before binding for selections to
 * persist, and setEvaluateView before clicks for the submit state to update.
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
import com.belvivo.im.imui.bean.HumanEvaluateMessageData;
import com.belvivo.im.imui.bean.HumanSecondEvaluateBean;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.util.EmbedmentUtil;
import com.belvivo.im.imui.view.HumanEvaluateView;

import java.util.ArrayList;
import java.util.List;

public class HumanEvaluateLabelAdapter extends RecyclerView.Adapter<HumanEvaluateLabelAdapter.LabelHolder> {

    public static final String TAG = "SecondEvaluateLabelAdapter";

    private Context mContext;

    private List<HumanSecondEvaluateBean> mDatas = new ArrayList<>();

    private HumanEvaluateMessageData mMsgData;

    private HumanEvaluateView mEvaluateView;

    public HumanEvaluateLabelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Adds a tag id only if it is absent, so selectedTagIds never holds duplicates.
     */
    private void addSelectedTagId(int tagId) {
        if (mMsgData != null) {
            List<Integer> tagIds = mMsgData.getSelectedTagIds();
            boolean isContain = tagIds.contains(tagId);
            if (!isContain) {
                tagIds.add(tagId);
                mMsgData.setSelectedTagIds(tagIds);
            }
        }
    }

    private boolean isContainTagIds(int tagId) {
        if (mMsgData != null) {
            List<Integer> tagIds = mMsgData.getSelectedTagIds();
            return tagIds.contains(tagId);
        }
        return false;
    }

    private void removeSelectedTagId(int tagId) {
        if (mMsgData != null) {
            List<Integer> tagIds = mMsgData.getSelectedTagIds();
            boolean contains = tagIds.contains(tagId);
            if (contains) {
                // Boxing forces remove(Object); remove(int) would delete by index, so with tagIds
                // [3, 1] removing tag 1 would drop the element at index 1.
                tagIds.remove(new Integer(tagId));
                mMsgData.setSelectedTagIds(tagIds);
            }
        }
    }

    private void setSelectedTypeSecondEvaluate() {
        if (mMsgData != null) {
            // Marks the message's selected type as 13 on every selection; deselecting does not
            // reset it.
            mMsgData.setSelectedType(13);
        }
    }

    private void setSubmitStatus() {
        if (mEvaluateView != null) {
            mEvaluateView.refreshSubmitStatus();
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Built from the bean flags, not from mMsgData, so it reflects clicks even when no message
     * data is attached.
     */
    public List<Integer> getSelectedData() {
        List<Integer> tagIds = new ArrayList<>();
        for (HumanSecondEvaluateBean labelBean : mDatas) {
            if (labelBean.isSelected()) {
                tagIds.add(labelBean.getTagId());
            }
        }
        return tagIds;
    }

    public boolean isClickSubmit() {
        if (mEvaluateView != null)
            return mEvaluateView.isClickSubmit();
        return false;
    }

    /**
     * Keeps the caller's list as mDatas, so a later setMsgData clears and refills that same list.
     */
    public void setData(List<HumanSecondEvaluateBean> data) {
        mDatas = data;
        notifyDataSetChanged();
    }

    public void setEvaluateView(HumanEvaluateView mEvaluateView) {
        this.mEvaluateView = mEvaluateView;
    }

    /**
     * Copies the labels into the current list without notifying RecyclerView, so the caller must
     * trigger a refresh; a null msgData throws here.
     */
    public void setMsgData(HumanEvaluateMessageData msgData) {
        mMsgData = msgData;
        mDatas.clear();
        mDatas.addAll(msgData.getLabelList());
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, int position) {
        HumanSecondEvaluateBean data = mDatas.get(position);
        holder.evaluateTv.setText(data.getTagName());
        // Tag id and name come from the bean captured at bind time, while the flag is written
        // through getAdapterPosition at click time.
        holder.evaluateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClickSubmit()) {
                    ImToast.showToast(mContext.getString(R.string.sdk_im_you_have_evaluated));
                    return;
                }
                // The view's selected state decides the direction of the toggle, which is why bind
                // sets it from selectedTagIds below.
                if (holder.evaluateTv.isSelected()) {
                    holder.evaluateTv.setSelected(false);
                    mDatas.get(holder.getAdapterPosition()).setSelected(false);
                    removeSelectedTagId(data.getTagId());
                } else {
                    holder.evaluateTv.setSelected(true);
                    mDatas.get(holder.getAdapterPosition()).setSelected(true);
                    addSelectedTagId(data.getTagId());
                    setSelectedTypeSecondEvaluate();
                    // A tracking event with the tag name and id is sent only when a tag becomes
                    // selected.
                    EmbedmentUtil.click("E048002",data.getTagName(),data.getTagId()+"");
                }
                setSubmitStatus();
            }
        });

        // Restores chip state from the message data so recycled holders don't show another row's
        // selection; with no message data every chip starts unselected.
        if (isContainTagIds(data.getTagId())) {
            holder.evaluateTv.setSelected(true);
        } else {
            holder.evaluateTv.setSelected(false);
        }

        // Runs on every bind as well as every click, so the submit button tracks the visible
        // state.
        setSubmitStatus();
    }

    @NonNull
    @Override
    public LabelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.sdk_im_item_human_evaluate_label, parent, false);
        return new LabelHolder(itemView);
    }

    public class LabelHolder extends RecyclerView.ViewHolder {

        View root;
        TextView evaluateTv;

        public LabelHolder(View itemView) {
            super(itemView);
            root = itemView;
            evaluateTv = itemView.findViewById(R.id.humanEvaluateLabelTv);
        }
    }
}
