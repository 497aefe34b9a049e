/*
 * Runs the quick-reply panel of ConversationActivity: it sets up a RecyclerView with QuickAdapter
 * over its own mDatas list, sends a tapped reply through the activity, and adds or deletes replies
 * through ImServer. setLyout must run first, because setData, close and the click handlers all use
 * the adapter and views it creates. Server results update mDatas and the adapter in place. They
 * are mirrored into the local UiData cache under a user type derived from the activity's biz line
 * and start config. The add dialog is created on the first click of the add view and reused
 * afterwards.
 */
package com.belvivo.im.imui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import belvivo.sdk.basis.tool.utils.NumberUtil;

import com.belvivo.im.R;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.bean.response.QuickReply;
import com.belvivo.im.imui.dialog.AddQuickReplyDialog;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.imui.util.ConversationImHepler;
import com.belvivo.im.imui.util.LocaleUtil;
import com.belvivo.im.imui.util.UiData;
import com.belvivo.im.imui.view.HeightLimitRecyclerView;
import com.belvivo.im.imui.view.MyItemDecoration;
import com.belvivo.im.imui.view.SwipeView;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.rxretrofit.RxHelper;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;

import java.util.ArrayList;

public class QuickUiAdapter implements BaseAdapter.OnItermChildClickListener, View.OnClickListener {
    public static final String TAG = "QuickUi";
    private LinearLayoutManager mLayoutManager;

    /**
     * Never reassigned, only cleared or edited in place, because this same list object is handed
     * to QuickAdapter in setLyout.
     */
    private ArrayList<QuickReply> mDatas = new ArrayList<>();
    private QuickAdapter mAdapter;
    private HeightLimitRecyclerView mRecyclerView;
    private ConversationActivity mActivity;
    private TextView mTvAdd;
    private AddQuickReplyDialog mAddQuickReplyDialog;

    public void setLyout(ConversationActivity activity, View v) {
        this.mActivity = activity;
        mRecyclerView = v.findViewById(R.id.recy_quick);
        mTvAdd = v.findViewById(R.id.tv_add_quick);
        // onClick below receives taps on the add view registered here.
        mTvAdd.setOnClickListener(QuickUiAdapter.this);
        //设置固定大小
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new QuickAdapter(mActivity, mDatas, R.layout.sdk_im_rv_item_quick_reply_default);// adapter设置
        mRecyclerView.setAdapter(mAdapter);// 点击事件

        mAdapter.addOnItermChildClickListener(this, R.id.tv_item_quick_delete);
        mAdapter.addOnItermChildClickListener(this, R.id.tv_item_quick_content);
        MyItemDecoration itemDecoration = new MyItemDecoration(mActivity, mActivity.getResources().getColor(R.color.im_color_e1e1e6), 1);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    public void setData(ArrayList<QuickReply> datas) {
        // A null or empty list is ignored rather than clearing the panel, so the replies already
        // shown stay visible.
        if (datas == null || datas.size() == 0) {
            return;
        }
        mDatas.clear();
        mDatas.addAll(datas);
        mAdapter.notifyDataSetChanged();
    }

    public void close() {
        mAdapter.close();
    }

    @Override
    public void onItermChildClick(BaseAdapter.MyHolder holder, View child, int position) { //点击事件
        // Rejects stale positions; for example, with 3 items, position 3 fails because 3 - 1 < 3.
        if (position < 0 || mDatas.size() - 1 < position) {
            return;
        }
        int viewId = child.getId();
        if (viewId == R.id.tv_item_quick_delete) {//删除
            QuickReply quickReply = mDatas.get(position);
            String replyId = quickReply.getReplyId();
            // A reply without a replyId is not sent to the server for deletion: the swiped row is
            // closed and a toast is shown instead.
            if (TextUtils.isEmpty(replyId)) {
                ((SwipeView) holder.creatView(R.id.swipeView)).close();
                ImToast.showToast(LocaleUtil.getLocalContext(mActivity).getString(R.string.im_no_deleate));
                return;
            }
            delQuickReply(position);

        } else {//item点击,非展开状态点击才有效
            // Content taps are dropped while haseClose() returns true; otherwise the reply goes
            // through the activity's frequency-checked send.
            if (mAdapter.haseClose()) {
                return;
            }
            mActivity.sendContentWithFrequentlyCheck(mDatas.get(position));
        }
    }


    private void delQuickReply(final int position) {
        // The loading indicator is keyed by the activity's mTag and is hidden in onFinish, which
        // runs after success or failure.
        ImToast.showLoading(mActivity, false, mActivity.mTag);
        final QuickReply quickReply = mDatas.get(position);
        RxHelper.subscribe(ImServer.server().delQuickReply(BasicInfoManager.getInstance().getUid(), quickReply.getReplyId())).subscribe(new ToastSubscriber<Object>() {
            @Override
            protected void onCCSuccess(Object response) {
                ImToast.showToast(LocaleUtil.getLocalContext(mActivity).getString(R.string.im_deleate_success));
                // Removes the row at the position captured when the request started, closes open
                // swipe rows and requests layout so the list re-measures. The local cache is then
                // updated with the int form of the user type and the biz line.
                mAdapter.delete(position);
                mAdapter.close();
                mRecyclerView.requestLayout();
                UiData.deleteLocalQuick(NumberUtil.toInt(ConversationImHepler.getUserTypeCompatibleBizLineForQuickReply(mActivity.mBizLine, mActivity.mStartImConfig)), mActivity.mBizLine, quickReply);
            }

            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                ImToast.showToast(LocaleUtil.getLocalContext(mActivity).getString(R.string.im_deleate_failed));
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                ImToast.hideLoading(mActivity.mTag);
            }
        });

    }

