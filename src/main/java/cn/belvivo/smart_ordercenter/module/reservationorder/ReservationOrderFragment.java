/*
 * Shows the driver a list of reservation orders and lets them grab (rob), expand or delete each
 * one. The list is the shared MapConstants.reservationOrders, which the adapter renders directly,
 * so every change here is followed by an adapter notify call. A grab runs onRob, then
 * presenter.robOrder, then onOrderRobbed or onRobError. After a successful request,
 * scheduleRobRequest polls presenter.queryRobResult, and handleOrderStatus confirms, retries or
 * removes the order. EventBus pushes add, mark or remove orders, and the activity is finished when
 * the list becomes empty.
 */
package cn.belvivo.smart_ordercenter.module.reservationorder;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import belvivo.sdk.driver_utils.activity.ActivityStack;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.Tracker;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.data.MapConstants;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishOrderCenter;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrdersChange;
import cn.belvivo.smart_common.eventbusDTO.EventBusReservationOrderStatus;
import cn.belvivo.smart_common.socket.MessageSender;
import cn.belvivo.smart_common.socket.protocol.packet.message.OrderMessage;
import cn.belvivo.smart_common.track.OrderTracker;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.views.WrapContentLinearLayoutManager;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.module.reservationorder.ReservationOrderContract.RobOrderPresenter;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接预约单
 */

