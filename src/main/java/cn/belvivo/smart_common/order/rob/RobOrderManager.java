/*
 * Filters real-time order pushes. Each accepted push goes either to an immediate grab request or
 * to a bounded pending list shown by the order center. Pooled orders are removed when another push
 * reports them grabbed. One shared instance from getInstance subscribes to EventBus at
 * construction. The static realTimeBlocked flag, set through EventBusPreventRealTimeOrder,
 * silences pushes for all instances. RobOrderCallback and RobRetryRunnable toggle robEnabled, so
 * no new grab is sent while a retry is in flight.
 */
package cn.belvivo.smart_common.order.rob;

import android.app.Activity;
import android.os.Handler;

import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusCloseNavi;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderReceived;
import cn.belvivo.smart_common.eventbusDTO.EventBusPreventRealTimeOrder;
import cn.belvivo.smart_common.eventbusDTO.EventBusRelayOrderConfirm;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.voice.OrderVoiceAnnouncer;
import cn.belvivo.smart_home.module.home.RealOrderNotifier;
import cn.belvivo.smart_home.module.update.UpdateChecker;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RobOrderManager {
    private final Handler handler;
    // 为 true 时不处理实时单推送
    private static boolean realTimeBlocked = false;
    /**
     * Pending orders: addPendingOrder caps the list's size, and onOrderGrabbed and the remove
     * methods shrink it.
     */
    public List<DcOrder> orders;
    private final RobOrderRequester robRequester;
    /**
     * Checked by pushRobRequest; while it is false, new grab pushes are dropped.
     */
    private boolean robEnabled = true;

    /**
     * The instance, together with its EventBus registration, is created when this holder is first
     * initialized, for example by the first getInstance call.
     */
    public static class InstanceHolder {
        public final static RobOrderManager instance = new RobOrderManager();
    }

    public RobOrderManager() {
        orders = new ArrayList<>();
        handler = new Handler();
        robRequester = new RobOrderRequester(this);
        EventBus.getDefault().register(this);
        resetRealTimeFlag();
    }

    private boolean isOnline() {
        return OnlineManager.getStatus() == UXOnlineStatus.ONLINE;
    }

    /**
     * 重置实时单接收标志
     */
    public static void resetRealTimeFlag() {
        realTimeBlocked = false;
    }

    public static RobOrderManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 处理抢单命令
     *
     * @param msg NettyMessage
     */
    private void handleRobCommand(NettyMessage msg) {
        // A parse failure is logged and the push is dropped.
        try {
            final DcOrder order = JSON.parseObject(msg.getContent(), DcOrder.class);
            // When isBalanceEmpty is true, the task is brought to the front and the grab request
            // waits 800 ms; otherwise the request is sent at once.
            if (FloatingStateUtils.isBalanceEmpty()) {
                CompatUtils.bringTaskToFront(AppContextHolder.getAppContext());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pushRobRequest(order);
                    }
                }, 800);
            } else {
                pushRobRequest(order);
            }
        } catch (Exception e) {
            LogFacade.error(e);
        }
    }

    /**
     * 收到 -1006 推送时上报当前接单状态
     */
    private void reportDebugInfo(NettyMessage msg) {
        try {
            // Only -1006 pushes are reported. The report is a cmd 9997 message sent without
            // confirmation. It carries the order number, the block flag under isCanRecv, the
            // online and route states, the driver number and a timestamp. Any failure is printed
            // and otherwise ignored.
            if (msg.getCmd() == -1006) {
                DcOrder order = JSON.parseObject(msg.getContent(), DcOrder.class);
                Map<String, String> params = new HashMap<>();
                params.put("orderNo", "" + order.getOrderNo());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("isBack", FloatingStateUtils.isBalanceEmpty());
                jsonObject.put("os", "Android");
                jsonObject.put("isCanRecv", "" + realTimeBlocked);
                jsonObject.put("isOnLine", "" + isOnline());
                jsonObject.put("uid", "" + DriverPrefs.getDriver().getDriverNo());
                jsonObject.put("orderNo", "" + order.getOrderNo());
                jsonObject.put("isProcressing", "" + NaviConfig.routeCalculated);
                jsonObject.put("timestamp", System.currentTimeMillis());
                NettyMessage socketMessage = new NettyMessage();
                socketMessage.setCmd((short) 9997);
                socketMessage.setContent(jsonObject.toJSONString());
                socketMessage.setNeedConfirm(false);
                NettyController.send(socketMessage, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 推送抢单请求
     *
     * @param order 推送的订单
     */
    private void pushRobRequest(final DcOrder order) {
        // A false robEnabled drops the push rather than queueing it.
        if (!robEnabled) {
            return;
        }
        // Current coordinates are read once per field and sent as strings, with a retry count of
        // 0.
        robRequester.requestRob(order, "" + AppPreferences.getLocationInfo().getLng(),
                "" + AppPreferences.getLocationInfo().getLat(), 0);
    }

    public boolean addPendingOrder(DcOrder order) {
        // Example: with a maximum of 3, a list of 2 accepts the order and returns true; a list of
        // 3 returns false, and the caller drops the push.
        if (ListUtil.size(orders) < AppPreferences.getMaxGrabOrderNumber()) {
            orders.add(order);
            return true;
        }
        return false;
    }

    public void notifyOrderArrival(DcOrder order) {
        // Relay orders post EventBusRelayOrderConfirm with the order number, and other orders post
        // EventBusCloseNavi. In both cases the notification is shown when isBalanceEmpty is true,
        // and the auto-confirm page then opens.
        boolean isRelayOrder = OrderLabelUtil.containsLabel(order.getOrderLabel(), OrderLabelEnum.RELAY_ORDER);
        if (isRelayOrder) {
            EventBus.getDefault().post(new EventBusRelayOrderConfirm(order.getOrderNo() + ""));
        } else {
            EventBus.getDefault().post(new EventBusCloseNavi());
        }
        if (FloatingStateUtils.isBalanceEmpty()) {
            String title = "您有一个" + (isRelayOrder ? "接力" : "实时") + "单";
            String content = "您有一个实时单，请点击通知或打开星途司机APP查看";
            RealOrderNotifier.getInstance()
                    .showOrderNotification(title, content, order, null);
        }
        AutoConfirmNavigator.openAutoConfirm(order);
    }

    public DcOrder getOrderAt(int index) {
        return orders.get(index);
    }

    public List<DcOrder> getOrders() {
        return orders;
    }

    public int indexOfOrder(DcOrder order) {
        if (order == null) {
            return -1;
        }

        for (DcOrder o : orders) {
            // The match key depends on the query order. A groupNo of 0 compares order numbers; any
            // other groupNo compares group numbers. The first match wins, and no match returns -1.
            if (order.getGroupNo() == 0) {
                if (o.getOrderNo() == order.getOrderNo()) {
                    return orders.indexOf(o);
                }
            } else {
                if (o.getGroupNo() == order.getGroupNo()) {
                    return orders.indexOf(o);
                }
            }
        }
        return -1;
    }

    /**
     * Cancels queued retries and delayed grab requests and clears the static block flag. The
     * shared instance stays subscribed: getInstance hands it out again when the service restarts.
     */
    public void destroy() {
        robRequester.onDestroy();
        handler.removeCallbacksAndMessages(null);
        resetRealTimeFlag();
    }

    public void onOrderReceived(NettyMessage msg) {
        if (msg == null) {
            return;
        }

        // Runs before every gate, so -1006 pushes are reported even when the push is then dropped.
        this.reportDebugInfo(msg);

        if (UpdateChecker.isForceUpdate()) {
            return;
        }

        if (realTimeBlocked) {
            return;
        }

        // pageMode stays -1 unless the top activity is a BalanceView. Page type 4 drops the push,
        // and page type 5 is needed to open the order center below.
        int pageMode = -1;
        Activity activity = ActivityTracker.getInstance().getActivity();
        if (activity instanceof BalanceView) {
            pageMode = ((BalanceView) activity).getPageType();
        }

        if (!isOnline() || pageMode == 4) {
            return;
        }

        final DcOrder order = JSON.parseObject(msg.getContent(), DcOrder.class);
        // confirmWay 1 grabs at once, re-parsing the message in handleRobCommand. Any other value
        // goes into the pending list, and a full list drops the push.
        if (order.getConfirmWay() == 1) {
            handleRobCommand(msg);
        } else {
            if (!addPendingOrder(order)) {
                return;
            }

            // The order center opens only while no route is calculated and the page type is 5.
            // EventBusOrderReceived is posted for every accepted order.
            if (!NaviConfig.routeCalculated && pageMode == 5) {
                Router.buildPostcardFor("/ordercenter/main")
                        .withParcelable("arouter_name_cmdmsg", msg)
                        .withTransition(R.anim.anim_start_enter_frombottom, R.anim.anim_start_exit)
                        .navigation(activity);
                OrderVoiceAnnouncer.announceNewOrder(order);
            }

            EventBus.getDefault().post(new EventBusOrderReceived(msg));
        }
    }

    public void onOrderGrabbed(NettyMessage msg) {
        DcOrder order = JSON.parseObject(msg.getContent(), DcOrder.class);
        // Pool orders are matched through OrderListUtil.getOrderKey, and only the first match is
        // handled.
        long groupNo = OrderListUtil.getOrderKey(order);
        for (DcOrder poolOrder : orders) {
            if (OrderListUtil.getOrderKey(poolOrder) != groupNo) {
                continue;
            }
            //停止语音播报
            UXSpeaksManager.getInstance().stop();
            UXSpeaksManager.getInstance().stopLocalMedia();
            EventBus.getDefault().post(new EventBusOrderReceived(msg));
            // Removal happens only while no route is calculated. A -1013 push leaves an order with
            // robStatus 2 in the list. Both early returns also skip the success dialog.
            if (!NaviConfig.routeCalculated) {
                int index = indexOfOrder(poolOrder);
                if (index == -1) {
                    return;
                }

                if (-1013 == msg.getCmd() && getOrderAt(index).getRobStatus() == 2) {
                    return;
                }

                // 删除已被抢单的订单
                removeOrder(poolOrder);
            }

            // A -1020 push carrying the current driver's number shows the success dialog for the
            // pooled order.
            if (-1020 == msg.getCmd() && order.getDriverNo() == DriverPrefs.getDriverNo()) {
                DialogUtils.showRobOrderSuccess(ActivityTracker.getInstance().getActivity(), poolOrder);
            }
            // Leaving the loop right after a removal stops the for-each iterator from advancing
            // over the modified list.
            break;
        }
    }

    public void removeOrderAt(int index) {
        orders.remove(index);
    }

    public void removeOrder(DcOrder order) {
        orders.remove(order);
    }

    @Subscribe
    public void preventRealTimeOrder(EventBusPreventRealTimeOrder preventRealTimeOrder) {
        // Sets the static flag, so blocking applies to every instance until the flag is reset.
        realTimeBlocked = preventRealTimeOrder.isPreventRealTimeOrder();
    }

    public void setRobEnabled(boolean enabled) {
        this.robEnabled = enabled;
    }
}
