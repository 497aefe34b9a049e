/*
 * Runs as a started, optionally foreground service that keeps the driver app working in the
 * background. It drives the AMap location client, and every five seconds it re-publishes the
 * latest fix on EventBus, records it and uploads it. It receives netty push messages, routes each
 * by command id to a manager, a dialog or an EventBus event, and shows or hides the floating
 * window when the app is left or resumed. onCreate wires these parts together and onDestroy
 * unwires them. The location callback and the five-second loop share lastLocation and cityCode,
 * and cityCode is filled in by reverse geocoding.
 */
package cn.belvivo.smart_common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.driver_utils.keeplive.FloatingState;
import belvivo.sdk.driver_utils.keeplive.FloatingWindowManager;
import belvivo.sdk.driver_utils.keeplive.views.FloatingWindowView;
import belvivo.sdk.driver_utils.order.OrderLabelEnum;
import belvivo.sdk.driver_utils.order.OrderLabelUtil;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.driveruploadlocation.LocationUploadInfo;
import belvivo.sdk.driveruploadlocation.UploadLocationManager;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;

import cn.belvivo.map.api.DTO.LatLng2;
import cn.belvivo.map.api.DTO.PoiInfo;
import cn.belvivo.map.geocode.GeocodeHelper;
import cn.belvivo.map.listener.RegeocodeListener;
import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.DTO.ContactInfoDto;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusBackToApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusBatteryInfo;
import cn.belvivo.smart_common.eventbusDTO.EventBusChangeRoute;
import cn.belvivo.smart_common.eventbusDTO.EventBusDestinationChange;
import cn.belvivo.smart_common.eventbusDTO.EventBusFenceDisease;
import cn.belvivo.smart_common.eventbusDTO.EventBusHaveContactDto;
import cn.belvivo.smart_common.eventbusDTO.EventBusHomeTcpMsg;
import cn.belvivo.smart_common.eventbusDTO.EventBusLeaveApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusMessage;
import cn.belvivo.smart_common.eventbusDTO.EventBusMinPointCallback;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.eventbusDTO.EventBusStopService;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.eventbusDTO.EventBusUrlAction;
import cn.belvivo.smart_common.eventbusDTO.EventUploadLog;
import cn.belvivo.smart_common.location.LocationRecorder;
import cn.belvivo.smart_common.module.relay.config.RelayConfigSubscriber;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.handler.MessageHandler;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;
import cn.belvivo.smart_common.order.rob.CommandDispatcher;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_common.ordercancel.OrderCancelTexts;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.FileLogger;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.LocationChangeChecker;
import cn.belvivo.smart_common.utils.LogUploader;
import cn.belvivo.smart_common.utils.OrderDetailActionHandler;
import cn.belvivo.smart_common.utils.TestPushUtil;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import app.lifecycle.helper.LifecycleHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The instance acts as its own location listener, five-second Runnable, reverse-geocode listener
 * and netty MessageHandler, and onCreate registers it for each of these roles.
 */