public class ReservationOrderFragment extends BaseFragment<RobOrderPresenter> implements View.OnClickListener, ReservationOrderAdapter.OrderActionListener {
    /**
     * Icon showing whether SpeakSwitch is on; it is set in setupViews and flipped in onClick.
     */
    ImageView trunIcon;
    //开关
    RelativeLayout trunLayout;
    /**
     * Tapping this finishes the hosting activity.
     */
    RelativeLayout closeLayout;
    RecyclerView orderList;
    /**
     * Built on the same list instance as MapConstants.reservationOrders, so it reads whatever the
     * methods below insert or remove.
     */
    ReservationOrderAdapter adapter;
    /**
     * Carries delayed view updates and removals; onDestroy clears its pending callbacks.
     */
    Handler uiHandler = new Handler();
    /**
     * Carries the delayed rob-result queries posted by scheduleRobRequest.
     */
    Handler robHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the @Subscribe methods receive events for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ordercenter_fragment_reservationorder, null);
        trunIcon = (ImageView) rootView.findViewById(R.id.ordercenter_iv_trun);
        trunLayout = (RelativeLayout) rootView.findViewById(R.id.ordercenter_rl_trun);
        closeLayout = (RelativeLayout) rootView.findViewById(R.id.ordercenter_rl_close);
        orderList = (RecyclerView) rootView.findViewById(R.id.ordercenter_rv_orderlist);
        // Must run after the four findViewById calls, because it wires listeners and the adapter
        // onto those views.
        setupViews();
        return rootView;
    }

    /**
     * 初始化控件View
     */
    private void setupViews() {

        // Requires arguments to be set; the initial order travels under the key "name_order".
        DcOrder order = (DcOrder) getArguments().getSerializable("name_order");
        if (order != null) {
            // With animator false, addOrderToList only inserts into the shared list. No notify is
            // needed because the adapter is created afterwards and reads the list as it stands.
            addOrderToList(order, false);

            trackOrder(order);
        }
        trunLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        adapter = new ReservationOrderAdapter(getActivity(), MapConstants.reservationOrders);
        orderList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        orderList.setItemAnimator(new DefaultItemAnimator());
        orderList.setAdapter(adapter);
        adapter.setRobListener(this);

        // Starts the icon in the current switch state; onClick then keeps it in step.
        if (!SpeakSwitch.isOpen()) {
            trunIcon.setImageResource(R.drawable.c01_icon_close);
        } else {
            trunIcon.setImageResource(R.drawable.c01_icon_turn_on);
        }

        Tracker.show("CA180017", null, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ordercenter_rl_close) {
            getActivity().finish();
        } else if (v.getId() == R.id.ordercenter_rl_trun) {
            // The icon is chosen from the state before the toggle. Turning the switch off also
            // stops any speech in progress.
            if (SpeakSwitch.isOpen()) {
                trunIcon.setImageResource(R.drawable.c01_icon_close);
                UXSpeaksManager.getInstance().stop();
            } else {
                trunIcon.setImageResource(R.drawable.c01_icon_turn_on);
            }
            SpeakSwitch.setOpen(!SpeakSwitch.isOpen());
            HashMap<String, String> customMap = new HashMap<>();
            customMap.put("state", "" + SpeakSwitch.isOpen());
        }
    }


    @Override
    protected RobOrderPresenter createPresenter() {
        // Gives BaseFragment the presenter it exposes as the presenter field used by onRob and
        // scheduleRobRequest.
        return new ReservationOrderPresenter(this);
    }

    /**
     * 抢单失败：标记订单状态并延迟移除
     */
    public void onRobError(int code, String msg, final long orderNo) {
        // Skipped when the fragment is detached. Code 121011 marks the order with rob status 4 and
        // any other code with 5, so the row shows the failure before it disappears.
        if (getActivity() != null) {
            int pos = MapConstants.indexOf(new DcOrder(orderNo));
            if (pos != -1) {
                if (code == 121011) {
                    MapConstants.reservationOrders.get(pos).setRobStatus(4);
                } else {
                    MapConstants.reservationOrders.get(pos).setRobStatus(5);
                }
                adapter.notifyDataSetChanged();

                // After 500 ms the order is looked up again by number, because the list may have
                // shifted during the delay.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeOrder(new DcOrder(orderNo));
                    }
                }, 500);
            }
        }
    }

    /**
     * Called when the grab request succeeds. The lookup probe carries only orderNo, with no
     * groupNo set.
     */
    public void onOrderRobbed(long orderNo) {
        if (getActivity() != null) {
            int pos = MapConstants.indexOf(new DcOrder(orderNo));
            if (pos != -1) {
                robOrderAt(pos);
            }
        }
    }

    /**
     * Marks the order grabbed (status 2), removes it with an animation, and after 400 ms
     * re-inserts it at index 0. The removal animation therefore plays before the row reappears at
     * the top.
     */
    private void robOrderAt(int pos) {
        final DcOrder order = MapConstants.reservationOrders.get(pos);
        order.setRobbed(true);
        order.setRobStatus(2);
        MapConstants.reservationOrders.remove(pos);
        adapter.notifyItemRemoved(pos);

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses an animated insert only when item 0 is fully visible and flush with the top
                // edge; otherwise the whole list is refreshed.
                if (((LinearLayoutManager) orderList.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                        && orderList.getChildAt(0).getTop() == 0) {
                    orderList.scrollToPosition(0);
                    MapConstants.reservationOrders.add(0, order);
                    adapter.notifyItemInserted(0);
                } else {
                    MapConstants.reservationOrders.add(0, order);
                    adapter.notifyDataSetChanged();
                }
            }
        }, 400);
        // waitTime is multiplied by 1000 and scheduleRobRequest adds its 3000 ms base. For
        // example, a waitTime of 10 gives the first result query after 13000 ms.
        scheduleRobRequest(order.getOrderNo(),
                order.getBizType() + "",
                order.getGroupNo(),
                order.getWaitTime() * 1000,
                order.getDemandNo(),
                order.isTogetherCall());
    }

    /**
     * Handles a rob-result query. Status 2 confirms and removes the order, status 1 polls again
     * after 3000 + 5000 = 8000 ms, and any other status removes it. An exception, such as a null
     * res, is printed and no further poll is scheduled.
     */
    public void handleOrderStatus(long orderNo, String bizType, long groupNo, JSONObject res, final String demandNo, int togetherCall) {
        try {
            int status = res.getIntValue("status");
            final DcOrder order = new DcOrder(orderNo);
            order.setGroupNo(groupNo);
            int pos = MapConstants.indexOf(order);
            if (status == 2) {//成功
                if (pos != -1) {
                    // Must come before removeOrder, since sendOrderConfirm reads the order by its
                    // current position.
                    sendOrderConfirm(pos);
                    removeOrder(order);
                }
            } else {
                switch (status) {
                    case 1://待查询或处理中，稍后再次查询
                        scheduleRobRequest(orderNo, bizType, groupNo, 5000, demandNo, togetherCall);
                        break;
                    default:
                        removeOrder(order);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * code and msg are ignored; the query is simply retried after 8000 ms.
     */
    public void scheduleOrderCheck(int code, String msg, long orderNo, String bizType, long groupNo, String demandNo, int togetherCall) {
        scheduleRobRequest(orderNo, bizType, groupNo, 5000, demandNo, togetherCall);
    }

    /**
     * Sets rob status 1 while the request is in flight and refreshes the rows. The request and the
     * tracking data both use the stored list entry rather than the lookup probe.
     */
    @Override
    public void onRob(long orderNo, long groupNo) {
        DcOrder order = new DcOrder(orderNo);
        order.setGroupNo(groupNo);
        int pos = MapConstants.indexOf(order);
        if (pos != -1) {
            MapConstants.reservationOrders.get(pos).setRobStatus(1);
            adapter.notifyDataSetChanged();
            presenter.robOrder(MapConstants.reservationOrders.get(pos).getOrderNo(),MapConstants.reservationOrders.get(pos).getBizType()+"",MapConstants.reservationOrders.get(pos).getDemandNo(),MapConstants.reservationOrders.get(pos).isTogetherCall());
            order = MapConstants.reservationOrders.get(pos);
            HashMap<String, String> customMap = new HashMap<>();
            customMap.put("order", order.getOrderNo() + "");
            customMap.put("order_type", order.getOrderType() + "");
            customMap.put("service_type", order.getBizType() + "");
            Tracker.onClick("CA180018", null, customMap);
        }
    }

    /**
     * Opens the detail fragment in R.id.container and passes the full list entry, not the probe,
     * under the same "name_order" key that setupViews reads.
     */
    @Override
    public void onUnfold(long orderNo, long groupNo) {
        DcOrder order = new DcOrder(orderNo);
        order.setGroupNo(groupNo);
        int pos = MapConstants.indexOf(order);
        if (pos != -1) {
            order = MapConstants.reservationOrders.get(pos);
            //展开详情
            ReservationOrderDetailFragment reservationOrderDetailFragment = new ReservationOrderDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("name_order", order);
            reservationOrderDetailFragment.setArguments(bundle);
            loadRootFragment(R.id.container, reservationOrderDetailFragment);
            HashMap<String, String> customMap = new HashMap<>();
            customMap.put("order", order.getOrderNo() + "");
            customMap.put("order_type", order.getOrderType() + "");
            customMap.put("service_type", order.getBizType() + "");
        }
    }

    /**
     * Removing the last order finishes the activity without animating; otherwise only the removed
     * row is animated away.
     */
    @Override
    public void onDelete(long orderNo, long groupNo) {
        DcOrder order = new DcOrder(orderNo);
        order.setGroupNo(groupNo);
        int pos = MapConstants.indexOf(order);
        if (pos != -1) {
            order = MapConstants.reservationOrders.remove(pos);
            if (MapConstants.reservationOrders.size() == 0) {
                getActivity().finish();
            } else {
                adapter.notifyItemRemoved(pos);
            }
            HashMap<String, String> customMap = new HashMap<>();
            customMap.put("order", order.getOrderNo() + "");
            customMap.put("order_type", order.getOrderType() + "");
            customMap.put("service_type", order.getBizType() + "");
            Tracker.onClick("CA180019", null, customMap);
        }
    }

    /**
     * The runnable fires after 3000 + delayed ms and queries only if the order is still in the
     * list. Removing an order therefore ends its polling chain.
     */
    private void scheduleRobRequest(final long orderNo, final String bizType, final long groupNo, int delayed, final String demandNo, final int togetherCall) {
        robHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DcOrder order = new DcOrder(orderNo);
                order.setGroupNo(groupNo);
                if (MapConstants.indexOf(order) != -1) {
                    presenter.queryRobResult(orderNo, bizType, groupNo, demandNo, togetherCall);
                }
            }
        }, 3000 + delayed);
    }


    /**
     * Pending uiHandler runnables are dropped so none of them touch views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Value 1 treats the order as grabbed through robOrderAt, while values 2 and 3 both remove it
     * and finish the activity when the list empties. Any other value is ignored. Each branch waits
     * 100 ms and re-looks up the order when it runs.
     */
    @Subscribe
    public void reservationOrderStatus(final EventBusReservationOrderStatus eventBusReservationOrderStatus) {
        if (eventBusReservationOrderStatus.getIsAddOrDelete()==1) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DcOrder order = new DcOrder(eventBusReservationOrderStatus.getOrderNo());
                    order.setGroupNo(eventBusReservationOrderStatus.getGroupNo());

                    int pos = MapConstants.indexOf(order);
                    if (pos != -1) {
                        robOrderAt(pos);
                    }
                }
            }, 100);
        }else if (eventBusReservationOrderStatus.getIsAddOrDelete()==2){
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DcOrder order = new DcOrder(eventBusReservationOrderStatus.getOrderNo());
                    order.setGroupNo(eventBusReservationOrderStatus.getGroupNo());
                    int pos = MapConstants.indexOf(order);
                    if (pos != -1) {
                        MapConstants.reservationOrders.remove(pos);
                        if (MapConstants.reservationOrders.size() == 0) {
                            getActivity().finish();
                        } else {
                            adapter.notifyItemRemoved(pos);
                        }
                    }

                }
            }, 100);
        }else if(eventBusReservationOrderStatus.getIsAddOrDelete()==3) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DcOrder order = new DcOrder(eventBusReservationOrderStatus.getOrderNo());
                    order.setGroupNo(eventBusReservationOrderStatus.getGroupNo());
                    int pos = MapConstants.indexOf(order);
                    if (pos != -1) {
                        MapConstants.reservationOrders.remove(pos);
                        if (MapConstants.reservationOrders.size() == 0) {
                            getActivity().finish();
                        } else {
                            adapter.notifyItemRemoved(pos);
                        }
                    }
                }
            }, 100);
        }
    }




    /**
     * Handles pushed order messages whose content is a JSON string. A missing groupNo defaults to
     * 0, and pos is computed once, before the switch.
     */
    @Subscribe
    public void orderPush(EventBusOrder eventBusOrder) {
        OrderMessage msg = eventBusOrder.getMsg();
        JSONObject jo = JSONObject.parseObject(msg.getContent());
        final long orderNo = jo.getLongValue("orderNo");
        long groupNo = 0;
        //groupNo 可能不存在，默认为0
        if (jo.containsKey("groupNo")) {
            groupNo = jo.getLongValue("groupNo");
        }
        final DcOrder order = new DcOrder(orderNo);
        order.setGroupNo(groupNo);
        int pos = MapConstants.indexOf(order);
        switch (msg.getCmd()) {
            case -1046://预约单被其他司机接单了
            case -1020://推送该司机，通知司机该订单已经不能再接单(被抢走)，需要将订单从预约单列表中删除
                // Unless the order was already grabbed (status 2), it is marked status 4, and it
                // is removed after 500 ms.
                if (pos != -1) {
                    if (MapConstants.reservationOrders.get(pos).getRobStatus() != 2) {
                        MapConstants.reservationOrders.get(pos).setRobStatus(4);
                        adapter.notifyDataSetChanged();
                    }

                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeOrder(order);
                        }
                    }, 500);
                } else {
                    // If the order is not in the list yet, it is checked once more after 500 ms.
                    // An order added in the meantime still gets marked and removed.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                int pos = MapConstants.indexOf(order);
                                if (pos != -1) {
                                    if (MapConstants.reservationOrders.get(pos).getRobStatus() != 2) {
                                        MapConstants.reservationOrders.get(pos).setRobStatus(4);
                                        adapter.notifyDataSetChanged();
                                    }

                                    uiHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeOrder(order);
                                        }
                                    }, 500);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, 500);
                }
                break;
            case -1083://收到长链通知（接预约单下一个订单推送）,将订单加入列表
            case -1011:
                // The whole content is parsed as a DcOrder and inserted with animation, using the
                // same placement rule as the initial order.
                DcOrder bookOrder = JSONObject.parseObject(msg.getContent(), DcOrder.class);
                addOrderToList(bookOrder, true);
                trackOrder(bookOrder);
                break;
            case -1013://预约单被乘客取消；
                if (pos != -1) {
                    // getIntValue yields 0 when cancelType is absent. The check below skips the
                    // removal only when cancelType is 1, the order belongs to a group and it has
                    // already been grabbed.
                    Integer cancelType = jo.getIntValue("cancelType");
                    //当是合并单主单被取消时 过滤掉
                    if (!"null".equals("" + cancelType) && cancelType == 1 && pos != -1 && groupNo != 0 && MapConstants.reservationOrders.get(pos).getRobStatus() == 2)
                        break;
                    if (MapConstants.reservationOrders.get(pos).getRobStatus() != 2) {
                        MapConstants.reservationOrders.get(pos).setRobStatus(5);
                        adapter.notifyDataSetChanged();
                    }
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            removeOrder(order);
                        }
                    }, 500);
                } else {
                    // When the cancelled order is not listed, the rows are refreshed and the list
                    // is checked for emptiness after 500 ms.
                    adapter.notifyDataSetChanged();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishIfEmpty();
                        }
                    }, 500);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void finishOrderFragment(EventBusFinishOrderCenter eventBusFinishOrderCenter) {
        // Guarded because the event can arrive after the fragment has detached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void trackOrder(DcOrder order) {
        OrderTracker.track(order);
    }

    /**
     * Looks the order up again, so a second removal of the same order does nothing. If the
     * activity is gone, an EventBusOrdersChange is posted instead of touching views.
     */
    private void removeOrder(DcOrder order) {
        int pos = MapConstants.indexOf(order);
        if (pos != -1) {
            MapConstants.reservationOrders.remove(pos);
            if (getActivity() == null)//界面已经关闭了
                EventBus.getDefault().post(new EventBusOrdersChange());
            else {
                finishIfEmpty();
                try {
                    // findViewByPosition returns null for an off-screen position. The resulting
                    // exception falls back to a full refresh, as does a view that is not visible.
                    if (((LinearLayoutManager) orderList.getLayoutManager()).findViewByPosition(pos).getVisibility() == View.VISIBLE) {
                        adapter.notifyItemRemoved(pos);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Needs an attached activity; callers either check getActivity first or run while the view
     * exists.
     */
    private void finishIfEmpty() {
        if (MapConstants.reservationOrders.size() == 0) {
            getActivity().finish();
        }
    }

    /**
     * Shows the success dialog on whichever activity is at the top of ActivityStack, then sends an
     * OrderMessage with cmd 1127 carrying biz and orderNo.
     */
    private void sendOrderConfirm(int pos) {
        if (pos != -1) {
            DialogUtils.showRobSuccess((BaseActivity) ActivityStack.getInstance().getTopActivity(), MapConstants.reservationOrders.get(pos));
            DcOrder order = MapConstants.reservationOrders.get(pos);
            OrderMessage msg = new OrderMessage();
            msg.setCmd((short) 1127);
            JSONObject jo = new JSONObject();
            jo.put("biz", order.getBizType());
            jo.put("orderNo", order.getOrderNo());
            msg.setContent(jo.toJSONString());
            MessageSender.send(msg, null);
        }
    }

    /**
     * The order goes one past the last entry that is either grabbed (status 2) or, when the new
     * order has groupNo 0, part of a group. For example, with [A status 2, B groupNo 5, C groupNo
     * 0] a new ungrouped order matches A and B, so it lands at index 2. With no match it lands at
     * 0.
     */
    public void addOrderToList(DcOrder order, boolean animator) {
        int start = -1;
        for (DcOrder t : MapConstants.reservationOrders) {
            if (t.getRobStatus() == 2 || (order.getGroupNo() == 0 && t.getGroupNo() != 0)) {
                start = MapConstants.indexOf(t);
            }
        }
        start += 1;
        MapConstants.reservationOrders.add(start, order);
        try {
            if (animator) {
                // When animating, the list scrolls to the top and animates the insert if the new
                // order is at index 0 or the row above it is on screen. A null row throws and
                // falls back to a full refresh.
                if (start == 0 || ((LinearLayoutManager) orderList.getLayoutManager()).findViewByPosition(start - 1).getVisibility() == View.VISIBLE) {
                    orderList.scrollToPosition(0);
                    adapter.notifyItemInserted(start);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Refreshes rows in case the shared list changed while paused, and finishes the activity if
     * every order has gone.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        finishIfEmpty();
    }
}
