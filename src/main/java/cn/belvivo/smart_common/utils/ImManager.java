/*
 * Connects the driver app to the IM SDK. init builds an ImBasicConfig from the server hosts and,
 * when a driver is logged in, from the driver's identity. It also registers a push observer that
 * turns incoming socket messages into an EventBus event plus either a system notification or a
 * spoken announcement. The remaining methods are thin calls into ImApi: unread counts, logout,
 * customer service, order chats, and refreshing the login config through registerImUser.
 * ToastUtil2 must be initialized before the SDK shows a toast through initToastListener.
 */
package cn.belvivo.smart_common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import branonix.sdk.msgui.MsgUiManager;
import branonix.sdk.msgui.bean.MsgData;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusIMMsg;

import com.alibaba.fastjson.JSON;
import com.belvivo.im.ImApi;
import com.belvivo.im.ImBasicConfig;
import com.belvivo.im.ImServiceHolder;
import com.belvivo.im.ImStartImConfig;
import com.belvivo.im.bean.ConversationWalkInfo;
import com.belvivo.im.bean.ServiceClickLinkInfo;
import com.belvivo.im.imui.bean.ImExtra;
import com.belvivo.im.imui.constant.AppTypeEnum;
import com.belvivo.im.imui.constant.UserIdentityTypeEnum;
import com.belvivo.im.imui.dialog.ImToast;
import com.belvivo.im.imui.ui.ConversationActivity;
import com.belvivo.im.listener.ConversationWalkListener;
import com.belvivo.im.listener.ServiceClickLinkListener;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.bean.response.P2pResponse;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.im.websocket.callback.ImWebSocketStatusChangedListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IM 管理
 */
public class ImManager {

    /**
     * Holds only the application context set in init(), so no activity is retained. The
     * notification code needs init() to have run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * 拉取未读消息数
     *
     * @param sendId      发送方Id
     * @param receiveId   接收方Id
     * @param callback    返回消息未读信息
     */
    public static void sendMessageToUser(long sendId, long receiveId, ImApi.UnreadCountCallback callback) {
        // Only pulls the unread count between the two users, with both ids sent as decimal
        // strings. Nothing is sent to the user, and the result reaches callback.
        ImApi.pullUnreadCount(sendId + "", 1, receiveId + "", callback);
    }

    // 获取im中的chatUserId
    public static long getChatUserId(DcOrder order) {
        // A null order gives chat user id 0.
        if (order == null) {
            return 0;
        }

        // A customerNo shorter than two characters as a string falls back to the negated order
        // number. For example, order 987 with customerNo 0 gives -987, while customerNo 12345 is
        // returned unchanged.
        return (order.getCustomerNo() + "").length() < 2 ? -order.getOrderNo() : order.getCustomerNo();
    }


