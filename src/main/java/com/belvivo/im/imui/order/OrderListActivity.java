/*
 * Shows a paged list of the user's orders and returns the tapped one to the caller as a result.
 * onCreate builds the list and then calls refresh, which fetches the first page; the adapter calls
 * loadMore whenever canLoadMore reports hasMore. Both requests run on the io scheduler and deliver
 * results on the main thread. Each reply replaces hasMore and queryInfo, and loadMore sends that
 * queryInfo back as the cursor for the next page. refresh and onDestroy cancel any request still
 * in flight so a late reply cannot touch a cleared list or destroyed views.
 */
package com.belvivo.im.imui.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.recycler.CollectionUtils;
import belvivo.sdk.recycler.adapter.LoadMoreAdapter;
import belvivo.sdk.recycler.adapter.OnItemClickListener;
import belvivo.sdk.recycler.widget.DividerItemDecoration;
import belvivo.sdk.recycler.widget.EmptyView;
import belvivo.sdk.recycler.widget.RefreshLayout;
import belvivo.sdk.track.UXTrack;

import com.belvivo.im.R;
import com.belvivo.im.imui.ImServer;
import com.belvivo.im.imui.bean.IMOrder;
import com.belvivo.im.imui.bean.IMOrderResult;
import com.belvivo.im.websocket.BasicInfoManager;
import com.belvivo.rxretrofit.subscriber.ToastSubscriber;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read by the adapter's canLoadMore. It starts true so paging is allowed before the first
     * reply, and every reply recomputes it from the page size.
     */
    private boolean hasMore;
    /**
     * Paging cursor copied from each reply's getBizNumInfo and sent with the next loadMore.
     * refresh does not send it, so a refresh always restarts paging.
     */
    private String queryInfo;
    private OrderListAdapter mOrderListAdapter;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EmptyView mEmptyView;
    /**
     * Kept so refresh and onDestroy can cancel the request before it appends stale rows.
     */
    private Subscription loadMoreSubscription;
    private Subscription refreshSubscription;


    public OrderListActivity() {
        queryInfo = "";
        hasMore = true;
    }

    /**
     * Requests up to 20 orders after the current cursor and appends them below the existing rows.
     * It runs only when the adapter asks for more.
     */
    private void loadMore() {
        loadMoreSubscription = ImServer.server().getOrderList(BasicInfoManager.getInstance().getUid(), 20, queryInfo, BasicInfoManager.getInstance().getOrderAppType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastSubscriber<IMOrderResult>() {

                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        // Tells the adapter the page failed, so it can leave the loading-footer
                        // state.
                        mOrderListAdapter.onLoadMoreFailed();
                    }

                    @Override
                    protected void onCCSuccess(IMOrderResult data) {
                        //有更多数据的依据，只要返回了20个订单数据就认为有
                        hasMore = ((CollectionUtils.isEmpty(data.getWaitService()) ? 0 : data.getWaitService().size()) +
                                (CollectionUtils.isEmpty(data.getInService()) ? 0 : data.getInService().size()) +
                                (CollectionUtils.isEmpty(data.getFinished()) ? 0 : data.getFinished().size())) == 20;
                        // The new cursor is stored before the rows are added, so the next loadMore
                        // continues from this page.
                        queryInfo = data.getBizNumInfo();
                        //加载更多 三种数据放在一起
                        if (!CollectionUtils.isEmpty(data.getInService())) {
                            // In-service orders are tagged with status 2 and waiting orders with
                            // status 1. Finished orders keep the status the server sent, and the
                            // view holders disable their labels when that status is 3.
                            for (IMOrder order : data.getInService()) {
                                order.setServiceStatus(2);
                            }
                            // Each page is appended as its own run of in-service, then waiting,
                            // then finished rows. Later pages follow earlier ones rather than
                            // merging into the same groups.
                            mOrderListAdapter.addAll(data.getInService());
                        }
                        if (!CollectionUtils.isEmpty(data.getWaitService())) {
                            for (IMOrder order : data.getWaitService()) {
                                order.setServiceStatus(1);
                            }
                            mOrderListAdapter.addAll(data.getWaitService());
                        }
                        if (!CollectionUtils.isEmpty(data.getFinished())) {
                            mOrderListAdapter.addAll(data.getFinished());
                        }
                        // Called after all rows are added, so the adapter sees the full page when
                        // it updates its footer.
                        mOrderListAdapter.onLoadMoreSuccess();
                    }
                });

    }

    /**
     * Reloads from the first page. It is used at startup, on a swipe and on the failure retry.
     */
    private void refresh() {
        // The adapter's paging state is reset before the new request, and both earlier
        // subscriptions are cancelled. Without this, a pending loadMore could append to the list
        // that this call is about to clear.
        mOrderListAdapter.resetState();
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        // Passes a blank query instead of queryInfo so the server returns the first page.
        refreshSubscription = ImServer.server().getOrderList(BasicInfoManager.getInstance().getUid(), 20, "", BasicInfoManager.getInstance().getOrderAppType())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastSubscriber<IMOrderResult>() {
                    @Override
                    protected void onFailed(int errorCode, String errorMsg) {
                        super.onFailed(errorCode, errorMsg);
                        //加载失败
                        mEmptyView.resetAsFailed(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mEmptyView.showLoading();
                                refresh();
                            }
                        });
                        // The swipe spinner is stopped on both failure and success.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    protected void onCCSuccess(IMOrderResult data) {
                        //有更多数据的依据，只要返回了20个订单数据就认为有
                        hasMore = ((CollectionUtils.isEmpty(data.getWaitService()) ? 0 : data.getWaitService().size()) +
                                (CollectionUtils.isEmpty(data.getInService()) ? 0 : data.getInService().size()) +
                                (CollectionUtils.isEmpty(data.getFinished()) ? 0 : data.getFinished().size())) == 20;
                        // Clearing happens only once a reply has arrived, so the old rows stay
                        // visible while the reload is running.
                        mOrderListAdapter.clear();
                        queryInfo = data.getBizNumInfo();
                        //加载空数据
                        if (CollectionUtils.isEmpty(data.getWaitService())&&CollectionUtils.isEmpty(data.getFinished())&&CollectionUtils.isEmpty(data.getInService())) {
                            mEmptyView.showEmpty(R.string.im_data_empty_info , R.drawable.recycler_blank_img_err);
                        } else {
                            if (!CollectionUtils.isEmpty(data.getInService())) {
                                for (IMOrder order : data.getInService()) {
                                    order.setServiceStatus(2);
                                }
                                mOrderListAdapter.addAll(data.getInService());
                            }
                            if (!CollectionUtils.isEmpty(data.getWaitService())) {
                                for (IMOrder order : data.getWaitService()) {
                                    order.setServiceStatus(1);
                                }
                                mOrderListAdapter.addAll(data.getWaitService());
                            }
                            if (!CollectionUtils.isEmpty(data.getFinished())) {
                                mOrderListAdapter.addAll(data.getFinished());
                            }
                            mEmptyView.hide();
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_back) {
            finish();
        }
    }

    /**
     * Order matters here. The adapter and its listeners are attached before refresh runs, and
     * mEmptyView is assigned before refresh because refresh's callbacks and retry handler use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true,android.R.color.white).init();

        setContentView(R.layout.im_activity_order_list);
        ((TextView) findViewById(R.id.im_tv_title)).setText(R.string.im_order_list_title);
        findViewById(R.id.bt_back).setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The passenger and driver layouts differ only in background, horizontal padding and, for
        // the passenger layout, a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        //部分ui乘客端和司机端适配
        if (BasicInfoManager.getInstance().isPassengerUI()) {

            ((View) refreshLayout.getParent()).setBackgroundColor(getResources().getColor(R.color.sdk_im_white));
            recyclerView.setPadding(SizeUtil.dpToPx(24.0f), 0, SizeUtil.dpToPx(24.0f), 0);

            DividerItemDecoration decoration = new DividerItemDecoration(this, 1);
            decoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.im_color_e7e7e8)));
            recyclerView.addItemDecoration(decoration);

        } else {
            ((View) refreshLayout.getParent()).setBackgroundColor(getResources().getColor(R.color.im_color_efeff3));
            recyclerView.setPadding(SizeUtil.dpToPx(8.0f), 0, SizeUtil.dpToPx(8.0f), 0);
        }

        mOrderListAdapter = new OrderListAdapter(this);
        // The text the adapter shows once paging stops.
        mOrderListAdapter.setNoMoreFooterStr(getResources().getString(R.string.im_item_no_more));
        recyclerView.setAdapter(mOrderListAdapter);

        // The adapter asks canLoadMore before each onLoadMore, so a page shorter than 20 stops
        // further requests.
        mOrderListAdapter.setOnLoadMoreHelper(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public boolean canLoadMore() {
                return hasMore;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        mOrderListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logs a tracking event with the order's biz code, order number and app type. It
                // then puts the order into the result Intent under "select_order" and closes with
                // RESULT_OK.
                IMOrder imOrder = mOrderListAdapter.getItemInfo(position);
                Map<String, String> params = new HashMap<>();
                params.put("param1", imOrder.getBiz() + "");
                params.put("param2", imOrder.getOrderNo());
                params.put("param3", BasicInfoManager.getInstance().getAppType());
                UXTrack.trackEventWithParams("E050609", null, params);

                Intent intent = new Intent();
                intent.putExtra("select_order", imOrder);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mEmptyView = (EmptyView) findViewById(R.id.emptyview);
        // The loading state stays visible until the first refresh shows data, the empty state or
        // the failure state.
        mEmptyView.showLoading();

        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not run against a destroyed activity.
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        ImmersionBar.with(this).destroy();
    }
}
