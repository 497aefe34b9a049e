/*
 * Renders a satisfaction survey for one chat message and keeps it in step with the message's
 * HumanEvaluateMessageData. The selected type on that data decides what is shown: 10 shows nothing
 * chosen, 11 marks the satisfied option with a thanks line, 12 and 13 mark the unsatisfied option
 * and open a two-column label grid with a submit button, and 14 shows the grid with thanks in
 * place of submit. Clicks on the satisfied, unsatisfied and submit controls change that type, call
 * setData again to redraw, then pass the event to the hosting CustomerServiceIMActivity when the
 * context is one. setData must run before any click or text change, since the data field stays
 * null until then.
 */
package com.belvivo.im.imui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.SizeUtil;

import com.belvivo.im.R;
import com.belvivo.im.support.ImLogger;
import com.belvivo.im.imui.adapter.HumanEvaluateLabelAdapter;
import com.belvivo.im.imui.bean.HumanEvaluateMessageData;
import com.belvivo.im.imui.bean.Message;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.ui.CustomerServiceIMActivity;
import com.belvivo.im.imui.util.EmbedmentUtil;

import java.util.List;

public class HumanEvaluateView extends LinearLayout implements View.OnClickListener {

    public final static String TAG = "HumanEvaluateView";

    private TextView mTitleTv;

    private TextView mOkTv;

    private TextView mNokTv;

    private ViewGroup mOkVr;

    private ViewGroup mNokVr;

    private RecyclerView mSecondRv;

    private HumanEvaluateEditText mHumanEvaluateEditText;

    private TextView mSubmitTv;

    private TextView mThanksTv;

    private ViewGroup secondEvaluateVr;

    private Context mContext;

    private View rootView;

    /**
     * Shared state taken from the bound message; the click handlers and the text listener all
     * write to it, so it stays null until setData is called.
     */
    private HumanEvaluateMessageData mMsgData = null;

    private GridLayoutManager mLayoutManager;

    private HumanEvaluateLabelAdapter mAdapter;

    /**
     * Kept so the click handlers can re-run setData on the same message and the keyboard callback
     * can pass it to the activity.
     */
    private Message mMessage;

    // 一行显示几个item
    int ROW_NUM = 2;

    public HumanEvaluateView(Context context) {
        super(context);
        init(context);
    }

    public HumanEvaluateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HumanEvaluateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Forwards the chosen type and the shared data, plus the selected label list for a submit;
     * outside a CustomerServiceIMActivity the event is dropped.
     */
    private void clickEvaluate(int type, HumanEvaluateMessageData data, List<Integer> selectedDatas) {
        if (mContext instanceof CustomerServiceIMActivity) {
            ((CustomerServiceIMActivity) mContext).onChatItemClickHumanEvaluateEvent(type, data, selectedDatas);
        }
    }

    /**
     * Opens the label grid. The decoration, layout manager and adapter are each created only on
     * the first call, so reopening neither stacks spacing nor replaces the adapter; later calls
     * just hand the adapter the current data and refresh it.
     */
    private void displayRvAndAdapter() {
        secondEvaluateVr.setVisibility(VISIBLE);
        ViewGroup.LayoutParams layoutParams = secondEvaluateVr.getLayoutParams();
        // Undoes the zero height set by notDisplayRvAndAdapter; without it the section would stay
        // collapsed even while visible.
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        secondEvaluateVr.setLayoutParams(layoutParams);

        mThanksTv.setVisibility(View.GONE);

        // Guard keeps another 4 dp spacing decoration from being added each time the grid reopens.
        if(mSecondRv.getItemDecorationCount() == 0){
            mSecondRv.addItemDecoration(new EvaluateItemDecoration(SizeUtil.dpToPx(4.0F), ROW_NUM));
        }

        if (mSecondRv.getLayoutManager() == null) {
            mLayoutManager = new GridLayoutManager(mContext, ROW_NUM);
            mSecondRv.setLayoutManager(mLayoutManager);
        }

        if (mSecondRv.getAdapter() == null) {
            mAdapter = new HumanEvaluateLabelAdapter(mContext);
            mAdapter.setMsgData(mMsgData);
            mSecondRv.setAdapter(mAdapter);
        } else {
            mAdapter.setMsgData(mMsgData);
            mAdapter.notifyDataSetChanged();
        }
        mAdapter.setEvaluateView(this);
    }

