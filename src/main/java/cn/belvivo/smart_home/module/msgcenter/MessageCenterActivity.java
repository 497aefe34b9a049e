/*
 * Message center screen that lists the driver's messages and reloads them on resume,
 * pull-to-refresh, a tap on the no-data text, or an IM push whose cmd field is 0. Each reload asks
 * MessagePresenter for the list and keeps the returned Subscription; the presenter calls back
 * showMessages, setErrorVisible and hideRefreshing. Rows are built by MessageAdapter over the
 * shared messages list, and their click listeners post mark-read tasks on markReadHandler.
 */
package cn.belvivo.smart_home.module.msgcenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.driver_common.adapter.CommonRecyclerAdapter;
import cn.belvivo.driver_common.adapter.FixLinearLayoutManager;
import cn.belvivo.smart_common.DTO.MsgCenterList;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_home.R;

import com.belvivo.im.ImApi;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

@Route(path = "/driverhome/messagecenter")
public class MessageCenterActivity extends BaseActivity
    implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

  /**
   * Package-visible so ItemClickListener can post delayed mark-read tasks on it.
   */
  Handler markReadHandler;
  ImPushMessageObserver imObserver;
  private MessagePresenter presenter;
  /**
   * Same list instance handed to the adapter, so showMessages changes it in place and only
   * notifies.
   */
  private List messages;
  private CommonRecyclerAdapter adapter;
  FrameLayout layoutBack;
  TextView titleText;
  RecyclerView recyclerView;
  View msgItemView;
  View errorView;
  TextView noDataText;
  SwipeRefreshLayout refreshLayout;

  /**
   * Latest list request; a push-triggered reload and onDestroy cancel it if it is still running.
   */
  private Subscription subscription;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.home_act_message_center);

    layoutBack = (FrameLayout) findViewById(R.id.layout_common_back);
    titleText = (TextView) findViewById(R.id.tv_common_title);
    recyclerView = (RecyclerView) findViewById(R.id.recycleview_msg);
    msgItemView = findViewById(R.id.view_msg_item);
    errorView = findViewById(R.id.view_error);
    noDataText = (TextView) findViewById(R.id.tv_common_no_data);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_view);
    msgItemView.setVisibility(View.GONE);
    markReadHandler = new Handler();
    titleText.setText("消息中心");
    presenter = new MessagePresenter(this);
    messages = new ArrayList();
    initAdapter();
    FixLinearLayoutManager layoutManager =
        new FixLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    imObserver = new ImPushMessageObserver() {
      @Override
      public void onWebSocketNotification(String message) {
        // 收到 cmd 为 0 的推送时刷新列表
        if (JsonUtil.getByteField(message, "cmd") == 0) {
          // Cancels an in-flight request so the new push-triggered load cannot be overwritten by
          // an older response.
          if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
          }
          loadMessages();
        }
      }
    };
    // Registered here and removed in onDestroy so the anonymous observer does not keep this
    // activity alive.
    ImApi.addPushMessageObserver2(imObserver);
    layoutBack.setOnClickListener(this);
    noDataText.setOnClickListener(this);
    refreshLayout.setOnRefreshListener(this);
  }

  private void loadMessages() {
    // Sends driver number 0 when no driver is stored.
    long driverNo = DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getDriverNo() : 0L;
    // The empty string is passed as the type argument.
    subscription = presenter.getMessageCenterList(driverNo, "");
  }

  private void initAdapter() {
    adapter = new MessageAdapter(this, this, R.layout.home_item_message_center, messages);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.layout_common_back) {
      finish();
    } else if (id == R.id.tv_common_no_data) {
      loadMessages();
    }
  }

  @Override
  protected void onDestroy() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    super.onDestroy();
    ImApi.removePushMessageObserver2(imObserver);
    // Null removes every pending callback, so no delayed mark-read task touches rows after
    // destruction.
    markReadHandler.removeCallbacksAndMessages(null);
    presenter.onDestroy();
  }

  @Override
  public void onRefresh() {
    refreshLayout.setRefreshing(true);
    loadMessages();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on each resume, including the first after onCreate, so the list is fetched without any
    // user action.
    loadMessages();
  }

  public void showMessages(List<MsgCenterList> list) {
    // Clears before adding, so the list is replaced rather than appended to.
    if (null != messages && messages.size() > 0) messages.clear();
    messages.addAll(list);
    adapter.notifyDataSetChanged();
  }

  public static void start(Context context) {
    Router.buildPostcardFor("/driverhome/messagecenter")
        .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
        .navigation(context);
  }

  /**
   * Only stops the spinner when it is showing, so calling it after a non-refresh load is harmless.
   */
  public void hideRefreshing() {
    if (refreshLayout != null && refreshLayout.isRefreshing()) {
      refreshLayout.setRefreshing(false);
    }
  }

  public void setErrorVisible(boolean isVisible) {
    errorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }
}
