/*
 * Shows feedback records as a paged list with pull-to-refresh, a header row, an empty view and a
 * load-more footer. The record adapter is wrapped three times, first for the empty view, then for
 * the header, then for load-more, and only the outermost LoadmoreWrapper is attached to the
 * RecyclerView. loadData asks the presenter for a page of 10 and remembers whether it is a refresh
 * or a next page. The presenter hands the result back through showRecords, which replaces or
 * appends rows and switches the footer. A row click opens the record's detail route with its id.
 */
package cn.belvivo.smart_home.module.app.feedback.record;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belvivo.sdk.router.Router;

import cn.belvivo.driver_common.adapter.CommonAdapter;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.driver_common.adapter.MultiItemTypeAdapter;
import cn.belvivo.driver_common.adapter.holder.CustomViewHolder;
import cn.belvivo.driver_common.adapter.wapper.EmptyWrapper;
import cn.belvivo.driver_common.adapter.wapper.HeaderAndFooterWrapper;
import cn.belvivo.driver_common.adapter.wapper.LoadmoreWrapper;
import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.smart_common.DTO.FeedbackRecordDTO;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：反馈记录list fragment
 */

public class FeedbackRecordListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadmoreWrapper.OnLoadMoreListener {
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    View errorView;
    TextView noDataText;
    private CommonAdapter adapter;
    private List<FeedbackRecordDTO.ListBean> records;
    private HeaderAndFooterWrapper<Object> headerWrapper;
    EmptyWrapper emptyWrapper;
    LoadmoreWrapper loadmoreWrapper;
    /**
     * Set from each showRecords call; it starts false, so onLoadMore does nothing until a page has
     * reported more to come.
     */
    boolean hasNextPage;
    /**
     * Mode of the request in flight, read by showRecords to choose between clearing and appending.
     */
    boolean loadingMore;
    private View loadingView;
    private TextView endText;
    private View emptyView;
    /**
     * Static, so the page counter is shared by every instance of this fragment rather than kept
     * per instance; a refresh resets it to 1.
     */
    static int pageNum = 1;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected FeedbackRecordPresenter newPresenter() {
        return new FeedbackRecordPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_frg_fb_record_list, container, false);
        noDataText = (TextView) view.findViewById(R.id.tv_common_no_data);
        errorView = view.findViewById(R.id.view_error);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_record_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        records = new ArrayList<>();
        // setupRecyclerView must run before bindListeners, which sets the click listener on the
        // adapter created there.
        setupRecyclerView();
        bindListeners();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First load of page 1, done lazily rather than in onCreateView.
        loadData(false);
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        if (hasNextPage) {
            loadData(true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_common_no_data) {
            loadData(false);
        }
    }

    /**
     * 绑定事件
     **/
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        noDataText.setOnClickListener(this);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Position 0 is the header added in initHeaderView, so it is ignored and other
                // positions shift down by one; position 3 opens records.get(2).
                if (position > 0) {
                    FeedbackRecordDTO.ListBean listBean = records.get(position - 1);
                    Router.build("/driverhome/fbDetail").withString("feed_back_id", listBean.getId()).navigation();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    /**
     * 加载数据
     *
     * @param isLoadMore 是否加载更多页
     **/
    private void loadData(boolean isLoadMore) {
        // Kept for showRecords. A next page increments the static counter, for example from 2 to
        // 3, while a refresh sets it back to 1 so the list starts over.
        loadingMore = isLoadMore;
        if (isLoadMore) {
            if (records != null) {
                pageNum++;
            }
            showLoadingDialog(false);
        } else {
            if (records == null) {
                records = new ArrayList<>();
            }
            pageNum = 1;
        }
        ((FeedbackRecordPresenter) presenter).requestRecords(pageNum, 10);
    }

    private void initEmptyView() {
        // Wraps the record adapter and is given the empty layout to show.
        emptyWrapper = new EmptyWrapper(adapter);
        emptyView = LayoutInflater.from(activity).inflate(R.layout.home_item_emptyview, recyclerView, false);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_nodata_text);
        textView.setText("暂无反馈数据");
        emptyWrapper.setEmptyView(emptyView);
    }

