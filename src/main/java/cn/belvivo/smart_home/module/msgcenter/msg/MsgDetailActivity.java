/*
 * Shows one category of driver messages as a paged, pull-to-refresh list, either IM conversations
 * or notices, chosen by msgType. Pages are requested through MsgDetailPresenter, which calls back
 * showMsgDetail, showErrorView and stopRefresh. Rows go through msgAdapter, which is wrapped by an
 * empty-view adapter and then by a load-more footer adapter. Sticky IM events from EventBus are
 * kept in pendingImMsgs so a tapped conversation can clear its own event. A push with cmd 0
 * reloads the first page.
 */
package cn.belvivo.smart_home.module.msgcenter.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.driver_common.adapter.holder.ViewHolder;
import cn.belvivo.driver_common.adapter.wrapper.EmptyViewAdapter;
import cn.belvivo.driver_common.adapter.wrapper.HeaderFooterAdapter;
import cn.belvivo.smart_common.DTO.MsgDetailDTO;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusIMMsg;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_home.R;

import com.alibaba.fastjson.JSON;
import com.belvivo.im.ImApi;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

@Route(path = "/driverhome/msgdetail")
public class MsgDetailActivity extends BaseActivity implements View.OnClickListener, HeaderFooterAdapter.ItemListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set from the route extra; it picks the adapter, the title and whether read marking runs.
     */
    @Autowired(name = "msgType")
    int msgType;

    @Autowired(name = "msgId")
    String msgId;

    SwipeRefreshLayout refreshLayout;

    FrameLayout backButton;

    TextView titleView;

    RecyclerView recyclerView;

    View contentView;//内容控件的集合
    View errorView;//错误提示View
    TextView retryView;


    private HeaderFooterAdapter loadMoreAdapter;
    private View emptyView;
    private EmptyViewAdapter emptyAdapter;

    MsgDetailPresenter presenter;

    private Subscription subscription;

    /**
     * Holds sticky IM events received since registration; removeStickyMsg searches it by order id.
     */
    Set<EventBusIMMsg> pendingImMsgs;

    ImPushMessageObserver imPushObserver;
    /**
     * Set by loadData and read when the response arrives, so showMsgDetail knows whether to append
     * rows or replace them.
     */
    boolean isLoadMore;

    /**
     * Runs the request made before opening an IM chat; it is cancelled in onDestroy.
     */
    RequestTask actionHelper;

    private long userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_act_message_center);

        refreshLayout = findViewById(R.id.refresh_view);
        backButton = findViewById(R.id.layout_common_back);
        titleView = findViewById(R.id.tv_common_title);
        recyclerView = findViewById(R.id.recycleview_msg);
        contentView = findViewById(R.id.view_msg_item);
        errorView = findViewById(R.id.view_error);
        retryView = findViewById(R.id.tv_common_no_data);
        // The set must exist before EventBus registration, because registering delivers any sticky
        // EventBusIMMsg at once to onNewImMsgArrive.
        pendingImMsgs = new HashSet<>();
        EventBus.getDefault().register(this);
        // Injection fills msgType and msgId. The title, the choice of adapter and every load read
        // them, so injection comes first.
        Router.inject(this);

        HashMap<String, String> params = new HashMap<>();
        params.put("message_type", String.valueOf(msgType));
        params.put("message_id", msgId);
        titleView.setText(getTitleByType(msgType));

        userId = DriverPrefs.getDriverNo();
        presenter = new MsgDetailPresenter(this);
        // The list is created before initAdapter, because the adapter is built around this list
        // and later loads fill it in place.
        msgList = new ArrayList();
        // 收到 cmd 为 0 的推送后重新加载列表
        ImApi.addPushMessageObserver2(imPushObserver = new ImPushMessageObserver() {
            @Override
            public void onWebSocketNotification(String s) {
                // A cmd 0 notification cancels any load still running, so its older response is
                // dropped, and then loads page 1 again.
                if (JsonUtil.getByteField(s, "cmd") == 0) {
                    if (subscription != null && !subscription.isUnsubscribed()) {
                        subscription.unsubscribe();
                    }
                    loadData(false);
                }
            }
        });

        // These calls must run in this order. msgAdapter is wrapped by emptyAdapter, which is
        // wrapped by loadMoreAdapter, so each step needs the one before it; only the outermost
        // adapter is set on the view.
        initRecyclerView();
        initAdapter();
        initEmptyView();
        initLoadMoreView();
        recyclerView.setAdapter(loadMoreAdapter);

        bindListeners();

        // No load starts here; onResume, which follows onCreate, loads the first page.
        actionHelper = new RequestTask();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        backButton.setOnClickListener(this);
        retryView.setOnClickListener(this);
    }

    private void initLoadMoreView() {
        // The footer holds both a loading view and an end-of-list text, and showMsgDetail switches
        // between them.
        loadMoreAdapter = new HeaderFooterAdapter<>(emptyAdapter);
        View loadMoreView = LayoutInflater.from(this).inflate(R.layout.home_item_loading, recyclerView,false);
        loadingView = loadMoreView.findViewById(R.id.ll_loading);
        loadEndView = loadMoreView.findViewById(R.id.tv_load_end);
        loadMoreAdapter.addFooterView(loadMoreView);
        loadMoreAdapter.setItemListener(this);
    }

    private void initRecyclerView() {
        FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    // 移除与该订单对应的粘性 IM 消息事件
    final void removeStickyMsg(String orderId) {
        // Only the first event whose order id matches is removed from EventBus, because the loop
        // stops there.
        for (EventBusIMMsg msg : pendingImMsgs) {
            if (orderId.equals(msg.getOrderId())) {
                EventBus.getDefault().removeStickyEvent(msg);
                break;
            }
        }
    }

    private List msgList;
    MsgDetailDTO detail;

    private void initAdapter() {
        // Type 51 uses the conversation adapter; every other type uses the notice layout bound
        // below.
        if (msgType == MESSAGE_TYPE_IM) {
            msgAdapter = new MessageListAdapter(this, this, R.layout.home_item_im_list, msgList);
        } else {
            msgAdapter = new CommonRecyclerAdapter<MsgDetailDTO.DriverMessageTypeListDTO>(this, R.layout.home_item_msg_notice, msgList) {
                @Override
                protected void convert(ViewHolder viewHolder, MsgDetailDTO.DriverMessageTypeListDTO dto, int position) {

                    final String url = dto.getUrl();
                    final int msgTye = dto.getMsgTye();

                    viewHolder.setText(R.id.tv_msg_title, dto.getTitle());
                    viewHolder.setText(R.id.tv_msg_content, dto.getContent());
                    viewHolder.setText(R.id.tv_msg_time, dto.getSendTime());
                    viewHolder.setOnClickListener(R.id.fl_msg_delete, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Notice deletes pass session id 0 and are not throttled. The row is
                            // removed locally without waiting for the server.
                            presenter.deleteMsg(dto.getId(), msgTye, 0);
                            removeMsgItem(position);
                        }
                    });
                    // Both the go-detail arrow and navigation on tap depend on a non-empty url.
                    viewHolder.setVisible(R.id.ll_msg_godetail, !TextUtils.isEmpty(url));
                    viewHolder.setOnClickListener(R.id.ll_msgdetail_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!ClickThrottle.isThrottled() && !TextUtils.isEmpty(url)) {
                                Router.navigateTo(url);
                            }
                        }
                    });
                    // The red dot marks entries with readState 0. After the page is shown,
                    // showMsgDetail reports those same entries as read.
                    viewHolder.setVisible(R.id.view_red_dot, dto.getReadState() == 0);
                }
            };
        }
    }

    private int pageNum;

    /**
     * Page size is fixed at 20. A refresh resets pageNum to 1 and a load more increments it, so
     * after the first page a load more asks for page 2, then page 3. The returned subscription is
     * kept so a push or onDestroy can cancel it.
     */
    private void loadData(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if (isLoadMore) {
            if (msgList != null) {
                pageNum++;
            }
        } else {
            if (msgList == null) {
                msgList = new ArrayList();
            }
            pageNum = 1;
        }
        subscription = presenter.loadMsgList(userId, msgType, pageNum, 20);
    }


    private void initEmptyView() {
        emptyAdapter = new EmptyViewAdapter<>(msgAdapter);
        emptyView = LayoutInflater.from(this).inflate(R.layout.home_item_emptyview, recyclerView, false);

        TextView emptyTextView = emptyView.findViewById(R.id.tv_nodata_text);
        // This text appears in the view that emptyAdapter holds for a list with no entries.
        emptyTextView.setText("暂无数据");

        emptyAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onLoadMore() {
        // Another page is requested only when the last response reported isNextPage 1. Before any
        // response, detail is null and nothing loads.
        if (detail != null) {
            int nextPage = detail.getIsNextPage();
            if (nextPage == 1) {
                loadData(true);
            }
        }
    }

    public void makeCall(String jobNo, int orderStatus, String orderNo, int bizType, boolean isCallForOther) {
        // jobNo and orderNo are turned into strings before being passed on; the 1 and 328
        // arguments are fixed.
        ImManager.startChat(this, "" + jobNo, 1, orderStatus, "" + orderNo, bizType,
                328);
    }

    View loadingView;
    TextView loadEndView;

    /**
     * The presenter calls this after every list response, success or failure, to end the
     * pull-to-refresh spinner if it is showing.
     */
    public void stopRefresh() {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Only one of the error and content views is shown: showing the error hides the content, and
     * hiding it shows the content.
     */
    public void showErrorView(boolean show) {
        errorView.setVisibility(show ? View.VISIBLE : View.GONE);
        showContentView(!show);
    }

    public void showContentView(boolean show) {
        contentView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.layout_common_back) {
            finish();
        } else if (id == R.id.tv_common_no_data) {
            loadData(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The pending load is cancelled first, so no response reaches the activity during
        // teardown. Then EventBus, the push observer, the presenter and the RequestTask are
        // released.
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImApi.removePushMessageObserver2(imPushObserver);
        presenter.onDestroy();
        actionHelper.cancel();
    }

    /**
     * Sticky events are only collected here. The matching one is removed from EventBus when its
     * conversation is tapped.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNewImMsgArrive(EventBusIMMsg message) {
        pendingImMsgs.add(message);
    }

    @Override
    public void onRefresh() {
        // Swipe refresh reloads page 1. stopRefresh stops the spinner when the presenter gets the
        // response.
        refreshLayout.setRefreshing(true);
        loadData(false);
    }

    @Override
    protected void onResume() {
        // Page 1 is fetched again on every resume, including the first one right after onCreate.
        super.onResume();
        loadData(false);
    }

    public void showMsgDetail(MsgDetailDTO msgDetailDTO) {
        this.detail = msgDetailDTO;
        List<MsgDetailDTO.DriverMessageTypeListDTO> list = msgDetailDTO.getDriverMessageTypeListDTOs();
        // Content visibility follows this response alone, so a response with no entries hides the
        // list.
        showContentView(list != null && list.size() > 0);
        // A refresh clears the old rows before adding the new page, while a load more keeps them
        // and appends. For example, 20 rows plus a second page of 7 gives 27 rows.
        if (!(msgList == null || isLoadMore)) {
            msgList.clear();
        }
        if (list != null) {
            msgList.addAll(list);
        }
        loadMoreAdapter.notifyDataSetChanged();
        // isNextPage 0 means there is no further page. The footer switches from the loading view
        // to the end text, and every row is rebound.
        if (msgDetailDTO.getIsNextPage() == 0) {
            loadMoreAdapter.setLoadMoreEnabled(true);
            loadingView.setVisibility(View.GONE);
            loadEndView.setVisibility(View.VISIBLE);
            loadMoreAdapter.notifyItemRangeChanged(0, loadMoreAdapter.getItemCount());
        } else {
            loadMoreAdapter.setLoadMoreEnabled(true);
        }
        // IM conversations are not marked read here; only notice types send their unread ids.
        if (MESSAGE_TYPE_IM == msgType) {
            return;
        }
        List<MsgDetailDTO.DriverMessageTypeListDTO> messageTypes = msgDetailDTO.getDriverMessageTypeListDTOs();
        List ids = new ArrayList();
        // Collects the ids with readState 0 from this page only and sends them as one JSON array,
        // so ids a and b become ["a","b"]. A page with no unread entries sends "[]".
        for (int i = 0; messageTypes != null && i < messageTypes.size(); i++) {
            MsgDetailDTO.DriverMessageTypeListDTO dto = messageTypes.get(i);
            if (dto != null && dto.getReadState() == 0) {
                ids.add(dto.getId());
            }
        }
        presenter.markMsgRead(userId, JSON.toJSONString(ids));
    }

    /**
     * The position comes from the row's listener. When it equals the list size, nothing is
     * removed. Otherwise the entry is removed and the rows after it are rebound, so their
     * listeners get new positions. For example, removing position 2 of 5 leaves 4 entries and
     * rebinds 2 rows starting at position 2.
     */
    public void removeMsgItem(int position) {
        loadMoreAdapter.notifyItemRemoved(position);
        if (position != msgList.size()) {
            msgList.remove(position);
            loadMoreAdapter.notifyItemRangeChanged(position, msgList.size() - position);
        }
    }

    private CommonRecyclerAdapter msgAdapter;

    /**
     * The msgType value for IM conversations, compared in initAdapter, showMsgDetail and
     * getTitleByType.
     */
    final static int MESSAGE_TYPE_IM = 51;

    /**
     * Maps msgType to the screen title: 51 gives "聊天消息" and 52 gives "活动通知". Any unlisted value,
     * such as 99, keeps the default "消息".
     */
    public String getTitleByType(int msgType) {
        String title = "消息";
        switch (msgType) {
            case MESSAGE_TYPE_IM:
                title = "聊天消息";
                break;
            case 52:
                title = "活动通知";
                break;
            case 1:
                title = "政策通知";
                break;
            case 3:
                title = "风控通知";
                break;
            case 2:
                title = "培训通知";
                break;
            case 4:
                title = "服务通知";
                break;
            case 54:
                title = "订单通知";
                break;
            case 53:
                title = "停运通知";
                break;
            case 56:
                title = "支付通知";
                break;
            case 57:
                title = "日常通知";
                break;
            case 55:
                title = "其他通知";
                break;
        }
        return title;
    }
}
