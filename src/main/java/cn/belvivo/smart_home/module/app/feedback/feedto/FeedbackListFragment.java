/*
 * Shows the feedback targets carried by a FeedBackDTO in the fragment arguments and returns the
 * one the user picks. newInstance stores the DTO, onCreateView builds the views and an adapter
 * over the shared targetTags list, and onResume reads the DTO back and fills that list through
 * showFeedbackData. Tapping a row puts the target name and its tag list into a fragment result
 * with RESULT_OK and then goes back. Tapping the no-data view asks the presenter for the data
 * again.
 */
package cn.belvivo.smart_home.module.app.feedback.feedto;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.swipe.anim.FragmentAnimator;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：选择反馈对象fragment
 */
public class FeedbackListFragment extends BaseFragment implements View.OnClickListener{
    View noDataView;
    View errorView;
    RecyclerView recyclerView;
    FrameLayout backLayout;
    TextView titleView;
    List<FeedBackDTO.FeedbackTargetTagBean> targetTags;
    private CommonAdapter adapter;
    private String title;
    private FeedBackDTO dto;

    /**
     * Factory that keeps the DTO in the arguments Bundle, where onResume looks for it under the
     * same EXTRA_FEEDBACK_DTO key.
     */
    public static FeedbackListFragment newInstance(FeedBackDTO dto){
        Bundle args = new Bundle();
        args.putSerializable(FeedbackActivity.EXTRA_FEEDBACK_DTO,dto);
        FeedbackListFragment fragment = new FeedbackListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Returns the concrete FeedbackListPresenter type, which onClick relies on when it casts
     * presenter back to this type.
     */
    protected FeedbackListPresenter newPresenter() {
        return new FeedbackListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_feedback_to, container, false);
        noDataView = view.findViewById(R.id.tv_common_no_data);
        errorView = view.findViewById(R.id.view_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_feedback);
        backLayout = (FrameLayout) view.findViewById(R.id.layout_common_back);
        titleView = (TextView) view.findViewById(R.id.tv_common_title);
        // The adapter built in setupRecyclerView keeps this exact list, so later updates change it
        // in place instead of replacing it.
        targetTags = new ArrayList<>();
        bindListeners();
        setupRecyclerView();
        return view;
    }

    private void setupRecyclerView() {
        LinearLayoutManager lyManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(lyManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommonAdapter<FeedBackDTO.FeedbackTargetTagBean>(activity,R.layout.home_item_feedto,targetTags) {
            @Override
            protected void convert(CustomViewHolder holder, final FeedBackDTO.FeedbackTargetTagBean bean, int position) {
                holder.setText(R.id.tv_fb_name,bean.getFeedbackTarget());
                // Hides the divider on the last row only; with three tags, rows 0 and 1 show it
                // and row 2 does not.
                holder.setVisible(R.id.view_line,position != items.size()-1);//去除最后一条水平分割线
                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FeedbackActivity.EXTRA_FEEDBACK_TARGET,bean.getFeedbackTarget());
                        // The chosen target and its tags go back to the caller through
                        // setFragmentResult before the fragment pops itself.
                        bundle.putStringArrayList(FeedbackActivity.EXTRA_FEEDBACK_TAGS, (ArrayList<String>) bean.getFeedbackTag());
                        setFragmentResult(Activity.RESULT_OK, bundle);
                        activity.onBackPressed();
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /** 绑定点击事件 **/
    private void bindListeners() {
        titleView.setText("选择问题类别");
        backLayout.setOnClickListener(this);
        noDataView.setOnClickListener(this);
    }

    public void showFeedbackData(FeedBackDTO data){
        // Clears and refills the list the adapter holds, then notifies it; targetTags is created
        // in onCreateView, so this must not run before the view exists.
        if (targetTags != null && targetTags.size()>0){
            targetTags.clear();
        }
        targetTags.addAll(data.getFeedbackTargetTag());
        title = data.getFeedbackTittle();
        adapter.notifyDataSetChanged();
    }

    public void setErrorViewVisible(boolean isShow){
        errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume, not once, so each return to this fragment resets the list to the
        // DTO's targets; when the argument is missing, the list keeps whatever it already holds.
        dto = (FeedBackDTO) getArguments().getSerializable(FeedbackActivity.EXTRA_FEEDBACK_DTO);
        if (dto != null){
            showFeedbackData(dto);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button leaves the screen, and the no-data view reloads through the presenter.
        if (id == R.id.layout_common_back) {
            activity.onBackPressed();
        } else if (id == R.id.tv_common_no_data) {
            ((FeedbackListPresenter) presenter).requestFeedbackData();
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator(R.anim.h_fragment_enter, R.anim.anim_finish_exit);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