    private void initHeaderView() {
        // Wraps emptyWrapper, so initEmptyView must run first; this single header is why item
        // clicks subtract one.
        headerWrapper = new HeaderAndFooterWrapper<>(emptyWrapper);
        View head = LayoutInflater.from(activity).inflate(R.layout.home_item_record_head, recyclerView, false);
        headerWrapper.addHeaderView(head);
    }

    private void initLoadMoreView() {
        // Outermost wrapper and the one set on the RecyclerView; its footer holds both the loading
        // view and the end text, which showRecords toggles.
        loadmoreWrapper = new LoadmoreWrapper(headerWrapper);
        View mLoadView = LayoutInflater.from(activity).inflate(R.layout.home_item_loading, recyclerView, false);
        loadingView = mLoadView.findViewById(R.id.ll_loading);
        endText = (TextView) mLoadView.findViewById(R.id.tv_load_end);
        endText.setText("没有更多记录");
        loadmoreWrapper.setLoadMoreView(mLoadView);
        loadmoreWrapper.setOnLoadMoreListener(this);
    }

    /**
     * 设置recyclerview
     **/
    private void setupRecyclerView() {
        FixLinearLayoutManager manager = new FixLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(manager);
        adapter = new CommonAdapter<FeedbackRecordDTO.ListBean>(activity, R.layout.home_item_fb_record, records) {
            @Override
            protected void convert(CustomViewHolder holder, FeedbackRecordDTO.ListBean listBean, int position) {
                holder.setText(R.id.tv_fb_time, listBean.getFeedbackTime());
                List<String> tag = listBean.getFeedbackTag();
                String feedbackContent = listBean.getContentFeedback();
                String content = "";
                int statue = listBean.getFeedbackStatus();
                String displayText = "";
                // Joins the tags with the full-width comma, so [A, B] gives "A，B" with no trailing
                // separator.
                if (tag != null && tag.size() > 0) {
                    for (int i = 0; i < tag.size(); i++) {
                        String s = tag.get(i);
                        if (i == tag.size() - 1) {
                            content += s;
                        } else {
                            content += s + "，";
                        }
                    }
                }
                // Combines tags and free text: both present gives "A，B，text", only one present
                // gives that one, and neither gives an empty string.
                if (TextUtils.isEmpty(feedbackContent)) {
                    displayText = content;
                } else {
                    if (TextUtils.isEmpty(content)) {
                        displayText = feedbackContent;
                    } else {
                        displayText = String.format("%s，%s", content, feedbackContent);
                    }
                }
                holder.setText(R.id.tv_fb_content, displayText);
                TextView statueView = (TextView) holder.getView(R.id.tv_deal_status);
                // Status 1 means processed and gets the green badge; every other value shows the
                // in-progress label with the grey badge.
                statueView.setText(statue == 1 ? "已处理" : "处理中");
                statueView.setBackgroundResource(statue == 1 ? R.drawable.feedback_deal_status_green : R.drawable.feedback_deal_status_grey);
            }
        };
        // Order matters, because each init wraps the adapter built by the one before it.
        initEmptyView();
        initHeaderView();
        initLoadMoreView();
        recyclerView.setAdapter(loadmoreWrapper);
    }

    public void setErrorViewVisible(boolean isShow) {
        errorView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 填充数据
     *
     * @param list        记录集合
     * @param hasNextPage 是否有下一页
     **/
    public void showRecords(List<FeedbackRecordDTO.ListBean> list, boolean hasNextPage) {
        // Called with each page result. A refresh clears the old rows first, a load-more appends,
        // and the outermost wrapper is notified so every layer updates.
        dismissDialogs();
        this.hasNextPage = hasNextPage;
        if (records != null) {
            if (!loadingMore) {
                records.clear();
            }
        }
        records.addAll(list);
        loadmoreWrapper.notifyDataSetChanged();
        // The footer shows the end text once the last page is reached and the loading view
        // otherwise.
        if (!hasNextPage) {
            loadingView.setVisibility(View.GONE);
            endText.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            endText.setVisibility(View.GONE);
        }
    }

    /**
     * 结束刷新
     **/
    public void stopRefreshing() {
        // Only clears the spinner when it is showing and the view has been created.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}
