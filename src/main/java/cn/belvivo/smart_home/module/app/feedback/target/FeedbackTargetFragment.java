package cn.belvivo.smart_home.module.app.feedback.target;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.smart_common.DTO.FeedBackDTO;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.app.feedback.FeedbackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists feedback target categories. Tapping a row returns that target's name and tag list to the
 * previous fragment as a fragment result, then goes back. The list data comes from the FeedBackDTO
 * that newInstance stores in the arguments and that onResume reads back. Tapping the no-data view
 * asks the presenter to reload, and the presenter toggles the error view. The adapter is built
 * over the same targets list that showFeedbackTargets later refills in place.
 */
public class FeedbackTargetFragment extends BaseSupportFragment<FeedbackTargetPresenter> implements View.OnClickListener {
    TextView titleText;
    FrameLayout backLayout;
    RecyclerView targetRecycler;
    /**
     * Created in onCreateView and shared with the adapter, so it must be refilled in place, never
     * replaced, or the adapter would keep showing the old list.
     */
    List<FeedBackDTO.FeedbackTargetTagBean> targets;
    View errorView;
    View noDataView;

    private FeedBackDTO feedback;
    private CommonRecyclerAdapter adapter;

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        targetRecycler.setLayoutManager(layoutManager);
        targetRecycler.setItemAnimator(new DefaultItemAnimator());
        adapter = new CommonRecyclerAdapter<FeedBackDTO.FeedbackTargetTagBean>
                (activity, R.layout.home_item_feedto, targets) {
            @Override
            protected void convert(ViewHolder holder, final FeedBackDTO.FeedbackTargetTagBean tagBean, int position) {
                holder.setText(R.id.tv_fb_name, tagBean.getFeedbackTarget());
                // Hides the divider under the last row only; with three items, positions 0 and 1
                // show it and position 2 does not.
                boolean showLine = position != items.size() - 1;
                holder.setVisible(R.id.view_line, showLine);
                holder.setOnClickListener(R.id.rl_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString(FeedbackActivity.KEY_TARGET, tagBean.getFeedbackTarget());
                        bundle.putStringArrayList(FeedbackActivity.KEY_LIST, (ArrayList) tagBean.getFeedbackTag());
                        // The result is set before going back, so the receiving fragment has it
                        // when this one is popped.
                        FeedbackTargetFragment.this.setFragmentResult(Activity.RESULT_OK, bundle);
                        FeedbackTargetFragment.this.activity.onBackPressed();
                    }
                });
            }
        };

        targetRecycler.setAdapter(adapter);
    }
    private void initViews() {
        titleText.setText("选择问题类别");
        backLayout.setOnClickListener(this);
        noDataView.setOnClickListener(this);
    }
    /**
     * The DTO travels as a Serializable argument so onResume can read it back after the fragment
     * is recreated.
     */
    public static FeedbackTargetFragment newInstance(FeedBackDTO feedbacks) {
        Bundle args = new Bundle();
        args.putSerializable(FeedbackActivity.KEY_DTO, feedbacks);
        FeedbackTargetFragment fragment = new FeedbackTargetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FeedbackTargetPresenter createPresenter() {
        return new FeedbackTargetPresenter(this);
    }



    /**
     * Needs onCreateView to have run first, since it uses targets and adapter. Clearing before
     * addAll means repeated calls replace the rows and never duplicate them.
     */
    public void showFeedbackTargets(FeedBackDTO fbTargets) {
        if (targets != null && targets.size() > 0) {
            targets.clear();
        }

        targets.addAll(fbTargets.getFeedbackTargetTag());
        String noticeTitle = fbTargets.getFeedbackTittle();
        adapter.notifyDataSetChanged();

    }


    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Supplies the enter and exit animations used for swipe-back.
        return new SwipeBackLayout(R.anim.h_fragment_enter, R.anim.anim_finish_exit);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.layout_common_back) {
            activity.onBackPressed();
        } else if (viewId == R.id.tv_common_no_data) {
            // Retry path: tapping the no-data view reloads the targets through the presenter.
            presenter.loadFeedbackTargets();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.home_frg_feedback_to, container, false);
        noDataView = view.findViewById(R.id.tv_common_no_data);
        errorView = view.findViewById(R.id.view_error);
        targetRecycler = (RecyclerView) view.findViewById(R.id.recycler_feedback);
        backLayout = (FrameLayout) view.findViewById(R.id.layout_common_back);
        titleText = (TextView) view.findViewById(R.id.tv_common_title);
        // Must exist before setupRecyclerView, because the adapter takes this list when it is
        // built.
        targets = new ArrayList<>();

        initViews();
        setupRecyclerView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is rebuilt each time from the arguments;
        // showFeedbackTargets clears the list first, so this never stacks duplicate rows.
        feedback = (FeedBackDTO) this.getArguments().getSerializable(FeedbackActivity.KEY_DTO);
        if (feedback != null) {
            showFeedbackTargets(feedback);
        }
    }
}
