/*
 * Shows one ongoing notification for an incoming real-time order, wakes the screen and plays a
 * sound, then later clears it or turns it into the auto-confirm flow. A lazily created app-wide
 * instance holds the current order and its NettyMessage command in memory and also stores both as
 * JSON in AppPreferences, so finishRealOrder can recover them when memory is empty.
 * showOrderNotification sets this state, cancelNotification and cancelIfOrderMatches clear it, and
 * finishRealOrder reads it and then clears it through cancelNotification. Every public method
 * except unlockScreen returns at once when notifications are disabled in AppPreferences.
 */
package cn.belvivo.smart_home.module.home;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.utils.StringUtils;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinishRealOrder;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.order.rob.AutoConfirmNavigator;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

public class RealOrderNotifier extends ContextWrapper {
    private static RealOrderNotifier instance;
    private NotificationManager notificationManager;
    private DcOrder order;
    private NettyMessage orderCommand;
    private Handler handler;
    private KeyguardManager.KeyguardLock keyguardLock;

    /**
     * Built on the application context from AppContextHolder, so the notifier is not tied to any
     * Activity.
     */
    public static RealOrderNotifier getInstance() {
        if (instance == null) {
            instance = new RealOrderNotifier(AppContextHolder.getAppContext());
        }
        return instance;
    }