    private void init(Context context) {
        this.mContext = context;
        initView();
        initListener();
    }

    private void initListener() {
        mOkVr.setOnClickListener(this);
        mNokVr.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        // Each edit stores the typed text on the shared data and re-checks whether submit is
        // enabled.
        mHumanEvaluateEditText.setOnTextChangedListener(new HumanEvaluateEditText.OnEvaluateStateChangeListener() {

            @Override
            public void onEvaluateChanged(String evaluate) {
                mMsgData.setEvaluateStr(evaluate);
                refreshSubmitStatus();
            }

            @Override
            public void onKeyBoardShow() {
                if (mContext instanceof CustomerServiceIMActivity) {
                    ((CustomerServiceIMActivity) mContext).evaluateKeyBoardShow(mMessage);
                }
            }
        });
    }

    private void initView() {
        rootView = LayoutInflater.from(mContext).inflate(R.layout.sdk_im_human_evaluate_view, this, true);
        mTitleTv = rootView.findViewById(R.id.humanEvaluateTitleTv);
        mOkTv = rootView.findViewById(R.id.humanEvaluateOkTv);
        mNokTv = rootView.findViewById(R.id.humanEvaluateNokTv);
        mOkVr = rootView.findViewById(R.id.humanEvaluateOkVr);
        mNokVr = rootView.findViewById(R.id.humanEvaluateNokVr);
        mSecondRv = rootView.findViewById(R.id.humanEvaluateSecondRv);
        mHumanEvaluateEditText = rootView.findViewById(R.id.bad_human_evaluate);
        mSubmitTv = rootView.findViewById(R.id.humanEvaluateSubmitTv);
        mThanksTv = rootView.findViewById(R.id.humanEvaluateThanksTv);
        secondEvaluateVr = rootView.findViewById(R.id.humanEvaluateSecondEvaluateVr);

        // The submit button's selected state serves as its enabled flag; onClickSubmitTv ignores
        // taps while it is false.
        mSubmitTv.setSelected(false);
    }

    private void notDisplayRvAndAdapter() {
        // Height is also set to 0 so the hidden section takes no space; displayRvAndAdapter
        // restores wrap_content.
        secondEvaluateVr.setVisibility(GONE);
        ViewGroup.LayoutParams layoutParams = secondEvaluateVr.getLayoutParams();
        layoutParams.height = 0;
        secondEvaluateVr.setLayoutParams(layoutParams);
    }

    /**
     * Choosing unsatisfied does not set clickSubmit, so the user can still switch to satisfied or
     * go on to submit labels afterwards.
     */
    private void onClickNokVr() {
        if (mMsgData.isClickSubmit()) {
            showHaveEvaluateToast();
            return;
        }

        mMsgData.setSelectedType(12);
        setData(mMessage);
        clickEvaluate(12, mMsgData, null);
        EmbedmentUtil.click("E048001", "1");
    }

    private void onClickOkVr() {
        if (mMsgData.isClickSubmit()) {
            showHaveEvaluateToast();
            return;
        }

        // Satisfied ends the evaluation at once: with clickSubmit set, any later tap on either
        // option only shows the already-evaluated toast.
        mMsgData.setClickSubmit(true);
        mMsgData.setSelectedType(11);
        setData(mMessage);
        clickEvaluate(11, mMsgData, null);
        EmbedmentUtil.click("E048001", "0");
    }