    /**
     * 初始化IM SDK
     *
     * @param context
     */
    public static void init(Context context) {
        // Assigned before anything else because the MsgUiManager registration at the end of init
        // also uses it.
        appContext = context.getApplicationContext();

        // ImApi's reserved flag follows whether the build is debuggable.
        ImApi.setReserved(DebugUtils.isDebuggable());
        ImBasicConfig imConfig = new ImBasicConfig();
        imConfig.setPushId(AppPreferences.getAliPushId());
        imConfig.setBizLine("89");
        imConfig.setUtype(UserIdentityTypeEnum.DRIVER_2.value);
        imConfig.setWssUrl(ServerConfig.imWsHost);
        imConfig.setHttpUrl(ServerConfig.capHost);
        imConfig.setVoiceUrl(ServerConfig.resourceHost);
        imConfig.setAppType(AppTypeEnum.SMART_TAXI_DRIVER.value);

        // Identity fields are filled only for a logged-in driver with a stored profile. Otherwise
        // the SDK starts without a uid or token; registerImUser sends them later through
        // updateConfig.
        if (DriverPrefs.isLogin() && DriverPrefs.getDriver() != null) {
            imConfig.setUid(DriverPrefs.getDriver().getDriverNo() + "");
            imConfig.setToken(DriverPrefs.getDriver().getToken());
            // Nickname is the first character of the driver's name followed by the fixed 师傅
            // suffix. An empty or null name leaves only the suffix.
            imConfig.setNickName((!TextUtils.isEmpty(DriverPrefs.getDriver().getName()) ? DriverPrefs.getDriver().getName().substring(0, 1) : "") + "师傅");
            imConfig.setAvatar(DriverPrefs.getDriver().getPhoto());
        }

        ImServiceHolder serviceHolder = new ImServiceHolder();
        serviceHolder.setConversationWalkListener(new ConversationWalkListener() {
            @Override
            public void onWalkInfo(ConversationWalkInfo conversationWalkInfo) {
            }
        });

        serviceHolder.setServiceClickLinkListener(new ServiceClickLinkListener() {
            @Override
            public void onServiceLinkClick(ServiceClickLinkInfo serviceClickLinkInfo) {
                // Customer-service link clicks are routed by their URL through Router.
                Router.navigateTo(serviceClickLinkInfo.getUrl());
            }
        });

        ImApi.init(AppContextHolder.getAppContext(), imConfig, new ImPushMessageObserver() {
            @Override
            public void onWebSocketNotification(String json) {
                // Only cmd 0 and cmd 30 are handled; any other value does nothing.
                byte cmd = JsonUtil.getByteField(json, "cmd");
                switch (cmd) {
                    case 0: {
                        // The raw json is parsed again for each field. content and extra are
                        // nested JSON strings, decoded into P2pResponse.Content and ImExtra.
                        String dataType = JSON.parseObject(json).getString("dataType");
                        P2pResponse.Content content = JSON.parseObject(JSON.parseObject(json).getString("content"), P2pResponse.Content.class);
                        ImExtra imExtra = JSON.parseObject(JSON.parseObject(json).getString("extra"), ImExtra.class);
                        String message = content.getCount();
                        String fuid = content.getFuid();
                        // Posted before the notification-or-speech choice, so subscribers receive
                        // every cmd 0 message even when voice is off or no activity is tracked.
                        EventBus.getDefault().post(new EventBusIMMsg(message, fuid));

                        // FloatingStateUtils.isBalanceEmpty() selects between a system
                        // notification and a spoken announcement.
                        if (FloatingStateUtils.isBalanceEmpty()) {
                            // 创建一个PendingIntent，用于通知
                            Intent intentPush = new Intent("im_broadcast_flag");
                            intentPush.putExtra("imExtra", imExtra);
                            // Request code 0 with FLAG_UPDATE_CURRENT makes every IM notification
                            // share one PendingIntent. Tapping an older notification therefore
                            // delivers the latest imExtra.
                            PendingIntent refreshIntent = PendingIntent.getBroadcast(appContext, 0, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, "default_channel");
                            mBuilder.setContentTitle(imExtra.getName());
                            mBuilder.setContentText(JSON.parseObject(JSON.parseObject(json).getString("content")).getString("text"));
                            mBuilder.setContentIntent(refreshIntent);
                            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher));
                            mBuilder.setWhen(System.currentTimeMillis());
                            Notification notification = mBuilder.build();
                            // The notification is auto-cancelled when tapped, and default sound
                            // and vibration are added.
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.defaults |= Notification.DEFAULT_SOUND;
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            // The id is random in 0..9999, so notifications usually stack. A
                            // repeated id replaces the earlier notification.
                            mNotificationManager.notify(new Random().nextInt(10000), notification);
                        } else {
                            // Speech happens only when the IM voice setting is on. Returning here
                            // ends handling; the EventBus event has already gone out.
                            if (!AppPreferences.isImVoiceSetting()) {
                                return;
                            }

                            Activity activity = ActivityTracker.getInstance().getActivity();
                            // Nothing is spoken when no activity is tracked or when
                            // ConversationActivity is the tracked activity.
                            if (activity != null && !(activity instanceof ConversationActivity)) {
                                ImApi.setSpeakOut(false);
                                String tempName = imExtra.getName();
                                // A name longer than one character is cut to its first character.
                                // That character is kept only if it is a Latin letter, a digit or
                                // a CJK ideograph; "*Anna" becomes "". A one-character name is
                                // kept without this check.
                                if (!TextUtils.isEmpty(tempName) && tempName.length() > 1) {
                                    tempName = tempName.substring(0, 1);

                                    Pattern pa = Pattern.compile("[a-zA-Z0-9\\u4e00-\\u9fa5]");
                                    Matcher ma = pa.matcher(tempName);
                                    if (!ma.matches()) {
                                        tempName = "";
                                    }
                                }
                                String text = tempName + "乘客给你发来一条新消息";
                                // dataType picks the sentence. "0" appends the message text, "1"
                                // to "4" name the media kind, and "6" speaks a system-message
                                // sentence without the name. Any other value keeps the generic
                                // sentence.
                                if ("0".equals(dataType)) {//普通消息类型
                                    text = tempName + "乘客给你发来消息" + content.getText();
                                } else if ("1".equals(dataType)) {//图片
                                    text = tempName + "乘客给你发来一张图片";
                                } else if ("2".equals(dataType)) {
                                    text = tempName + "乘客给你发来一条语音消息";
                                } else if ("3".equals(dataType)) {
                                    text = tempName + "乘客给你发来一个视频";
                                } else if ("4".equals(dataType)) {
                                    text = tempName + "乘客给你发来一个定位";
                                } else if ("6".equals(dataType)) {
                                    text = "系统给您发来一条消息";
                                }
                                UXSpeaksManager.getInstance().speak(text, 4);
                            }
                        }
                        break;
                    }
                    // cmd 30 posts no EventBus event. It shows a customer-service notification
                    // only when isBalanceEmpty() is true, and otherwise does nothing.
                    case (byte) 30: {
                        if (FloatingStateUtils.isBalanceEmpty()) {
                            // 创建一个PendingIntent，用于通知
                            Intent intentPush = new Intent("im_broadcast_flag");
                            // Instead of imExtra, this broadcast carries im_p2p_msg_type 99 on the
                            // same action as cmd 0 notifications.
                            intentPush.putExtra("im_p2p_msg_type", 99);
                            PendingIntent refreshIntent = PendingIntent.getBroadcast(appContext, 0, intentPush, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext, "default_channel");
                            mBuilder.setContentTitle("智慧巡游车客服");
                            mBuilder.setContentText(JSON.parseObject(JSON.parseObject(json).getString("content")).getString("text"));
                            mBuilder.setContentIntent(refreshIntent);
                            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
                            mBuilder.setLargeIcon(BitmapFactory.decodeResource(appContext.getResources(), R.mipmap.ic_launcher));
                            mBuilder.setWhen(System.currentTimeMillis());
                            Notification notification = mBuilder.build();
                            notification.flags |= Notification.FLAG_AUTO_CANCEL;
                            notification.defaults |= Notification.DEFAULT_SOUND;
                            notification.defaults |= Notification.DEFAULT_VIBRATE;
                            NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.notify(new Random().nextInt(10000), notification);
                            return;
                        }

                    }
                    default:
                }
            }
        }, new ImWebSocketStatusChangedListener() {
            @Override
            public void onUserOnline(String message) {

            }
        }, serviceHolder);

        // 消息弹窗消失时停止语音播报
        MsgUiManager.getInstance(appContext).addShowListener(new MsgUiManager.ShowDismissListener() {
            @Override
            public void show(MsgData data) {

            }

            @Override
            public void dismiss(@Nullable MsgData data, String source) {
                UXSpeaksManager.getInstance().stop();
            }
        });
        setThemeColors(Color.WHITE, Color.parseColor("#3C3C41"), Color.parseColor("#12131A"), Color.parseColor("#12131A"),
                Color.parseColor("#EEEEEE"), Color.parseColor("#40434D"),
                Color.parseColor("#00BB2C"), Color.parseColor("#9B9BA5"), Color.parseColor("#9B9BA5"));
    }

    /** How long (ms) an IM message popup stays on screen; 0 = the popup's own default. */
    private static long dialogShowTime;

    public static void setDialogShowTime(long millis) {
        dialogShowTime = millis;
    }

    public static long getDialogShowTime() {
        return dialogShowTime;
    }

    public static void setThemeColors(int primaryColor, int bgColor, int primaryBg, int secondaryBg, int primaryTextColor,
                                      int secondaryTextColor, int highLightColor, int primaryEmptyColor, int secondaryEmptyColor) {
    }


    public static void disconnectIm() {
        // Logs out of IM with no result callback.
        ImApi.logout(AppContextHolder.getAppContext(), null);
    }

    public static void initToastListener() {
        //和toast dialog，loading dialog等相关
        ImToast.setListener(new ImToast.ToastListener() {
            @Override
            public void showToast(String str) {
                ToastUtil2.showMessage2(str);
            }

            @Override
            public Dialog getLoadingDialog(Activity activity, String tips) {
                Dialog loadingDialog = DialogUtils.showLoadingWithMessage(activity, tips);
                loadingDialog.setCanceledOnTouchOutside(false);
                return loadingDialog;
            }

        });
    }

    public static void openConversation() {
        // Customer service opens only for a logged-in driver with a stored profile, on the
        // currently tracked activity, with fixed arguments.
        if (DriverPrefs.isLogin() && DriverPrefs.getDriver() != null) {
            ImApi.openCustomerService(ActivityTracker.getInstance().getActivity(), 0, "", false, 0);
        }
    }

    /**
     * @param oppositeId         对应端id
     * @param oppositeTaxiType   对应端类型
     * @param orderStatus        订单状态
     * @param orderNo            订单号
     * @param bizType            类型
     */
    public static void startChat(Activity activity, String oppositeId, int oppositeTaxiType, int driverTaxiType, String orderNo, int orderStatus, int bizType) {
        ImStartImConfig convConfig = new ImStartImConfig();
        ImStartImConfig.OrderChatInfo orderChatInfo = new ImStartImConfig.OrderChatInfo();
        orderChatInfo.setOrderId(orderNo);
        orderChatInfo.setOrderStatus(orderStatus);
        convConfig.setOppositeType(oppositeTaxiType);
        convConfig.setOppositeId(oppositeId);
        convConfig.setOrderChatInfo(orderChatInfo);
        // Opens the order chat with the opposite party's id and type, the driver's type, and the
        // order number and status.
        ImApi.openConversation(activity, oppositeId + "", oppositeTaxiType, driverTaxiType, orderNo, orderStatus, 0, 0);
    }

    // 更新IM登录配置
    public static void registerImUser(String pushId) {
        // Requires a stored driver: getDriver() is dereferenced here without the login and null
        // check that init performs.
        ImBasicConfig config = new ImBasicConfig();
        config.setPushId(pushId);
        config.setUid(DriverPrefs.getDriver().getDriverNo() + "");
        config.setToken(DriverPrefs.getDriver().getToken());
        config.setUtype(UserIdentityTypeEnum.DRIVER_2.value);
        config.setWssUrl(ServerConfig.imWsHost);
        config.setHttpUrl(ServerConfig.capHost);
        config.setVoiceUrl(ServerConfig.resourceHost);
        config.setAvatar(DriverPrefs.getDriver().getPhoto());
        config.setAppType(AppTypeEnum.SMART_TAXI_DRIVER.value);
        config.setNickName((!TextUtils.isEmpty(DriverPrefs.getDriver().getName()) ? DriverPrefs.getDriver().getName().substring(0, 1) : "") + "师傅");
        ImApi.updateConfig(AppContextHolder.getAppContext(), config);
    }
}