    private RealOrderNotifier(Context base) {
        super(base);
    }

    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private NotificationCompat.Builder buildNotification(String title, String content) {
        // Notifications on channel "default_channel" only appear on Android 8 and later if that
        // channel has been registered.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "default_channel");
        builder.setPriority(0);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // A tap on the notification sends a broadcast to RealOrderReceiver carrying the order, the
        // command and a flag marking the tap as coming from the notification.
        Intent fullScreenIntent = new Intent(this, RealOrderReceiver.class);
        fullScreenIntent.putExtra("arouter_name_order", order);
        fullScreenIntent.putExtra("arouter_name_cmdmsg", orderCommand);
        fullScreenIntent.putExtra("arouter_from_notification_click", true);
        // The order number cast to int is the request code, so each order gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras when a code repeats. The
        // order field must already be set, which showOrderNotification does before calling this.
        PendingIntent fullScreenPendingIntent = PendingIntent.getBroadcast(this, (int) order.getOrderNo(), fullScreenIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(fullScreenPendingIntent);
        return builder;
    }

    public void cancelNotification() {
        if (!AppPreferences.isNotificationEnabled()) {
            return;
        }
        // 100001 is the same fixed id used by showOrderNotification, so only one order
        // notification exists and a new one replaces the old.
        getNotificationManager().cancel(100001);
        reenableKeyguard();
        order = null;
        orderCommand = null;
        // Clearing the stored JSON stops finishRealOrder from later reviving this order.
        AppPreferences.setPendingOrderJson("");
        AppPreferences.setPendingCommandJson("");
    }

    public void cancelIfOrderMatches(long orderNo) {
        if (!AppPreferences.isNotificationEnabled()) {
            return;
        }
        // Only the in-memory order is compared and the stored copy is ignored, so after a process
        // restart nothing is cancelled here. A match also stops the speech and sound started by
        // showOrderNotification.
        if (order != null && order.getOrderNo() == orderNo) {
            UXSpeaksManager.getInstance().stop();
            UXSpeaksManager.getInstance().stopLocalMedia();
            getNotificationManager().cancel(100001);
            reenableKeyguard();
            order = null;
            orderCommand = null;
            AppPreferences.setPendingOrderJson("");
            AppPreferences.setPendingCommandJson("");
        }
    }


    public void finishRealOrder() {
        if (!AppPreferences.isNotificationEnabled()) {
            return;
        }
        // The order is picked in this priority: the in-memory order, then the stored order JSON,
        // then the content of the in-memory command, then the content of the stored command.
        DcOrder finishOrder = null;
        if (orderCommand != null) {
            finishOrder = JSON.parseObject(orderCommand.getContent(), DcOrder.class);
        }
        try {
            if (order != null) {
                finishOrder = order;
            }
            // fall back to the persisted order when nothing is held in memory
            if (order == null) {
                if (!StringUtils.isEmpty(AppPreferences.getPendingOrderJson())) {
                    finishOrder = JSON.parseObject(AppPreferences.getPendingOrderJson(), DcOrder.class);
                    AppPreferences.setPendingOrderJson("");
                }
            }
            if (orderCommand == null) {
                // The text "null" is skipped because that is what serializing a null command
                // stores.
                if (!StringUtils.isEmpty(AppPreferences.getPendingCommandJson())&&!"null".equals(AppPreferences.getPendingCommandJson())) {
                    NettyMessage cmdOrder = JSON.parseObject(AppPreferences.getPendingCommandJson(), NettyMessage.class);
                    if (finishOrder == null) {
                        finishOrder = JSON.parseObject(cmdOrder.getContent(), DcOrder.class);
                    }
                    // Each stored value is cleared once read, so it is used at most once.
                    AppPreferences.setPendingCommandJson("");
                }
            }

            // Nothing is posted when NaviConfig.destroyed is set or no order could be recovered.
            if (!NaviConfig.destroyed && finishOrder != null) {
                try {
                    // State is cleared before the sticky event is posted. Because the event is
                    // sticky, a subscriber that registers later still receives the finished order
                    // number.
                    getInstance().cancelNotification();
                    EventBus.getDefault().postSticky(new EventBusFinishRealOrder(finishOrder.getOrderNo()));
                    AutoConfirmNavigator.openAutoConfirm(finishOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void showOrderNotification(String title, String content, DcOrder orderDTO, NettyMessage orderCommand) {
        try {
            if (!AppPreferences.isNotificationEnabled()) {
                return;
            }
            unlockScreen(AppContextHolder.getAppContext());
            // The order and command are set before buildNotification runs, because it reads both.
            order = orderDTO;
            // persisted so the order can still be finished after the process restarts
            AppPreferences.setPendingOrderJson(JSON.toJSONString(orderDTO));
            AppPreferences.setPendingCommandJson(JSON.toJSONString(orderCommand));
            this.orderCommand = orderCommand;
            System.currentTimeMillis();
            if (handler == null) {
                // new Handler() binds to the calling thread's Looper, so the first call must come
                // from a thread that has one.
                handler = new Handler();
            }
            handler.removeCallbacksAndMessages(null);
            Notification notification = buildNotification(title, content).build();
            // Assigning FLAG_ONGOING_EVENT replaces all other flags, so the user cannot swipe the
            // notification away and only a cancel of id 100001 removes it.
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            getNotificationManager().notify(100001, notification);
            // Relay orders play a different sound from ordinary real-time orders.
            if (OrderLabelUtil.containsLabel(orderDTO.getOrderLabel(), OrderLabelEnum.RELAY_ORDER)) {
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.autorelay, 6, false);
            } else{
                UXSpeaksManager.getInstance().playLocalMedia(R.raw.autorealtime, 6, false);
            }
        } catch (Exception e) {
            LogFacade.e("RealOrderReceiver", e);
            e.printStackTrace();
        }
    }

    /**
     * Disables the keyguard through a KeyguardLock kept in a field so reenableKeyguard can restore
     * it. It then acquires and releases a wake lock whose ACQUIRE_CAUSES_WAKEUP flag switches the
     * screen on.
     */
    public void unlockScreen(Context context){
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (keyguardLock == null) {
                keyguardLock = km.newKeyguardLock("unLock");
            }
            keyguardLock.disableKeyguard();
            PowerManager pm = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.SCREEN_DIM_WAKE_LOCK,
                    "dc_bright:");
            wl.acquire();
            wl.release();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void reenableKeyguard() {
        try {
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
                // Clearing the field makes the next unlockScreen create a fresh lock.
                keyguardLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