    private void onClickSubmitTv() {
        // A tap while disabled, meaning no text typed and no label chosen, is only logged.
        if (!mSubmitTv.isSelected()) {
            ImLogger.logInfoTagged(TAG, "选择提交，但是 当前应该没有被选中");
            return;
        }
        mMsgData.setClickSubmit(true);
        mMsgData.setSelectedType(14);
        ImLogger.logInfoTagged(TAG, "选择提交 -> 选择数据是=" + mAdapter.getSelectedData());
        setData(mMessage);
        // Type 14 redraws with thanks replacing the submit button, and the chosen labels travel
        // with the event.
        clickEvaluate(14, mMsgData, mAdapter.getSelectedData());
        EmbedmentUtil.click("E048003");
    }

    /**
     * Sets the container and its text together so their selected-state styling stays matched.
     */
    private void setNoOkSelectedStatus(boolean isOkSelected) {
        mNokVr.setSelected(isOkSelected);
        mNokTv.setSelected(isOkSelected);
    }

    private void setOkSelectedStatus(boolean isOkSelected) {
        mOkVr.setSelected(isOkSelected);
        mOkTv.setSelected(isOkSelected);
    }

    public boolean isClickSubmit() {
        return mMsgData.isClickSubmit();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.humanEvaluateOkVr) {
            onClickOkVr();
        } else if (v.getId() == R.id.humanEvaluateNokVr) {
            onClickNokVr();
        } else if (v.getId() == R.id.humanEvaluateSubmitTv) {
            onClickSubmitTv();
        }
    }

    /**
     * Submit is enabled when any text is typed or, once the label adapter exists, at least one
     * label is chosen; empty text with two labels chosen enables it, empty text before the grid
     * ever opened disables it.
     */
    public void refreshSubmitStatus() {
        if (mHumanEvaluateEditText.getText().length() > 0) {
            setSubmitStatus(true);
        } else if (mAdapter != null && mAdapter.getSelectedData().size() > 0) {
            setSubmitStatus(true);
        } else {
            setSubmitStatus(false);
        }
    }

    /**
     * Redraws the whole view from the message's data, so the selected type on that data is the
     * single source of what is shown.
     */
    public void setData(Message msg) {
        this.mMessage = msg;
        mMsgData = msg.humanEvaluateMessageData;
        // With no employee id the title keeps its current text.
        if (!TextUtils.isEmpty(mMsgData.getEmployeeId())) {
            mTitleTv.setText(String.format(mContext.getString(R.string.sdk_im_are_you_satisfied_with_the_service_provided_by_job_number), mMsgData.getEmployeeId()));
        }
        mHumanEvaluateEditText.setData(mMsgData);
        //根据类型做动作
        ImLogger.logInfoTagged(TAG, "type : " + mMsgData.getSelectedType());
        // Types outside 10 to 14 match no case and leave every control as it was.
        switch (mMsgData.getSelectedType()) {
            case 10:
                setOkSelectedStatus(false);
                setNoOkSelectedStatus(false);
                notDisplayRvAndAdapter();
                mThanksTv.setVisibility(GONE);
                break;
            case 11:
                setOkSelectedStatus(true);
                setNoOkSelectedStatus(false);
                notDisplayRvAndAdapter();
                mThanksTv.setVisibility(VISIBLE);
                break;
            case 12:
            // 13 is drawn the same as 12; neither this view nor its handlers set it.
            case 13:
                setOkSelectedStatus(false);
                setNoOkSelectedStatus(true);
                displayRvAndAdapter();
                mSubmitTv.setVisibility(VISIBLE);
                mThanksTv.setVisibility(GONE);
                break;
            case 14:
                setOkSelectedStatus(false);
                setNoOkSelectedStatus(true);
                displayRvAndAdapter();
                mSubmitTv.setVisibility(GONE);
                mThanksTv.setVisibility(VISIBLE);
                break;
        }
    }

    public void setSubmitStatus(boolean enable) {
        // isShown is false when the button or any ancestor is not visible or the view is detached,
        // so the enabled flag only changes while the button can be seen; under type 14 the hidden
        // button keeps its old state.
        if (mSubmitTv.isShown()) {
            mSubmitTv.setSelected(enable);
        }
    }

    public void showHaveEvaluateToast() {
        ImToast.showToast(mContext.getString(R.string.sdk_im_you_have_evaluated));
    }

}
