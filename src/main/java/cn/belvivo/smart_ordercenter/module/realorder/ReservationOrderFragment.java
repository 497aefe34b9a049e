/*
 * Shows the reservation orders held by the RobOrderManager singleton and drives grabbing them. The
 * adapter is built over the manager's order list, so removals go through both, and the host
 * activity finishes once that list is empty. Tapping grab sets rob status 1 and asks the presenter
 * to submit. On success the order gets status 2 and a 5-second polling loop asks the presenter for
 * confirmation results until none report 1. Socket pushes and status events arrive through
 * EventBus and add, mark or remove orders, with removals posted after a short delay so the new
 * status shows first.
 */
package cn.belvivo.smart_ordercenter.module.realorder;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishOrderCenter;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderReceived;
import cn.belvivo.smart_common.eventbusDTO.EventBusRealOrderStatus;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.views.WrapContentLinearLayoutManager;
import cn.belvivo.smart_common.voice.OrderVoiceAnnouncer;
import cn.belvivo.smart_ordercenter.R;
import cn.belvivo.smart_ordercenter.dto.RealOrderGrabResultDto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReservationOrderFragment extends BaseSupportFragment<RealOrderPresenter>
        implements View.OnClickListener, OrderAdapter.OrderActionListener {
    RecyclerView orderListView;
    RelativeLayout closeLayout;
    RelativeLayout turnLayout;
    ImageView turnIcon;
    OrderAdapter adapter;
    /**
     * Runs delayed status and removal work. countdownHandler only holds the pending refresh, so
     * clearing one never cancels the other.
     */
    Handler uiHandler = new Handler();
    Handler countdownHandler = new Handler();

    private void finishIfEmpty() {
        if (RobOrderManager.getInstance().getOrders().size() == 0) {
            getActivity().finish();
        }
    }

    // Query the grab confirmation results again after 5 seconds
    private void scheduleRefresh() {
        // Dropping any pending refresh first keeps at most one queued, so repeated calls restart
        // the 5-second timer instead of stacking queries.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                ((RealOrderPresenter) ReservationOrderFragment.this.presenter)
                        .onSupportVisible();
            }
        }, 5000L);
    }

    private void initViews() {
        turnLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        // The adapter is given the manager's list itself, which is why removals below touch both
        // the manager and the adapter.
        adapter = new OrderAdapter(getActivity(), RobOrderManager.getInstance().getOrders());
        orderListView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        orderListView.setItemAnimator(new DefaultItemAnimator());
        orderListView.setAdapter(adapter);
        adapter.setListener(this);
        // The icon mirrors the saved voice preference each time the view is built.
        if (!DriverPrefs.isBookOrderVoice()) {
            turnIcon.setImageResource(R.drawable.c01_icon_close);
        } else {
            turnIcon.setImageResource(R.drawable.c01_icon_turn_on);
        }
        UXTrack.trackEventImmediate("CA180017", null, null);
    }

    private void removeOrder(DcOrder order) {
        // Looks the order up by equality with the DcOrder passed in. An index of -1 skips removal
        // but still checks whether the list is now empty.
        int alertIndex = RobOrderManager.getInstance().indexOfOrder(order);
        if (alertIndex != -1) {
            RobOrderManager.getInstance().removeOrderAt(alertIndex);
            this.adapter.removeOrder(order);
            if (getActivity() == null)
                return;
        }
        finishIfEmpty();
    }

    private void openOrder(int alertIndex) {
        // A -1 index means the order is no longer held, so no success dialog is shown.
        if (alertIndex != -1) {
            DcOrder singleOrder = RobOrderManager.getInstance().getOrderAt(alertIndex);
            DialogUtils.showRobOrderSuccess(ActivityTracker.getInstance().getActivity(), singleOrder);
        }
    }

    private void showOrderAlert(DcOrder order) {
        OrderVoiceAnnouncer.announceNewOrder(order);
    }

    private void markOrderRobbed(int alertIndex) {
        // alertIndex must be a valid index; callers check for -1 first.
        final DcOrder singleOrder = RobOrderManager.getInstance().getOrderAt(alertIndex);
        singleOrder.setRobbed(true);
        // Status 2 is what ReservationOrderPresenter.onSupportVisible filters on when it builds
        // the ids to confirm.
        singleOrder.setRobStatus(2);
        this.uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Only when the first row sits fully at the top does the list scroll to position 0
                // before the row's status is updated 400 ms later.
                if (((LinearLayoutManager) ReservationOrderFragment.this.orderListView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0
                        && ReservationOrderFragment.this.orderListView.getChildAt(0).getTop() == 0) {
                    ReservationOrderFragment.this.orderListView.scrollToPosition(0);
                }
                ReservationOrderFragment.this.adapter.updateRobStatus(singleOrder.getOrderNo(), 2);
            }
        }, 400L);
        // Starts the confirmation polling loop: the refresh calls the presenter, which reports
        // back through handleGrabResults or onGrabFailed.
        scheduleRefresh();
    }

    /**
     * Each result is matched to a held order by order number. Confirm result 2 shows the success
     * dialog and removes the order, 1 keeps it and asks for another poll, and any other value
     * removes it. Example: results 2, 1 and 0 open and remove the first order, keep the second,
     * remove the third, then schedule one refresh. Any exception in the loop is printed and the
     * remaining results are skipped.
     */
    public void handleGrabResults(List<RealOrderGrabResultDto> vulture) {
        try {
            boolean needMoreChecks = false;
            Iterator<RealOrderGrabResultDto> pos = vulture.iterator();
            while (true) {
                RealOrderGrabResultDto rec;
                int status;
                DcOrder localOrder;
                int alertIndex;
                if (pos.hasNext()) {
                    rec = pos.next();
                    localOrder = new DcOrder(rec.getOrderNo());
                    status = rec.getConfirmResult();
                    alertIndex = RobOrderManager.getInstance().indexOfOrder(localOrder);

                    if (status == 2) {
                        openOrder(alertIndex);
                        removeOrder(localOrder);
                    } else if (status == 1) {
                        needMoreChecks = true;
                    } else {
                        removeOrder(localOrder);
                    }
                } else {
                    if (needMoreChecks) {
                        // Only one refresh is scheduled however many results are still at 1,
                        // because scheduleRefresh clears the pending one.
                        scheduleRefresh();
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGrabFailed() {
        // A failed query is retried on the same 5-second timer rather than ending the loop.
        scheduleRefresh();
    }

    @Override
    protected RealOrderPresenter createPresenter() {
        return new ReservationOrderPresenter(this);
    }

    /**
     * Does nothing once the fragment is detached or the order is no longer held.
     */
    public void onRobFailed(int statusCode, final String errorMsg, final long orderNo) {
        if (this.getActivity() != null) {
            int index = RobOrderManager.getInstance().indexOfOrder(new DcOrder(orderNo));
            if (index != -1) {
                int status;
                // Code 121011 gives status 4 and every other code gives status 5.
                if (statusCode == 121011) {
                    status = 4;
                } else {
                    status = 5;
                }

                RobOrderManager.getInstance().getOrderAt(index).setRobStatus(status);
                // Removal is scheduled only when the adapter reports it updated a row.
                if (this.adapter.updateRobStatus(orderNo, status)) {
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // The order is looked up again after 1.5 s because a push or a poll
                            // may already have removed it.
                            DcOrder order = ReservationOrderFragment.this.adapter.findByOrderNo(orderNo);
                            if (order != null) {
                                ReservationOrderFragment.this.removeOrder(order);
                            }
                        }
                    }, 1100 + 400L);
                }
            }
        }
    }

    /**
     * Called when the grab request succeeds, and 100 ms after an EventBusRealOrderStatus event
     * with value 1.
     */
    public void onOrderRobbed(long orderNo) {
        if (getActivity() != null) {
            int index = RobOrderManager.getInstance().indexOfOrder(new DcOrder(orderNo));
            if (index != -1) {
                markOrderRobbed(index);
            }
        }
    }

    @Subscribe
    public void finishOrderFragment(EventBusFinishOrderCenter eventBusFinishOrderCenter) {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onDelete(DcOrder order) {
        // The manager is checked after removal: an empty list finishes the activity without
        // touching the adapter, otherwise the row is removed from the adapter.
        RobOrderManager.getInstance().removeOrder(order);
        if (RobOrderManager.getInstance().getOrders().size() == 0) {
            this.getActivity().finish();
        } else {
            this.adapter.removeOrder(order);
        }
        HashMap map = new HashMap();
        map.put("order", "" + order.getOrderNo());
        map.put("order_type", "" + order.getOrderType());
        map.put("service_type", "" + order.getBizType());
        UXTrack.trackEventWithParams("CA180019", null, map);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ordercenter_rl_close) {
            getActivity().finish();
        } else if (view.getId() == R.id.ordercenter_rl_trun) {
            // The icon is set from the old value before the preference is flipped, so turning
            // voice off also stops any speech in progress.
            if (DriverPrefs.isBookOrderVoice()) {
                turnIcon.setImageResource(R.drawable.c01_icon_close);
                UXSpeaksManager.getInstance().stop();
            } else {
                turnIcon.setImageResource(R.drawable.c01_icon_turn_on);
            }
            DriverPrefs.setBookOrderVoice(!DriverPrefs.isBookOrderVoice());
            HashMap map = new HashMap();
            map.put("state", "" + DriverPrefs.isBookOrderVoice());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister in onDestroy, so the subscribers below
        // receive events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ordercenter_fragment_reservationorder, null);
        turnIcon = view.findViewById(R.id.ordercenter_iv_trun);
        turnLayout = view.findViewById(R.id.ordercenter_rl_trun);
        closeLayout = view.findViewById(R.id.ordercenter_rl_close);
        orderListView = view.findViewById(R.id.ordercenter_rv_orderlist);
        initViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both handlers keeps delayed rows updates, removals and refreshes from running
        // after the fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        countdownHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the adapter to the manager's current list, which may have changed while the
        // fragment was paused, and leaves when nothing is left.
        adapter.setData(RobOrderManager.getInstance().getOrders());
        finishIfEmpty();

    }

    @Subscribe
    public void orderPush(EventBusOrderReceived event) {
        NettyMessage msg = event.getMsg();
        JSONObject node = JSON.parseObject(msg.getContent());
        final long orderNo = node.getLongValue("orderNo");
        // groupNo is 0 when the message has no such key, and it is set on the lookup order
        // together with the order number.
        final long groupNo = node.containsKey("groupNo")?node.getLongValue("groupNo"):0;
        final DcOrder bean = new DcOrder(orderNo);
        bean.setGroupNo(groupNo);
        final int poorIndex = RobOrderManager.getInstance().indexOfOrder(bean);
        switch (msg.getCmd()) {
            // Command -1006 parses the whole content as a new order, adds it to the adapter and
            // announces it; the lookup index is not used here.
            case -1006:
                DcOrder order = JSON.parseObject(msg.getContent(), DcOrder.class);
                this.adapter.addOrder(order);
                showOrderAlert(order);
                break;
            case -1013:
                if (poorIndex != -1) {
                    Integer cancelType = node.getIntValue("cancelType");
                    // When cancelType is 1 and the held order already has rob status 2, the
                    // message is ignored and the order stays.
                    if (!"null".equals("" + cancelType) && cancelType == 1) {
                              if (poorIndex != -1 && RobOrderManager.getInstance().getOrderAt(poorIndex).getRobStatus() == 2) {
                                  break;
                              }
                    }

                    // An order at status 2 keeps its status but is still removed after the delay.
                    if(RobOrderManager.getInstance().getOrderAt(poorIndex).getRobStatus() != 2) {
                        RobOrderManager.getInstance().getOrderAt(poorIndex).setRobStatus(5);
                        adapter.updateRobStatus(orderNo,5);
                    }
                    // The 1500 ms delay (1100 + 400) leaves the new status visible before the row
                    // is removed.
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ReservationOrderFragment.this.removeOrder(bean);
                        }
                    }, 1100+400);
                } else {
                    // An unknown order changes nothing here except finishing the activity if no
                    // orders remain.
                    finishIfEmpty();
                }
                break;
            case -1020:
                if (poorIndex != -1) {
                    if (RobOrderManager.getInstance().getOrderAt(poorIndex).getRobStatus() != 2) {
                        RobOrderManager.getInstance().getOrderAt(poorIndex).setRobStatus(4);
                        // Status 4 is always stored, but the row only shows it when the driverNo
                        // in the message differs from this driver's number.
                        if(node.getLongValue("driverNo") != DriverPrefs.getDriverNo())
                            this.adapter.updateRobStatus(orderNo,4);
                    }
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ReservationOrderFragment.this.removeOrder(bean);
                        }
                    }, 1100+400);
                } else {
                    finishIfEmpty();
                }
                break;
        }
    }

    @Override
    public void onRob(DcOrder order) {
        order.setRobStatus(1);
        adapter.updateRobStatus(order.getOrderNo(), 1);
        // isTogetherCall is passed as the needReview argument. The result comes back through
        // onOrderRobbed or onRobFailed.
        this.presenter.requestCall(order.getOrderNo(), "" + order.getBizType(), order.getDemandNo(), order.isTogetherCall(), "" + order.getOrderType(), order.getStartCityCode(), "" + order.getOrigin(), "" + order.getDispatchTime(), "" + order.getExpireDispatchTime());
        HashMap map = new HashMap();
        map.put("order", "" + order.getOrderNo());
        map.put("order_type", "" + order.getOrderType());
        map.put("service_type", "" + order.getBizType());
        UXTrack.trackEventWithParams("CA180018", null, map);
    }


    @Override
    public void onUnfold(DcOrder order) {

        RealOrderFragment realOrderFragment = new RealOrderFragment();
        Bundle bundle = new Bundle();
        // The detail fragment reads the order from the "name_order" argument.
        bundle.putSerializable("name_order", order);
        realOrderFragment.setArguments(bundle);
        loadRootFragment(R.id.container, realOrderFragment);
    }


    @Subscribe
    public void reservationOrderStatus(EventBusRealOrderStatus status){
        // Value 1 marks the order as robbed, while values 2, 3 and 4 remove it, both after 100 ms.
        // Any other value is ignored.
        if (status.getIsAddOrDelete()==1){
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                ReservationOrderFragment.this.onOrderRobbed(status.getOrderNo());
            }
            },100);
        }else if (status.getIsAddOrDelete()==2||status.getIsAddOrDelete()==3||status.getIsAddOrDelete()==4){
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The lookup order carries both the order number and the group number from the
                    // event.
                    DcOrder order = new DcOrder(status.getOrderNo());
                    order.setGroupNo(status.getGroupNo());
                    ReservationOrderFragment.this.removeOrder(order);
                }
            },100);
        }
    }
}