public class CaocaoFrontService extends Service implements AMapLocationListener, Runnable, RegeocodeListener,
        MessageHandler {
    /**
     * Static and set in onCreate under the external storage directory; if building the path
     * throws, it keeps whatever value it held before and is passed to FileLogger as is.
     */
    private static File locationLogDir;
    /**
     * Set true in onStartCommand and false in onDestroy, and readable from other classes without a
     * reference to the service.
     */
    public static boolean running;

    AMapLocationClient locationClient;
    /**
     * Holds the most recent location callback, failed fixes included (error code not 0); run()
     * reads it every five seconds whether or not a new callback has arrived.
     */
    AMapLocation lastLocation;
    LocationRecorder locationRecorder;
    private LifecycleHelper lifecycleHelper;
    private LocationChangeChecker locationChecker;
    /**
     * Stamped by leaveApp so that backToApp can report how many seconds the driver was away.
     */
    private long leaveAppTime;
    private RelayConfigSubscriber relayConfigSubscriber;
    private CommandDispatcher commandDispatcher;

    private OrderDetailActionHandler orderDetailHandler;
    private String notificationTitle;
    private String notificationContent;
    /**
     * Set only by startForegroundNotification; stopHandler will not call stopSelf until it is
     * true.
     */
    private boolean foregroundStarted;

    /**
     * Configures the shared FloatingWindowManager with callbacks for the overlay-permission
     * dialog, the in-service check, taps on the window and the background voice-prompt schedule.
     */
    private void initFloatingWindow() {
        FloatingWindowManager.getInstance().setKeepAliveEnabled(AppPreferences.isKeepliveSwitch());
        FloatingWindowManager.getInstance().setIconIndex(2);
        FloatingWindowManager.getInstance().setDialogFactory(new FloatingWindowManager.DialogFactory() {
            @Override
            public Dialog createDialog() {
                return DialogUtils.showConfirmDialogWithRightText(ActivityTracker.getInstance().getActivity(),
                        "请允许智慧巡游车获取悬浮窗权限，改善定位上传，有助于您更好的服务订单", "去设置", new DialogUtils.TwoButtonListener() {
                            @Override
                            public void onRightClick() {
                                try {

                                    // Targets the overlay-permission screen of this package; if no
                                    // activity resolves the intent, the manager's generic overlay
                                    // settings are opened instead and the method returns.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + AppContextHolder.getAppContext().getPackageName()));
                                    boolean resolvable = FloatingWindowManager.isIntentResolvable(intent,
                                            AppContextHolder.getAppContext());
                                    if (!resolvable) {
                                        FloatingWindowManager.openOverlaySettings(AppContextHolder.getAppContext());
                                        return;
                                    }

                                    LogFacade.info("drawOverlays", "悬浮窗权限点击跳转到应用上层设置");

                                    // NEW_TASK is required here because startActivity is called on
                                    // the application context, not on an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    AppContextHolder.getAppContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        });

        FloatingWindowManager.getInstance().setServerStatusChecker(new FloatingWindowManager.ServerStatusChecker() {
            @Override
            public boolean isInService() {
                // For the floating window, being in service means that navigation has started.
                return NaviConfig.naviStarted;
            }
        });

        FloatingWindowManager.getInstance().setClickListener(new FloatingWindowView.FloatingWindowClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Rapid repeated taps are dropped by the throttle.
                    if (ClickThrottle.isThrottled()){
                        return;
                    }
                    ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                    // Moves the task of the tracked current activity to the front, with flag 1
                    // (MOVE_TASK_WITH_HOME); any exception is caught and printed, so a tap cannot
                    // crash the service.
                    activityManager.moveTaskToFront(ActivityTracker.getInstance().getActivity().getTaskId(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The schedule keeps its counter and timestamps in AppPreferences, so they persist across
        // service restarts.
        FloatingWindowManager.getInstance().setSpeakSchedule(new FloatingWindowManager.SpeakSchedule() {
            @Override
            public void reset() {
                XLogger.info("CaocaoFrontService",
                        "onShowSuspendedWindow getSuspendedWindowCount " + AppPreferences.getSuspendedWindowCount());
                // Each reset adds one to the stored count; isAllowed is true only while that count
                // is 0, so after the first reset it answers false while the count stays above
                // zero.
                AppPreferences.setSuspendedWindowCount(AppPreferences.getSuspendedWindowCount() + 1);
            }

            @Override
            public long getOfflineTime() {
                XLogger.info("CaocaoFrontService",
                        "getBackstagePromptOfOnline " + AppPreferences.getBackstagePromptOfOnline());
                return AppPreferences.getBackstagePromptOfOnline();
            }

            @Override
            public void setOfflineTime(long time) {
                XLogger.info("CaocaoFrontService", "setBackstagePromptOfOnline " + time);
                AppPreferences.setBackstagePromptOfOnline(time);
            }

            @Override
            public int getSpeakResId(boolean inServer) {
                XLogger.info("CaocaoFrontService", "getBackstagePromptVoiceRes inServer " + inServer);
                // Picks the in-service or the free-driver voice clip for the background prompt.
                if (inServer) {
                    return R.raw.mp3_background_inserver_tips;
                } else {
                    return R.raw.mp3_background_free_tips;
                }
            }

            @Override
            public long getServerTime() {
                XLogger.info("CaocaoFrontService",
                        "getBackstagePromptOfServer " + AppPreferences.getBackstagePromptOfServer());
                return AppPreferences.getBackstagePromptOfServer();
            }

            @Override
            public boolean isAllowed() {
                return AppPreferences.getSuspendedWindowCount() == 0;
            }

            @Override
            public void setServerTime(long time) {
                XLogger.info("CaocaoFrontService", "setBackstagePromptOfServer " + time);
                AppPreferences.setBackstagePromptOfServer(time);
            }
        });
    }

    /**
     * UploadLocationManager supplies the command and JSON payload; this sender wraps them in a
     * confirmed NettyMessage and sends it with the shared sendCallback, whose onReply posts
     * EventBusMinPointCallback.
     */
    private void initLocationSender() {
        UploadLocationManager.getInstance().setSender(new UploadLocationManager.MessageSender() {
            @Override
            public void send(short cmd, String content) {
                LogFacade.info("UploadLocationManager","manager send:" + cmd);
                NettyMessage message = new NettyMessage();
                message.setNeedConfirm(true);
                message.setCmd(cmd);
                message.setContent(content);

                NettyController.send(message, sendCallback);
            }
        });
    }

    private void startForegroundNotification() {
        // The channel is referenced by id and is not created in this method.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "foreground_channel");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationContent);
        // The notification id is fixed, so a repeat call posts under the same id; title and
        // content come from fields that onCreate fills before any call.
        startForeground(1235, builder.build());
        foregroundStarted = true;
    }

    private void showShiftDialog(String content) {
        // Tracks that the dialog was shown; the left button only silences speech, and the right
        // button tracks a second event, opens the shift route and silences speech.
        UXTrack.trackEventSimple("CA180818", null);
        DialogUtils.showTwoButtonDialog(ActivityTracker.getInstance().getActivity(), content, "", "稍后处理",
                "去处理", false, true, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        UXSpeaksManager.getInstance().stop();
                    }

                    @Override
                    public void onRightClick() {
                        UXTrack.trackEventSimple("CA180819", null);
                        Router.navigateTo("taxi-driver-shift/shift");
                        UXSpeaksManager.getInstance().stop();
                    }
                }, true);
    }

    private void handleNettyMessage(NettyMessage message) {
        // Order pushes (-1006) and commands (-1011) are tracked with their command id before the
        // switch dispatches them.
        if (message.getCmd() == -1006 || message.getCmd() == -1011) {
            Map<String, String> params = new HashMap<>();
            params.put("param1", "1");
            params.put("param2", message.getCmd() + "");
            UXTrack.trackEventWithParams("F100005", null, params);
        }
        short cmdId = message.getCmd();
        switch (cmdId) {
            case -5100: //推送指令，上传客户端日志
                uploadLogByRecentDay(message.getContent());
                break;
            case -3901:
                // The content must be a JSON object; its "msg" field becomes the dialog text.
                showShiftDialog(JSON.parseObject(message.getContent()).getString("msg"));
                break;
            case -2308:
                EventBus.getDefault().post(new EventBusFenceDisease(message.getContent()));
                break;
            case -1089:
                // The content is parsed into a typed DTO before posting, so subscribers receive an
                // object and not raw JSON.
                ContactInfoDto contactInfoDto = JSON.parseObject(message.getContent(), ContactInfoDto.class);
                EventBus.getDefault().post(new EventBusHaveContactDto(contactInfoDto));
                break;
            case -1086:
                EventBus.getDefault().post(new EventBusChangeRoute(message.getContent()));
                break;
            case -1026:
                BatteryDTO batteryDTO = JSON.parseObject(message.getContent(), BatteryDTO.class);
                EventBus.getDefault().post(new EventBusBatteryInfo(batteryDTO));
                break;
            case -1011:
                commandDispatcher.dispatchCommand(message);
                break;
            case -1006:
                RobOrderManager.getInstance().onOrderReceived(message);
                break;
            case -1055:
                EventBus.getDefault().post(new EventBusDestinationChange(message.getContent()));
                break;
            case -1054:
                if (OnlineManager.getStatus() != UXOnlineStatus.ONLINE) {
                    break;
                }
                if (FloatingStateUtils.isBalanceEmpty()) {
                    break;
                }
                if (NaviConfig.naviStarted) {
                    break;
                }
                break;
            // For these three commands the order is first marked as taken in RobOrderManager and a
            // relay notice is sent; dialogs and events follow only when the content parses and a
            // driver is logged in.
            case -1047:
            case -1036:
            case -1013: // 取消订单
                RobOrderManager.getInstance().onOrderGrabbed(message);
                sendOrderCancelRelay(message.getContent());
                JSONObject parseObject = JSON.parseObject(message.getContent());
                if (parseObject != null && DriverPrefs.getDriver() != null) {
                    String customerPhone = parseObject.getString("customerPhone");
                    // fastjson getLongValue and getIntValue return 0 for missing keys, so absent
                    // fields read as 0 in the checks below.
                    long orderNo = parseObject.getLongValue("orderNo");
                    if (message.getCmd() == -1013 || message.getCmd() == -1036 || message.getCmd() == -1047) {
                        EventBusOrderCancel orderCancel = new EventBusOrderCancel(message.getContent());
                        orderCancel.setOrderNo(orderNo);
                        orderCancel.setCmdId(message.getCmd());
                        EventBus.getDefault().post(orderCancel);
                    }
                    // -1047 always shows the cancel dialog with message type 1 and no relay flag.
                    if (message.getCmd() == -1047) {
                        OrderCancelTexts.showCancelDialog(false,
                                OrderCancelTexts.buildOrderMessage(1, customerPhone), orderNo);
                    } else {
                        long orderStatus = parseObject.getLongValue("orderStatus");
                        long driverNo = parseObject.getLongValue("driverNo");
                        int cancelFee = parseObject.getIntValue("cancelFee");
                        int orderLabel = parseObject.getIntValue("orderLabel");
                        // relay is true when the RELAY_ORDER label is present in the orderLabel
                        // value.
                        boolean relay = OrderLabelUtil.containsLabel(orderLabel, OrderLabelEnum.RELAY_ORDER);
                        // The detailed dialog appears only for statuses other than 1, 2 and 11 and
                        // only when the order's driver is this driver; for example, status 3 with
                        // driverNo 88 and logged-in driver 88 shows it, while driverNo 0 or status
                        // 2 shows nothing.
                        if (orderStatus != 2 && orderStatus != 1 && orderStatus != 11 && driverNo != 0
                                && driverNo == DriverPrefs.getDriver().getDriverNo()) {
                            OrderCancelTexts.showCancelDialog(relay,
                                    OrderCancelTexts.buildOrderMessageDetail(0, customerPhone, cancelFee,
                                            relay), orderNo);
                        }
                    }
                }
                // A -1013 push is also handed to BookCenterManager when that manager is enabled.
                if (-1013 == message.getCmd() && BookCenterManager.getInstance().isEnabled()) {
                    BookCenterManager.getInstance().handlePushCommand(message.getCmd(), message.getContent());
                    break;
                }
                break;
            case -1020:
                // Falling through means -1020 is both marked as grabbed and forwarded like -1046
                // to BookCenterManager and to home listeners.
                RobOrderManager.getInstance().onOrderGrabbed(message);
                // 继续往下处理
            case -1046:
                BookCenterManager.getInstance().handlePushCommand(message.getCmd(), message.getContent());
                EventBus.getDefault().post(new EventBusHomeTcpMsg(message));
                break;
            case -1019:
                // PushMessageHandler processes the push first; the content is then posted as
                // EventBusMessage with type 0.
                PushMessageHandler.handlePushMessage(message);
                EventBus.getDefault().post(new EventBusMessage(message.getContent(), 0));
                break;
            default:
                // Any command without its own case reaches home listeners unchanged as
                // EventBusHomeTcpMsg.
                EventBus.getDefault().post(new EventBusHomeTcpMsg(message));
                break;
        }
    }

    //开启日志上传推送
    private void uploadLogByRecentDay(String uploadLogTimeStr) {
        // An empty payload or one that does not parse to an object is ignored.
        if (TextUtils.isEmpty(uploadLogTimeStr)) {
            return;
        }
        JSONObject logTimeObject = JSON.parseObject(uploadLogTimeStr);
        if (logTimeObject == null) {
            return;
        }
        // A missing "recentDay" reads as 0 and is passed to doUpload as is.
        logUploader.doUpload(logTimeObject.getIntValue("recentDay"));
    }

    /**
     * Sends a fire-and-forget relay of a cancellation as command 1005; parse or cast failures, or
     * no driver, are logged at debug level and swallowed.
     */
    private void sendOrderCancelRelay(String content) {
        try {
            JSONObject jsonObject = (JSONObject) JSON.parse(content);
            // Builds "driverNo;-1013;{orderNo,orderType}"; for driver 7, order 123 and type 1 this
            // gives 7;-1013;{"orderNo":123,"orderType":1}.
            String netContent = DriverPrefs.getDriver().getDriverNo() + ";" + -1013 + ";" + "{\"orderNo\":"
                    + jsonObject.get("orderNo") + ",\"orderType\":" + jsonObject.get("orderType") + "}";
            NettyMessage netMsg = new NettyMessage();
            netMsg.setCmd((short) 1005);
            netMsg.setNeedConfirm(false);
            netMsg.setContent(netContent);
            NettyController.send(netMsg, null);
        } catch (Exception e) {
            LogFacade.debug(Log.getStackTraceString(e));
        }
    }

    /**
     * Uploads only when the V2 keep-alive switch is on and the upload manager is enabled; it is
     * called from run() only for error-free fixes.
     */
    private void uploadDriverLocation() {
        if (!AppPreferences.isKeepliveSwitchV2()) {
            return;
        }
        if (UploadLocationManager.getInstance().isEnabled()) {
            LocationUploadInfo info = new LocationUploadInfo();
            info.setSpeed(lastLocation.getSpeed());
            // The address field carries the city code, which run() has just filled from cityCode
            // or a fallback.
            info.setAddress(lastLocation.getCityCode());
            info.setBearing(lastLocation.getBearing());
            info.setAltitude(lastLocation.getAltitude());
            info.setLatitude(lastLocation.getLatitude());
            info.setLongitude(lastLocation.getLongitude());
            info.setStatus(lastLocation.getLocationType());
            info.setAccuracy(lastLocation.getAccuracy());
            info.setTime(lastLocation.getTime());

            // Type 1 while ONLINE or OFFLINGING, otherwise 2; for example, an offline driver
            // uploads with type 2.
            int type = 1;

            if (OnlineManager.getStatus() != UXOnlineStatus.ONLINE
                    && OnlineManager.getStatus() != UXOnlineStatus.OFFLINGING) {
                type = 2;
            }

            UploadLocationManager.getInstance().upload(info, type);
        }
    }

    /**
     * Stores the province as cityCode when the error code is 1000; other codes leave cityCode
     * unchanged, and the method always returns false.
     */
    @Override
    public boolean onRegeocode(PoiInfo poiAddr, LatLng2 latLng2, int error) {
        if (error == 1000) {
            cityCode = poiAddr.getProvince();
        }
        return false;
    }

    @Override
    public boolean handle(NettyMessage msg) {
        // Every netty message goes through the same switch; this method always returns false.
        handleNettyMessage(msg);
        return false;
    }

    /**************************************
     * 处理EventBus消息
     ***************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToApp(EventBusBackToApp backToApp) {
        XLogger.info("CaocaoFrontService", "backToApp");
        // Clears delayHandler before the floating window is removed.
        delayHandler.removeCallbacksAndMessages(null);
        // Checks the overlay permission with stopHandler and this service, then takes the floating
        // window down now that the app is in front.
        FloatingWindowManager.getInstance().checkOverlayPermission(stopHandler, this);
        FloatingWindowManager.getInstance().removeFloatingWindow(this);

        try {
            Map<String, String> params = new HashMap<>();
            params.put("param1", "1");
            // Seconds away, using integer division; leaving and returning 90,500 ms later gives
            // "90".
            params.put("param2", (System.currentTimeMillis() - leaveAppTime) / 1000 + "");
            // Settings.canDrawOverlays exists only from API 23, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.put("permission", Settings.canDrawOverlays(this) + "");
            }
            UXTrack.trackEventWithParams("CA180225", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void reverseGeocode(double latitude, double longitude) {
        // Passing this as the listener delivers the result to onRegeocode.
        GeocodeHelper.reverseGeocodeAt(this, new LatLng2(latitude, longitude), this);
    }

    /**************************************
     * 处理EventBus消息
     ***************************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void leaveApp(EventBusLeaveApp leaveApp) {
        XLogger.info("CaocaoFrontService", "leaveApp");
        // Shows the floating window in the state FloatingStateUtils reports; param1 "2" marks
        // leaving, where backToApp sends "1".
        FloatingState floatState = FloatingStateUtils.getFloatingState();
        FloatingWindowManager.getInstance().showFloatingWindow(this, floatState);

        try {
            leaveAppTime = System.currentTimeMillis();
            Map<String, String> params = new HashMap<>();
            params.put("param1", "2");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                params.put("permission", Settings.canDrawOverlays(this) + "");
            }
            UXTrack.trackEventWithParams("CA180225", null, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CaocaoFrontService() {
    }

    /**
     * Starting at 40 makes the first successful fix (count 41) trigger a reverse geocode; after
     * that the count is reset to 0, so one geocode happens every 41 successful fixes.
     */
    private int locationUpdateCount = 40;

    /*******************************************************************************************************************************************
     * 开启定位
     */
    protected void startLocation() {
        // The client is built once; later calls stop and restart it without rebuilding options, so
        // preference changes take effect only after stopLocation clears the client.
        if (null == locationClient) {

            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Interval and mock-location permission come from preferences; the cache is disabled
            // and sensors are enabled for each fix.
            locationOption.setInterval(AppPreferences.getLocationInterval());
            locationOption.setMockEnable(AppPreferences.isDevGps());
            locationOption.setNeedAddress(true);
            locationOption.setLocationCacheEnable(false);
            locationOption.setSensorEnable(true);
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(this);

        } else {
            locationClient.stopLocation();
        }
        locationClient.startLocation();
    }

    /*********
     * 停止定位
     */
    protected void stopLocation() {
        // Setting the client to null makes the next startLocation build a fresh client with the
        // current preferences.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient.unRegisterLocationListener(this);
            locationClient = null;
        }
    }

    /*
     * 定位发生改变
     */
    @Override
    public void onLocationChanged(AMapLocation paramAMapLocation) {

        // Every callback is stored and written to the file log, failed ones included; only fixes
        // with error code 0 go on to the steps below.
        lastLocation = paramAMapLocation;
        if (null != paramAMapLocation) {
            LogFacade.info("CaocaoFrontService", paramAMapLocation.toStr() + ":" + paramAMapLocation.getTime());
            FileLogger.writeLog(locationLogDir, paramAMapLocation.toStr(), "location_log.txt");
        }
        if (paramAMapLocation.getErrorCode() == 0) {
            // After a successful reverse geocode, its cityCode replaces the city code in the fix.
            if (!TextUtils.isEmpty(cityCode)) {
                lastLocation.setCityCode(cityCode);
                paramAMapLocation.setCityCode(cityCode);

            }

            LocationInfo locationInfo = new LocationInfo();
            locationInfo = locationInfo.copy(paramAMapLocation);
            // Saves the fix in preferences as a LocationInfo copy.
            AppPreferences.setLocationName(locationInfo);

            locationUpdateCount++;
            if (locationUpdateCount > 40) {
                locationUpdateCount = 0;
                reverseGeocode(paramAMapLocation.getLatitude(), paramAMapLocation.getLongitude());
            }

            // BookCenterManager receives the speed of each successful fix.
            BookCenterManager.getInstance().onSpeedChanged(lastLocation.getSpeed());
        }

    }

    @Subscribe
    public void onReceivedStopService(EventBusStopService eventBusStopService) {
        if (eventBusStopService == null) {
            return;
        }
        // A stop already queued is not duplicated, so repeated stop events lead to one stopSelf.
        if (stopHandler.hasMessages(1)) {
            return;
        }
        stopHandler.sendEmptyMessage(1);
    }

    /**
     * Empty until a reverse geocode succeeds; afterwards it holds the province from onRegeocode.
     */
    private String cityCode = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Whether the notification is started here or in onCreate depends on switch 2, so exactly
        // one of the two calls it; switch 3 chooses START_NOT_STICKY, so the system does not
        // recreate the service after killing it.
        running = true;
        LogFacade.info("CaocaoFrontService", "onStartCommand");
        if (AppPreferences.getStartServiceCrashSwitch2() == 1) {
            startForegroundNotification();
        }
        if (AppPreferences.getStartServiceCrashSwitch3() == 1) {
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        LogFacade.info("CaocaoFrontService", "onDestroy");
        // Teardown removes the location client, the five-second loop, pending stop retries, and
        // the EventBus and netty registrations, so no callback reaches the destroyed instance.
        stopForeground(true);
        stopLocation();
        handler.removeCallbacksAndMessages(null);
        locationRecorder.clear();
        orderDetailHandler.onDestroy();

        NettyController.clearMessageHandler();
        stopHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        lifecycleHelper.stop(this);

        logUploader.flush();

        relayConfigSubscriber.onDestroy();

        RobOrderManager.getInstance().destroy();
    }

    private Handler handler = new Handler();
    /**
     * Message 1 stops the service once foreground has started; until then it re-posts itself every
     * 500 ms, for example while switch 2 delays the notification to onStartCommand.
     */
    private Handler stopHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                if (foregroundStarted) {
                    stopSelf();
                } else {
                    stopHandler.sendEmptyMessageDelayed(1, 500);
                }

            }
        }
    };

    private Handler delayHandler = new Handler();

    /**
     * Runs every five seconds regardless of the callback rate, so an unchanged fix is recorded and
     * re-posted on each tick.
     */
    @Override
    public void run() {
        if (lastLocation != null) {
            if (!TextUtils.isEmpty(cityCode)) {
                lastLocation.setCityCode(cityCode);
            } else {
                // Without a geocoded cityCode, the city code is derived from the fix itself.
                lastLocation.setCityCode(LocationInfo.processCityInfoCode(lastLocation));
            }
            // Every stored fix is recorded, failed ones included; only error-free fixes are
            // checked for change, posted as raw and travel events, and uploaded.
            locationRecorder.record(lastLocation);

            if (lastLocation.getErrorCode() == 0) {
                locationChecker.checkLocation(lastLocation);
                EventBus.getDefault().post(lastLocation);
                EventBus.getDefault().post(new EventBusTravelLocation(lastLocation));
                uploadDriverLocation();
            }

        }
        // Re-posting keeps the loop alive until onDestroy clears the handler.
        handler.postDelayed(this, 5_000);
    }

    private LogUploader logUploader;
    /**
     * Shared by location uploads; only a reply has an effect, posting EventBusMinPointCallback,
     * while sent and timeout callbacks do nothing.
     */
    private SendCallback sendCallback = new SendCallback() {
        @Override
        public void onSent(NettyMessage msg) {

        }

        @Override
        public void onReply(NettyMessage reply) {
            EventBus.getDefault().post(new EventBusMinPointCallback(reply));
        }

        @Override
        public void onTimeout(NettyMessage msg) {

        }
    };

    @Override
    @SuppressLint("LogUsage")
    public void onCreate() {
        super.onCreate();
        LogFacade.info("CaocaoFrontService", "onCreate");

        // The notification text must be loaded before startForegroundNotification runs.
        notificationTitle = getResources().getString(R.string.app_foreground_service_title);
        notificationContent = notificationTitle + getResources().getString(R.string.app_foreground_service_content);

        if (AppPreferences.getStartServiceCrashSwitch2() != 1) {
            startForegroundNotification();
        }
        // Location and the five-second loop start before locationRecorder exists; run() first
        // fires after five seconds, by which time the recorder has been created.
        startLocation();
        handler.postDelayed(this, 5_000);
        locationRecorder = new LocationRecorder();

        orderDetailHandler = new OrderDetailActionHandler();

        try {
            // The log directory is caocao/<package>/AMapLocation under the external directory.
            locationLogDir = new File(CompatUtils.getExternalDir(), String.format("caocao/%s/AMapLocation", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // From here on, netty messages and EventBus events can reach this instance.
        NettyController.setMessageHandler(this);
        EventBus.getDefault().register(this);

        initFloatingWindow();

        lifecycleHelper = new LifecycleHelper();
        lifecycleHelper.start(this);

        locationChecker = new LocationChangeChecker();
        logUploader = new LogUploader();

        initLocationSender();

        relayConfigSubscriber = new RelayConfigSubscriber();
        commandDispatcher = new CommandDispatcher();

        TestPushUtil.registerTestReceiver(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpLoadLog(EventUploadLog eventUploadLog) {

        // The sticky subscription delivers an event posted before registration; removing it
        // prevents redelivery to later subscribers. Auto requests defer to background upload, and
        // others upload immediately.
        EventBus.getDefault().removeStickyEvent(EventUploadLog.class);
        if (eventUploadLog == null) {
            return;
        }
        if (eventUploadLog.isAuto()) {
            logUploader.onBackground();
        } else {
            logUploader.uploadNow();
        }
    }

    @Subscribe
    public void onUrlAction(EventBusUrlAction driverClickBadge) {
        if (driverClickBadge == null) {
            return;
        }
        // The URI carried by the event is handed to orderDetailHandler.
        orderDetailHandler.handleOrderDetailUri(driverClickBadge.getUri());
    }

}
