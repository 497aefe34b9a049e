/*
 * Shows a useful / not-useful evaluation row for one SmartEvaluateMessageData, with a two-column
 * label grid that appears only for the not-useful choice. setData restores the selection from the
 * data's selected type. Clicks update the selection and post a SmartEvaluateClickEvent on the
 * default EventBus. Once the data reports it has been evaluated, both choices only show a toast.
 * setData must run before any click, because onClick reads mMessageData directly.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import com.belvivo.im.R;
import com.belvivo.im.imui.adapter.SmartEvaluateLabelAdapter;
import com.belvivo.im.imui.bean.SmartEvaluateMessageData;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.event.SmartEvaluateClickEvent;
import com.belvivo.im.support.ImLogger;

import org.greenrobot.eventbus.EventBus;

public class SmartEvaluateView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "SmartEvaluateView";
    /**
     * Span count for the grid, also passed to EvaluateItemDecoration along with 2 dp converted to
     * pixels.
     */
    int ROW_NUM = 2;
    private GridLayoutManager mLayoutManager;
    private SmartEvaluateLabelAdapter mAdapter;
    private Context mContext;
    private TextView mUseTv;
    private TextView mNoUseTv;
    private View mView;
    private SmartEvaluateMessageData mMessageData = null;
    private RecyclerView mRv;

    public SmartEvaluateView(Context context) {
        super(context);
        this.mContext = context;
        initView();
        initListener();
    }

    public SmartEvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
        initListener();
    }

    public SmartEvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
        initListener();
    }

    /**
     * The decoration is added only when none is attached, since each addItemDecoration call adds
     * another one. A new layout manager and adapter are built on every call and given the current
     * data.
     */
    private void displayRvAndAdapter() {
        mRv.setVisibility(VISIBLE);
        if (mRv.getItemDecorationCount() == 0) {
            mRv.addItemDecoration(new EvaluateItemDecoration(SizeUtil.dpToPx(2.0f), ROW_NUM));
        }

        mLayoutManager = new GridLayoutManager(mContext, ROW_NUM);
        mAdapter = new SmartEvaluateLabelAdapter(mContext);
        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mAdapter);
        mAdapter.setData(this.mMessageData);
    }

    private void initListener() {
        mNoUseTv.setOnClickListener(this);
        mUseTv.setOnClickListener(this);

    }

    private void initView() {
        // With attachToRoot true, inflate returns this view itself, so mView is this layout.
        mView = LayoutInflater.from(mContext).inflate(R.layout.sdk_im_smart_evaluate_view, this, true);
        mNoUseTv = mView.findViewById(R.id.imEvaluateNoUseTv);
        mUseTv = mView.findViewById(R.id.imEvaluateUseTv);
        mRv = mView.findViewById(R.id.smartEvaluateRv);
    }

    private void showHaveEvaluateToast() {
        ImToast.showToast(mContext.getString(R.string.sdk_im_you_have_evaluated));
    }

    @Override
    public void onClick(View v) {
        // A not-useful click does not mark the data evaluated, so the user can still switch to
        // useful afterwards. A repeat not-useful click while already selected does nothing.
        if (v.getId() == R.id.imEvaluateNoUseTv) {
            ImLogger.logInfoTagged(TAG, "点击没用 = " + mNoUseTv.isSelected());
            if (mMessageData.isClickEvaluate()) {
                showHaveEvaluateToast();
                return;
            }
            if(mNoUseTv.isSelected()){
                return;
            }
            mNoUseTv.setSelected(true);
            mUseTv.setSelected(false);
            displayRvAndAdapter();
            SmartEvaluateClickEvent smartEvaluateClickEvent = new SmartEvaluateClickEvent();
            smartEvaluateClickEvent.setType(SmartEvaluateClickEvent.TYPE_NO_USE);
            smartEvaluateClickEvent.setMessageData(mMessageData);
            EventBus.getDefault().post(smartEvaluateClickEvent);
        } else if (v.getId() == R.id.imEvaluateUseTv) {
            ImLogger.logInfoTagged(TAG, "点击有用");
            if (mMessageData.isClickEvaluate()) {
                showHaveEvaluateToast();
                return;
            }
            // A useful click marks the data evaluated, so later clicks on either choice only show
            // the toast.
            mMessageData.setClickEvaluate(true);
            mNoUseTv.setSelected(false);
            mUseTv.setSelected(true);
            mRv.setVisibility(GONE);
            SmartEvaluateClickEvent smartEvaluateClickEvent = new SmartEvaluateClickEvent();
            smartEvaluateClickEvent.setType(SmartEvaluateClickEvent.TYPE_USE);
            smartEvaluateClickEvent.setMessageData(mMessageData);
            EventBus.getDefault().post(smartEvaluateClickEvent);
        }
    }

    public void setData(SmartEvaluateMessageData messageData) {
        this.mMessageData = messageData;
        // 0 selects neither choice, 1 selects useful, and 2 and 3 select not useful and show the
        // labels. Any other value leaves the views as they were.
        int selectType = messageData.getSelectedType();
        switch (selectType) {
            case 0:
                //都没选
                mNoUseTv.setSelected(false);
                mUseTv.setSelected(false);
                mRv.setVisibility(GONE);
                break;
            case 1:
                //选中有用
                mNoUseTv.setSelected(false);
                mUseTv.setSelected(true);
                mRv.setVisibility(GONE);
                break;
            case 2:
            case 3:
                //选中没用
                mNoUseTv.setSelected(true);
                mUseTv.setSelected(false);
                displayRvAndAdapter();
                break;
        }
        // For types 2 and 3 the new adapter already has the data. For 0 and 1 this refreshes an
        // adapter kept from an earlier call.
        if (mAdapter != null)
            mAdapter.setData(mMessageData);
    }


}