    private void addQuickReply(String massage) {
        final String utype = ConversationImHepler.getUserTypeCompatibleBizLineForQuickReply(mActivity.mBizLine, mActivity.mStartImConfig);
        // The order status is concatenated with "" to send it as a String; mOrderChatInfo must
        // already be set on the activity.
        RxHelper.subscribe(ImServer.server().addQuickReply(BasicInfoManager.getInstance().getUid(), utype, mActivity.mBizLine, mActivity.mOrderChatInfo.getOrderStatus() + "", massage)).subscribe(new ToastSubscriber<QuickReply>() {
            @Override
            protected void onCCSuccess(QuickReply response) {
                ImLogger.logInfoTagged(TAG, "添加快捷回复语 成功 ->" + response);
                ImToast.showToast(LocaleUtil.getLocalContext(mActivity).getString(R.string.sdk_im_add_succ));
                // The new reply goes to the top: it is inserted at index 0 of the shared list and
                // announced to the adapter. The list is scrolled to it, the dialog is dismissed,
                // and the same entry is added to the local cache.
                mDatas.add(0, response);
                mAdapter.notifyItemInserted(0);
                mRecyclerView.scrollToPosition(0);
                mAddQuickReplyDialog.dismiss(true);
                UiData.addLocalQuick(NumberUtil.toInt(utype), mActivity.mBizLine, response);
            }

            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                // On failure the dialog stays open with its loading state stopped, so the text can
                // be retried; the server message is shown as received.
                mAddQuickReplyDialog.stopLoading();
                ImToast.showToast(message);
            }
        });
    }

    /**
     * Returns null until the add view has been clicked once.
     */
    public AddQuickReplyDialog getAddQuickReplyDialog() {
        return mAddQuickReplyDialog;
    }

    @Override
    public void onClick(View v) {
        // Taps while the dialog is showing are ignored. The first tap creates the dialog and
        // installs a listener that starts its loading state before sending the add request.
        if(mAddQuickReplyDialog != null && mAddQuickReplyDialog.isShowing()){
            return;
        }
        if (mAddQuickReplyDialog == null) {
            mAddQuickReplyDialog = new AddQuickReplyDialog(mActivity);
            mAddQuickReplyDialog.setDialogListener(new AddQuickReplyDialog.DialogListener() {
                @Override
                public void ok(String message) {
                    mAddQuickReplyDialog.startLoading();
                    addQuickReply(message);
                }
            });
        }
        mAddQuickReplyDialog.show();
    }
}
