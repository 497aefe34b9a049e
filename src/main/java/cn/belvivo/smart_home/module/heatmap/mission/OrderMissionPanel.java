/*
 * Drives the reward-mission bottom panel across four states: loading, list, empty and error. Each
 * public show method sets the visibility of every state view, so a caller can switch between them
 * in any order. showMissions refills the shared items list and notifies the adapter, whose single
 * delegate, RewardItemBinder, renders each row. The retry button forwards clicks to an optional
 * RetryListener.
 */
package cn.belvivo.smart_home.module.heatmap.mission;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.belvivo.driver_common.adapter.BaseRecyclerAdapter;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.dto.HeatMapOrderMissionDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 订单奖励说明列表
 */
public class OrderMissionPanel {
    /**
     * showMissions clears and refills this same list rather than assigning a new one, then
     * notifies the adapter it was handed to.
     */
    private List items;
    private BaseRecyclerAdapter adapter;
    private RewardItemBinder binder;

    private AnimationDrawable mLoadingAnim;
    private TextView countText;
    private View noDataView;
    private View loadingView;
    private View errorView;
    private View retryButton;
    private RecyclerView missionList;
    private final Context mContext;

    private RetryListener retryListener;

    public OrderMissionPanel(Context context, ViewGroup container) {
        mContext = context;
        missionList = container.findViewById(R.id.order_mission_rc_view);
        missionList.addItemDecoration(new RewardDividerDecoration(mContext));
        countText = container.findViewById(R.id.order_mission_list_num_tv);
        noDataView = container.findViewById(R.id.order_mission_bottom_no_data_view);

        loadingView = container.findViewById(R.id.order_mission_bottom_loading_view);
        ImageView loadingImg = container.findViewById(R.id.order_mission_bottom_loading_img);
        // The cast requires the loading image's drawable to be an AnimationDrawable, or
        // construction throws ClassCastException. setOneShot(false) makes the animation loop until
        // hideLoading stops it.
        mLoadingAnim = (AnimationDrawable) loadingImg.getDrawable();
        mLoadingAnim.setOneShot(false);

        errorView = container.findViewById(R.id.order_mission_bottom_error_view);

        retryButton = container.findViewById(R.id.order_mission_re_try_btn);
        // Clicks go through notifyRetry, so a click before a listener is set is harmless.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyRetry();
            }
        });
        missionList.setLayoutManager(new LinearLayoutManager(context));
        items = new ArrayList();

        adapter = new BaseRecyclerAdapter(context, items);
        binder = new RewardItemBinder();
        adapter.addDelegate(binder);
        missionList.setAdapter(adapter);
    }

    private void notifyRetry() {
        // With no listener registered, the click is simply dropped.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    private void showList() {
        missionList.setVisibility(View.VISIBLE);
        hideLoading();
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    public void showEmpty() {
        noDataView.setVisibility(View.VISIBLE);
        missionList.setVisibility(View.GONE);
        hideLoading();
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // The empty state resets the counter to "0". showError, by contrast, leaves the last count
        // shown.
        countText.setText("0");
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        // The animation is stopped, not just hidden, so it does not keep running behind a gone
        // view.
        mLoadingAnim.stop();
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        mLoadingAnim.start();
        missionList.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    public void showMissions(List<HeatMapOrderMissionDTO.RewardItem> rewardItemList) {
        // When ListUtil reports the list empty, the panel shows the empty state and returns. The
        // adapter keeps its previous items, which stay hidden.
        if (ListUtil.isEmpty(rewardItemList)) {
            showEmpty();
            return;
        }
        showList();
        items.clear();
        items.addAll(rewardItemList);
        adapter.notifyDataSetChanged();
        // The counter shows the number of rows, e.g. 3 reward items produce "3".
        countText.setText(rewardItemList.size() + "");
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void showError() {
        noDataView.setVisibility(View.GONE);
        missionList.setVisibility(View.GONE);
        hideLoading();
        // The error view and the retry button appear together, and the list and empty views are
        // hidden.
        errorView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    public interface RetryListener {
        void onRetry();
    }
}
