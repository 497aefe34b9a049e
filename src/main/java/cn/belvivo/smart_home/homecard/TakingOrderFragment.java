/*
 * Runs the driver home screen that takes orders: it switches the driver online and offline and
 * shows KPI, battery, banners, messages, missions and the current order. Going online is a chain.
 * The online button posts a permission-check event, and its success event starts loading and an
 * update check. Confirming that check hands off to the presenter's bank check. startOnlineCheck
 * runs face verification and then goOnline, and the online task calls back onReady. onReady sends
 * a Netty command whose reply decides whether the task continues. The static OnlineManager status
 * and currentOrder are shared by every handler and decide the button text, colour and which
 * dialogs may appear.
 */
package cn.belvivo.smart_home.homecard;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.eventbus.EventBusRobSuccess;
import belvivo.sdk.book_center.util.OrderListUtil;
import belvivo.sdk.book_center.view.widget.BookingDesktopManager;
import belvivo.sdk.driver.recording.permission.RecordPermissionHelper;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.click.ClickThrottle;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.security_location.SecurityLocationManager;
import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.HomeMsgDTO;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.MsgPushDTO;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusBatteryInfo;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckUpdate;
import cn.belvivo.smart_common.eventbusDTO.EventBusDestinationChange;
import cn.belvivo.smart_common.eventbusDTO.EventBusMessage;
import cn.belvivo.smart_common.eventbusDTO.EventBusOnlinePermissionCheck;
import cn.belvivo.smart_common.eventbusDTO.EventBusOnlinePermissionCheckSuccess;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderMission;
import cn.belvivo.smart_common.eventbusDTO.EventBusRefreshHomePageList;
import cn.belvivo.smart_common.eventbusDTO.EventBusRookieCourseHasLearn;
import cn.belvivo.smart_common.eventbusDTO.EventBusWayOrderDone;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.netty.message.SendCallback;
import cn.belvivo.smart_common.recording.RecordAudioUtil;
import cn.belvivo.smart_common.utils.DateUtils;
import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ErrorCodeUtils;
import cn.belvivo.smart_common.utils.ErrorDialogHelper;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.faceverify.FaceVerifyController;
import cn.belvivo.smart_home.banner.rookie.BannerCallback;
import cn.belvivo.smart_home.banner.rookie.BannerPresenter;
import cn.belvivo.smart_home.banner.rookie.RookieCourseHelper;
import cn.belvivo.smart_home.biz.homecard.message.MessageListPresenter;
import cn.belvivo.smart_home.mission.dialog.MissionDialogLauncher;
import cn.belvivo.smart_home.module.home.HomeActivity;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.takingorder.ad.AdDialog;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;
import cn.belvivo.smart_home.module.update.UpdateChecker;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smart_online.callback.OfflineCallback;
import cn.belvivo.smart_online.callback.OnlineCallback;
import cn.belvivo.smart_online.reason.UXOfflineFailReason;
import cn.belvivo.smart_online.reason.UXOnlineFailReason;
import cn.belvivo.smart_online.impl.OfflineTaskImpl;
import cn.belvivo.smart_online.impl.OnlineListener;
import cn.belvivo.smart_online.impl.OnlineTaskImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.ImApi;
import com.belvivo.im.support.JsonUtil;
import com.belvivo.im.websocket.callback.ImPushMessageObserver;
import com.belvivo.rxretrofit.BaseEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * A Fragment that is also the click listener for its tappable views and the OnlineListener for the
 * online task it creates. It is also the Handler.Callback for its own Handler, which handles no
 * messages and is used only for posted and delayed Runnables.
 */
public class TakingOrderFragment extends BaseSupportFragment<HomeDataRepository> implements View.OnClickListener, OnlineListener, Handler.Callback {

    /**
     * Views looked up in onCreateView. They stay null until the view exists, so methods touching
     * them must not run earlier.
     */
    View orderView;
    View policyView;
    View settingView;
    View hotmapView;
    View driverKpiView;
    /**
     * The last value passed to setUserVisibleHint. onResume re-enables the message list only when
     * this is true.
     */
    private boolean homeVisible;
    private KpiCardView kpiView;
    View policyRedDot;

    private Subscription statusSubscription;
    private View missionView;
    private ImageView missionAnimateIcon;
    private ImageView missionIcon;
    private View missionRedDot;
    private AnimationDrawable missionAnimation;
    private MessageListPresenter msgListPresenter;
    /**
     * A mission event that arrived while the host activity was not in front. It is shown and
     * cleared by handlePendingMission on the next onResume.
     */
    private EventBusOrderMission mNeedHandleMission; // 要处理的活动
    /**
     * The most recent unfinished-order dialog. It is kept so it can be dismissed before a new one
     * opens, or when the order goes away or is cancelled.
     */
    private Dialog orderDialog;
    private HomeActivity homeActivity;
    /**
     * Set true in onCreate and cleared by refreshOrderState. Because of this, the unfinished-order
     * dialog and the resume update check run only on the first order refresh after the fragment is
     * created.
     */
    private boolean needsRefresh = false;
    /**
     * Created in onCreate on the main thread. Runnables posted to it therefore run on the main
     * thread, and onDestroyView removes all pending ones.
     */
    private Handler handler;

    /**
     * The KPI polling subscription. It is cancelled in onPause and onDestroy and restarted by each
     * refreshHomeList, so at most one poll is active.
     */
    private Subscription refreshSubscription;

    /**
     * Built once on first use and reused for every later online attempt, so it must not capture
     * per-attempt state.
     */
    private OnlineCallback onlineFailCallback;
    private OfflineCallback offlineCallback;

    /**
     * Single-thread pool with a queue of capacity one and DiscardPolicy. At most one task runs and
     * one waits. Any further submission is dropped silently, including after shutdown.
     */
    private ThreadPoolExecutor executor;

    /**
     * The message-list load. The IM observer unsubscribes it before starting a new one.
     */
    private Subscription orderSubscription;
    /**
     * The driver-status load started after banners load. It is cancelled by cancelSubscriptions
     * when an online or offline switch begins.
     */
    private Subscription bannerSubscription;
    private Subscription listSubscription;
    /**
     * Face verification run before going online. It is destroyed in both onDestroyView and
     * onDestroy.
     */
    private FaceVerifyController orderStatusChecker;

    /**
     * 首页弹窗广告
     */
    AdDialog adDialog = null;
    /**
     * The ad last passed to the dialog. The dismiss listener reports this value, so it must be
     * assigned before showAd.
     */
    private AdDataDTO.AdDataDetail shownAdData;

    /**
     * The order detail parsed from the first entry of the latest order JSON, or null when there is
     * none or parsing failed. It decides the button text, update-check skipping and the
     * unfinished-order dialog.
     */
    private DcOrder currentOrder;

    /**
     * The points animation shown in place of onlineText while an online or offline switch is in
     * progress.
     */
    private PointsLoadingView loadingView;
    private View onlineButton;
    private TextView onlineText;

    private BannerPresenter bannerLoader;
    private UpdateChecker updateChecker;
    private MissionDialogLauncher missionHandler;

    /**
     * Drives the online and offline flows using the two task objects below. It is built in
     * onCreate and destroyed in onDestroy.
     */
    private OnlineManager onlineManager;
    /**
     * The OnlineTaskImpl (online task). Its listener is this fragment, which is how onReady is
     * reached.
     */
    private OnlineTaskImpl onlineParams;
    /**
     * The OfflineTaskImpl (offline task). Its type and base URL are set just before each offline
     * request.
     */
    private OfflineTaskImpl onlineStatusListener;

    /**
     * Applies the end of an online or offline attempt. isOnlining says which way the attempt went.
     * On success the button takes that state and the matching notice is spoken; after going online
     * a toast shows and a security location upload is queued. On failure the button returns to the
     * opposite state. For example, a failed online attempt calls updateOnlineState(false), and a
     * failed offline attempt calls updateOnlineState(true).
     */
    private void onOnlineResult(boolean isOnlining, boolean isSuccess) {
        if (isSuccess) {
            updateOnlineState(isOnlining);
            speakNotifyCopy(isOnlining);
            if (isOnlining) {
                ToastUtil2.showLoading("上线成功");
                requestSecurityLocation();
            }
        } else {
            updateOnlineState(!isOnlining);
        }
    }

    /**
     * Result handler for the Netty message sent in onReady. Only a reply whose code field equals
     * 25000 lets the online task go on with startOnline. Any other reply passes the reply's
     * message to onTcpFail. The sent and timeout callbacks both report onTcpFail with a null
     * message.
     */
    private SendCallback orderStatusCallback = new SendCallback() {
        @Override
        public void onSent(NettyMessage message) {
            onlineParams.onTcpFail(null);
        }

        @Override
        public void onReply(NettyMessage message) {
            // fastjson parses the reply content; getIntValue returns 0 when the code field is
            // missing, which leads to the failure branch.
            JSONObject jsonObject = JSON.parseObject(message.getContent());
            if (jsonObject.getIntValue("code") == 25000) {
                onlineParams.startOnline();
            } else {
                onlineParams.onTcpFail(jsonObject.getString("message"));
            }
        }

        @Override
        public void onTimeout(NettyMessage message) {
            onlineParams.onTcpFail(null);
        }
    };

    ImPushMessageObserver imObserver;

    /**
     * Starts the online request. Parameters are refilled first so each attempt uses the current
     * driver and stored location. The callback is created once and kept in onlineFailCallback.
     */
    private void goOnline() {
        configureOnlineParams();
        if (onlineFailCallback == null) {
            onlineFailCallback = new OnlineCallback() {
                @Override
                public void onFailed(UXOnlineFailReason reason, int code, Object data) {
                    // Every failure reason first returns the button to the offline look and logs
                    // the reason, code and data before the reason-specific message.
                    onOnlineResult(true, false);
                    XLogger.info("TakingOrderFragment", "onFail reason : " + reason + ", code : " + code + ", data : " + data);
                    switch (reason) {
                        case IS_ROOT:
                            ToastUtil2.showMessage2("请恢复手机root，才可上线");
                            break;
                        case TCP_FAIL:
                            // The toast and tracking event are posted to the fragment's handler,
                            // so they run on the main thread whatever thread delivers the failure.
                            // A String payload is shown after a "tcp:" prefix; anything else gets
                            // a generic busy message.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    UXTrack.trackEventSimple("F100010", null);
                                    if (data instanceof String) {
                                        ToastUtil2.showMessage2("tcp:" + data);
                                    } else {
                                        ToastUtil2.showMessage2("网络繁忙");
                                    }
                                }
                            });
                            break;
                        case HTTP_ONLINE_FAIL:
                            // Server failures come either as a BaseEntity, whose code picks a
                            // known dialog, unfinished-order handling, the microphone prompt, an
                            // error dialog or a toast, or as a plain String shown as a toast.
                            if (data instanceof BaseEntity) {
                                BaseEntity baseEntity = (BaseEntity) data;
                                String msg = baseEntity.message;
                                if (code == 61628 || code == 61629) {
                                    DialogUtils.showKnownDialog(getActivity(), msg);
                                } else if (code == 121002) {
                                    // Code 121002 shows the server message only when no order is
                                    // held. Otherwise the unfinished-order dialog replaces it.
                                    if (currentOrder == null) {
                                        ToastUtil2.showMessage2(msg);
                                    } else {
                                        showUnfinishedOrderDialog();
                                    }
                                } else if (code == 65085) {
                                    requestMicPermission();
                                } else if (ErrorCodeUtils.isBlockedCode(code) || ErrorCodeUtils.isBusinessError(code)) {
                                    // Blocked or business codes are tracked with the code and
                                    // message. An error dialog then opens, using the optional
                                    // dialogUrl from the entity's data when that data is a
                                    // JSONObject; otherwise the URL is null.
                                    HashMap<String, String> param = new HashMap<>();
                                    param.put("param1", code + "");
                                    param.put("param2", baseEntity.message);
                                    UXTrack.trackEventImmediate("CA180266", null, param);
                                    String url = null;
                                    if (baseEntity.data instanceof JSONObject) {
                                        url = ((JSONObject) baseEntity.data).getString("dialogUrl");
                                    }
                                    ErrorDialogHelper.showDialog(getActivity(), msg, url);
                                } else {
                                    ToastUtil2.showMessage2(msg);
                                }
                            } else {
                                if (data instanceof String) {
                                    String msg = (String) data;
                                    // Code -1006 replaces the server text with a fixed retry
                                    // message before the toast.
                                    if (code == -1006) {
                                        msg = "网络繁忙，请重试";
                                    }
                                    ToastUtil2.showMessage2(msg);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    // Success is applied only when data is a JSONObject. Then the button turns
                    // online, routeConfig is stored (0 when absent, since getIntValue defaults to
                    // 0), and the electronic-fence dialog flag is reset.
                    if (data instanceof JSONObject) {
                        JSONObject jo = (JSONObject) data;
                        onOnlineResult(true, true);
                        int routeConfig = jo.getIntValue("routeConfig");
                        DriverPrefs.setRouteConfig(routeConfig);
                        AppPreferences.setShowElectronicFenceDialog(false);
                    }
                }
            };
        }

        onlineManager.online(getActivity(), onlineFailCallback);
    }

    /**
     * The null check covers calls before onCreateView. Nothing is stopped while the animated icon
     * is hidden.
     */
    private void stopOrderAnimation() {
        if (missionAnimation == null) {
            return;
        }
        if (missionAnimateIcon.getVisibility() == View.VISIBLE) {
            missionAnimation.stop();
        }
    }

    /**
     * Restarted from onResume, and only when the animated mission icon is the one being shown.
     */
    private void startOrderAnimation() {
        if (missionAnimation == null) {
            return;
        }
        if (missionAnimateIcon.getVisibility() == View.VISIBLE) {
            missionAnimation.start();
        }
    }

    /**
     * 显示广告
     */
    public void showAdDialog(final AdDataDTO.AdDataDetail mData) {
        if (adDialog == null) {
            adDialog = new AdDialog(activity);
            adDialog.setDismissListener(new AdDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    presenter.reportAdClick(shownAdData, 1);
                }
            });
        } else {
            if (adDialog.isShowing()) {
                return;
            }
        }

        shownAdData = mData;
        adDialog.showAd(mData);
    }

    /**
     * Called from onCreateView only when a driver is stored. The online button and battery prompt
     * get their listener earlier, so they respond even without a driver.
     */
    private void bindClickListeners() {
        bookCenterView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        orderView.setOnClickListener(this);
        policyView.setOnClickListener(this);
        hotmapView.setOnClickListener(this);
        missionView.setOnClickListener(this);
    }

    /**
     * Builds the shared offline callback on first need. Only the NORMAL reason is handled: it
     * shows a message, with -1006 mapped to a fixed retry text, and onOnlineResult(false, false)
     * returns the button to online. Other reasons change nothing.
     */
    private void ensureOfflineCallback() {
        if (offlineCallback == null) {
            offlineCallback = new OfflineCallback() {
                @Override
                public void onFailed(UXOfflineFailReason reason, int code, Object data) {
                    switch (reason) {
                        case NORMAL:
                            if (data instanceof String) {
                                if (code == -1006) {
                                    ToastUtil2.showMessage2(" 网络繁忙，请重试");
                                } else {
                                    ToastUtil2.showMessage2((String) data);
                                }
                            }
                            onOnlineResult(false, false);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    onOnlineResult(false, true);
                }
            };
        }
    }

    /**
     * 上线管理
     */
    private void initOnlineManager() {
        onlineManager = new OnlineManager();
        onlineParams = new OnlineTaskImpl();
        onlineParams.setListener(this);
        onlineStatusListener = new OfflineTaskImpl();
        onlineManager.setOfflineTask(onlineStatusListener);
        onlineManager.setOnlineTask(onlineParams);
        onlineManager.setSkipRootCheck(DebugUtils.isDebuggable());
        configureOnlineParams();
    }

    /**
     * Fills the online task from server config, device id, stored driver and stored location.
     * Without a driver the city code argument is an empty string. Without a stored location both
     * coordinates are 0.0. Each setter receives exactly the argument written here.
     */
    private void configureOnlineParams() {
        onlineParams.setCityCode(ServerConfig.capHost);
        onlineParams.onTcpDisconnected("ANDROID");
        onlineParams.onSessionChange("D");
        onlineParams.onPushMessage(DeviceUtil.getDeviceId());
        onlineParams.onTcpConnected(DriverPrefs.getDriver() != null ? DriverPrefs.getDriver().getCityCode() + "" : "");
        onlineParams.setLng(AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLat() : 0.0);
        onlineParams.setLat(AppPreferences.getLocationInfo() != null ? AppPreferences.getLocationInfo().getLng() : 0.0);
    }

    /**
     * homeActivity is the cast host set in onCreate, so this needs the fragment attached to that
     * activity.
     */
    public void setOrderTabVisible(boolean b) {
        homeActivity.setRedDotVisible(b);
    }

    /**
     * 设置活动红点及动画图标是否显示
     */
    public void setMissionVisible(boolean visible) {
        missionRedDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (missionAnimation == null) return;
        if (visible) {
            missionAnimateIcon.setVisibility(View.VISIBLE);
            missionIcon.setVisibility(View.INVISIBLE);
        } else {
            missionAnimateIcon.setVisibility(View.GONE);
            missionIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setPolicyDotVisible(boolean b) {
        policyRedDot.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the button to the online look before asking, so the UI matches an online driver while
     * the confirmation is open.
     */
    public void showOfflineWarning() {
        updateOnlineState(true);
        showOfflineConfirm();
    }

    /**
     * Only the left button (go offline) acts, by calling switchOffline(true). The right button
     * (keep taking orders) only records a tracking event, so nothing changes.
     */
    private void showOfflineConfirm() {
        UXTrack.trackEventSimple("CA180061", null);
        DialogUtils.showConfirmDialogFull(getActivity(), "继续接单可以拿到更多奖励哦～确认下线休息？", null,
                "下线", "继续接单", false, false, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onLeftClick() {
                        UXTrack.trackEvent("CA180062");
                        switchOffline(true);
                    }

                    @Override
                    public void onRightClick() {
                        UXTrack.trackEvent("CA180063");
                    }
                }, true);
    }

    public void setOnlineState(boolean isOnline) {
        updateOnlineState(isOnline);
    }

    /**
     * Runs face verification before going online. Finishing it calls goOnline. Showing the
     * verification screen sets the button back to offline so it is not left loading behind the
     * verify UI. The status reported to the controller is 1.
     */
    public void startOnlineCheck() {
        orderStatusChecker.startFaceVerify(new FaceVerifyController.VerifyCallback() {
            @Override
            public void onFinish() {
                goOnline();
            }

            @Override
            public void onShowVerify() {
                setOfflineState();
            }

            @Override
            public int getStatus() {
                return 1;
            }
        });
    }

    /**
     * Completes an offline switch started elsewhere through the same callback. The button
     * therefore turns offline and the offline notice is spoken exactly as after a normal offline
     * request.
     */
    public void notifyOfflineSuccess() {
        ensureOfflineCallback();
        offlineCallback.onSuccess(null);
    }

    public void setOfflineState() {
        updateOnlineState(false);
    }

    public void applyOnlineState(boolean isOnline) {
        updateOnlineState(isOnline);
    }

    /**
     * kpiView is created in onCreateView, so KPI data must not arrive before the view exists.
     */
    public void updateKpi(KpiDTO data) {
        kpiView.setData(data);
    }

    public void updateMessages(List<HomeMsgDTO.DriverMessageDTO> messages) {
        msgListPresenter.setMessages(messages);
    }

    /**
     * Shows or hides the battery block. The fill width is set inside post so it runs after layout,
     * when the container width is known. Width is electric percent of the container width with
     * integer division. For example, 40 and a 200 px container give 80 px, and 99 with 150 px
     * gives 148 px. Status 2 and 3 pick their own drawables. Otherwise levels above 97 use a
     * special drawable.
     */
    public void updateBattery(BatteryDTO info) {
        if (info.isShowPowerInfo()) {
            chargeLayout.setVisibility(View.VISIBLE);
            final int electric = info.getElectric();
            final int electricStatus = info.getElectricStatus();
            batteryPercentText.setText("电量" + electric + "%");

            batteryImage.post(new Runnable() {
                @Override
                public void run() {
                    if (electricStatus == 2) {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_1);
                    } else if (electricStatus == 3) {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_2);
                    } else {
                        if (electric > 97) {
                            batteryImage.setBackgroundResource(R.drawable.home_battery_value_0_special);
                        } else {
                            batteryImage.setBackgroundResource(R.drawable.home_battery_value_0);
                        }
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) batteryImage.getLayoutParams();
                    layoutParams.width = electric * batteryContainer.getWidth() / 100;
                    batteryImage.setLayoutParams(layoutParams);
                }
            });
        } else {
            chargeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the book-center new-tips badge when the module is available. When the badge shows and
     * track is true, the keys of the orders awaiting a grab are joined with commas and sent. For
     * example, keys A and B give "A,B", and an empty list gives an empty string. Any exception is
     * only printed, so the caller is never interrupted.
     */
    public void refreshBookCenterNewTips(boolean track) {
        try {
            if (BookCenterManager.getInstance().isAvailable()) {
                boolean isShowNewTips = BookingDesktopManager.getInstance().isNewTipsVisible();
                bookCenterNewTips.setVisibility(isShowNewTips ? View.VISIBLE : View.GONE);
                if (isShowNewTips && track) {
                    ArrayList<Order> needRobOrders = new ArrayList<>();
                    needRobOrders.addAll(BookCenterManager.getInstance().getNeedRobOrders());

                    StringBuilder orderNos = new StringBuilder();
                    for (Order order : needRobOrders) {
                        // The comma goes before every key except the first, so the joined string
                        // has no leading or trailing separator.
                        if (!TextUtils.isEmpty(orderNos)) {
                            orderNos.append(",");
                        }
                        orderNos.append(OrderListUtil.getOrderKey(order));
                    }

                    XLogger.info("TakingOrderFragment", "showBookCenterNewTips orderNos : " + orderNos);
                    Map<String, String> param = new HashMap<>();
                    param.put("param1", orderNos.toString());
                    UXTrack.trackEventImmediate("D171817", null, param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An order counts as in service when its UI state is IN_SERVICE or NEED_PAY. Both keep the
     * update check away and allow the unfinished-order dialog.
     */
    private boolean isOrderInService(int bizType, int orderStatus) {
        StatusUtils.UIState uiState = StatusUtils.getUIState(bizType, orderStatus);

        return uiState == StatusUtils.UIState.IN_SERVICE || uiState == StatusUtils.UIState.NEED_PAY;
    }

    /**
     * Sets the button text from the static online status and the held order. It returns early
     * during ONLINING or OFFLINGING so the loading state is left alone. When offline the text is
     * always "上线接单". When online it is "订单服务中" only for an in-service order, and the listening
     * text otherwise.
     */
    public void refreshOnlineText() {
        if (OnlineManager.getStatus() == UXOnlineStatus.ONLINING || OnlineManager.getStatus() == UXOnlineStatus.OFFLINGING) {
            return;
        }
        boolean isOnline = OnlineManager.getStatus() == UXOnlineStatus.ONLINE;
        Order order = currentOrder;
        if (order != null) {
            if (isOrderInService(order.getBizType(), currentOrder.getOrderStatus())) {
                onlineText.setText(isOnline ? "订单服务中" : "上线接单");
            } else {
                onlineText.setText(isOnline ? "听单中(点击可下线休息)" : "上线接单");
            }
        } else {
            onlineText.setText(isOnline ? "听单中(点击可下线休息)" : "上线接单");
        }
    }

    /**
     * Ends any loading state and makes the static status, text, text colour and button background
     * agree. The status must be written before refreshOnlineText, which reads it and would return
     * early while it is still ONLINING or OFFLINGING.
     */
    private void updateOnlineState(boolean isOnline) {
        hideOnlineLoading();
        OnlineManager.setStatus(isOnline ? UXOnlineStatus.ONLINE : UXOnlineStatus.OFFLINE);
        refreshOnlineText();
        Resources resources = AppContextHolder.getAppContext().getResources();
        // Colours come from the application context's resources, so this works even when the
        // fragment's own context is not available.
        if (resources != null) {
            onlineText.setTextColor(isOnline ? resources.getColor(R.color.home_online_tv_online_selector)
                    : resources.getColor(R.color.home_online_tv_offline_selector));
        }
        onlineButton.setBackgroundResource(isOnline ? R.drawable.btn_green_border_selector : R.drawable.green_btn_bg_selector_radius);
    }

    public void requestOffline() {
        switchOffline(true);
    }

    /**
     * Marks the status as OFFLINGING before the request so text refreshes made meanwhile leave the
     * loading state alone. The offline task gets type "1" and the server base URL just before the
     * request.
     */
    public void switchOffline(boolean byManual) {
        resetOnlineUi(false);
        OnlineManager.setStatus(UXOnlineStatus.OFFLINGING);
        onlineStatusListener.setType("1");
        onlineStatusListener.setBaseUrl(ServerConfig.capHost);
        ensureOfflineCallback();
        onlineManager.offline(offlineCallback);
    }

    /**
     * Called after the permission check succeeds. The loading state and ONLINING status are set
     * before the update check, whose outcome either continues to the bank check or resets the
     * button to offline.
     */
    public void switchOnline(boolean byAuto) {
        resetOnlineUi(true);
        OnlineManager.setStatus(UXOnlineStatus.ONLINING);
        checkUpdateThenGoOnline();
    }

    /**
     * Cancels the pending banner-status and red-dot loads and shows the loading animation,
     * whichever direction the switch goes.
     */
    private void resetOnlineUi(boolean isOnlining) {
        cancelSubscriptions();
        showOnlineLoading();
    }

    /**
     * Disables the button while a switch is in progress, so it cannot be started twice.
     * hideOnlineLoading undoes each step.
     */
    private void showOnlineLoading() {
        onlineButton.setClickable(false);
        onlineText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
    }

    private void hideOnlineLoading() {
        onlineButton.setClickable(true);
        onlineText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        loadingView.stopAnimation();
    }

    /**
     * Cancels the driver-status and red-dot loads so their results do not arrive while a switch is
     * running, and calls reserved on the host activity when it is known.
     */
    private void cancelSubscriptions() {
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
        if (homeActivity != null) {
            homeActivity.reserved();
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
    }

    /**
     * from 0 runs the ordinary check, which is skipped during an in-service order. from 1 always
     * checks. Other values do nothing. Nothing happens before onCreate has built the checker.
     */
    @Subscribe
    public void eventBusCheckUpdate(EventBusCheckUpdate event) {
        if (updateChecker == null) {
            LogFacade.info("updateChecker: mUpdateChecker == null");
            return;
        }
        if (event.getFrom() == 0) {
            checkUpdate();
        } else if (event.getFrom() == 1) {
            updateChecker.checkUpdate(null);
        }
    }

    /**
     * Tells the driver that going online needs the microphone. Only the right button acts, by
     * asking for record permission; the left one just closes.
     */
    private void requestMicPermission() {
        UXTrack.trackEvent("CA180202");
        String tips = "为支持APP进行行程中录音，需开启麦克风，否则将无法上线";
        String confirm = "请开启麦克风";
        String cancel = "暂不上线";
        String ok = "去开启";
        DialogUtils.showTwoButtonPicDialog(getActivity(), tips, confirm, R.drawable.popup_recording_normal,
                cancel, ok, new DialogUtils.TwoButtonListener() {
                    @Override
                    public void onRightClick() {
                        RecordPermissionHelper.requestRecordPermission(getActivity(), null);
                    }
                }, true);
    }

    /**
     * Shows the unfinished-order dialog only during the first order refresh after creation,
     * because needsRefresh is cleared right afterwards.
     */
    private void showPendingOrderDialog() {
        if (needsRefresh) {
            showUnfinishedOrderDialog();
        }
    }

    private void dismissOrderDialog() {
        if (orderDialog != null && orderDialog.isShowing()) {
            orderDialog.dismiss();
        }
    }

    /**
     * Closes any open order dialog first, so at most one is showing. No dialog is shown for
     * business type 88, or when the order is not in service. Choosing to continue hands over to
     * the message list presenter. Exceptions are only printed.
     */
    private void showUnfinishedOrderDialog() {
        try {
            if (orderDialog != null && orderDialog.isShowing()) {
                orderDialog.dismiss();
            }
            if (88 == currentOrder.getBizType()) {
                return;
            }
            if (currentOrder != null) {
                if (isOrderInService(currentOrder.getBizType(), currentOrder.getOrderStatus())) {
                    String tips = "您有一个未完成订单，是否继续服务?";

                    orderDialog = DialogUtils.showConfirmDialogFull(getActivity(), tips, null,
                            "稍后服务", "继续服务", false, false, new DialogUtils.TwoButtonListener() {
                                @Override
                                public void onRightClick() {
                                    msgListPresenter.continueService();
                                }
                            }, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上线（1）下线（2）播音
     */
    private void speakNotifyCopy(boolean isOnline) {
        try {
            String type = "1";
            if (!isOnline) {
                type = "2";
            }
            String notifyCopy = AppPreferences.getDriverNotify();
            if (!TextUtils.isEmpty(notifyCopy)) {
                JSONObject mNotifyCopyObject = JSON.parseObject(notifyCopy);
                JSONArray jsonArray = mNotifyCopyObject.getJSONObject("notifyMap").getJSONArray(type);
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject JsonObj = jsonArray.getJSONObject(i);
                    String startTime = JsonObj.getString("beginTime");
                    String endTime = JsonObj.getString("endTime");
                    String copyWrite = JsonObj.getString("copyWriter");
                    if (DateUtils.isTimeInRange(startTime, endTime)) {
                        UXSpeaksManager.getInstance().speak(copyWrite, 5);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogFacade.error(e);
        }
    }

    /**
     * Queues a security location upload on the single-thread executor. If one upload is running
     * and another is waiting, this one is dropped silently by DiscardPolicy rather than throwing.
     */
    private void requestSecurityLocation() {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    SecurityLocationManager.getInstance().uploadIfNeededAsync();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the launcher on first use and shows the mission over the current activity.
     */
    private void handleOrderMission(EventBusOrderMission mission) {
        if (missionHandler == null) {
            missionHandler = new MissionDialogLauncher();
        }
        missionHandler.showMission(getActivity(), mission);
    }

    /**
     * 处理暂存的活动弹窗
     */
    private void handlePendingMission() {
        if (mNeedHandleMission == null) {
            return;
        }
        handleOrderMission(mNeedHandleMission);
        mNeedHandleMission = null;
    }

    /**
     * Shows the guide once. The preference is cleared before inflating, so a crash during
     * inflation does not repeat it. The guide's empty click listener takes all taps so they do not
     * reach views underneath, and only the close view hides it.
     */
    private void showRunWaterGuide(View view) {
        if (!AppPreferences.isRunWaterGuide()) {
            return;
        }
        AppPreferences.setRunWaterGuide(false);
        ViewStub stub = (ViewStub) view.findViewById(R.id.home_vs_run_water_guide);
        final View guideView = stub.inflate();
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        View closeView = guideView.findViewById(R.id.home_iv_run_water_guide_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reloads the home screen data. The driver-status load is started from both banner callbacks,
     * so it runs after banners finish whether or not they succeed. Any earlier banner load is
     * cancelled first. KPI polling is stopped before restarting, so only one poll exists. Ads are
     * requested only when no ad dialog is showing.
     */
    private void refreshHomeList() {
        refreshOrderSubscription();
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        listSubscription = bannerLoader.loadBanners(new BannerCallback() {
            @Override
            public void onSuccess(HomeBannerData data) {
                msgListPresenter.setBanners(data);
                bannerSubscription = presenter.loadDriverStatus();

                // Only the first banner of type 2 opens the course popup; the loop breaks after
                // it.
                if (data != null && data.getBanners() != null && data.getBanners().size() > 0) {
                    for (HomeBannerData.Data banner : data.getBanners()) {
                        if (banner.getBannerType() == 2) {
                            RookieCourseHelper.showCoursePopup(getActivity(), banner);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFailed() {
                bannerSubscription = presenter.loadDriverStatus();
            }
        });
        unsubscribeRefresh();
        refreshSubscription = presenter.startKpiPolling();
        statusSubscription = presenter.loadRedDots();
        if (adDialog == null || !adDialog.isShowing()) {
            presenter.loadAds();
        }
    }

    private void unsubscribeRefresh() {
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    /**
     * Skips the update check while an order is in service, so the driver is not interrupted
     * mid-trip. With no order, or one not in service, it always checks.
     */
    private void checkUpdate() {
        if (currentOrder != null) {
            if (isOrderInService(currentOrder.getBizType(), currentOrder.getOrderStatus())) {
                return;
            }
            updateChecker.checkUpdate(null);
        } else {
            updateChecker.checkUpdate(null);
        }
    }

    /**
     * Confirming the update prompt moves on to the presenter's bank-info check. Cancelling puts
     * the button back to offline, which also clears the loading state.
     */
    private void checkUpdateThenGoOnline() {
        updateChecker.checkUpdateBeforeEnter(new UpdateChecker.UpdateCheckCallback() {
            @Override
            public void onConfirm() {
                presenter.checkBankInfo();
            }

            @Override
            public void onCancel() {
                setOfflineState();
            }
        });
    }

    /**
     * Runs only during the first order refresh after creation. When the app was opened from a push
     * or IM intent, the check is delayed 500 ms and ignores its result. Otherwise the ordinary
     * check, which respects an in-service order, runs at once.
     */
    public void checkUpdateOnResume() {
        //PUSH和IM启动APP处理
        if (needsRefresh) {
            if (hasPushIntentExtras()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateChecker.checkUpdate(new UpdateChecker.UpdateCheckCallback() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                }, 500);
            } else {
                checkUpdate();
            }
        }
    }

    /**
     * Returns true when the activity intent carries an IM message type, an order number with
     * business type, or a push type with URL. It returns false when there is no activity, intent
     * or extras.
     */
    private boolean hasPushIntentExtras() {
        if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null) {
            return false;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras.containsKey("im_p2p_msg_type")) {
            return true;
        } else if (extras.containsKey("order_no_key") && extras.containsKey("order_biz_type_key")) {
            return true;
        } else if (extras.containsKey("push_msg_type") && extras.containsKey("push_url")) {
            return true;
        }
        return false;
    }

    /**
     * The dialog and update check must run before needsRefresh is cleared, because both read it.
     * Later order updates skip them.
     */
    private void refreshOrderState() {
        showPendingOrderDialog();
        checkUpdateOnResume();
        needsRefresh = false;
    }

    /**
     * Needs a stored driver, otherwise it does nothing. The result replaces orderSubscription,
     * which the IM observer cancels before calling this again.
     */
    public void refreshOrderSubscription() {
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        orderSubscription = presenter.loadMessages(DriverPrefs.getDriver().getDriverNo());
    }

    /**
     * Takes orders[0].detail from the JSON as the current order. Any missing key, empty array or
     * parse error leaves currentOrder null; for example {"orders":[]} fails at index 0 and gives
     * null. With no order the open order dialog closes. The message list, first-refresh dialogs
     * and button text then update from the new value.
     */
    public void setOrderFromJson(JSONObject orderObject) {
        try {
            String orderStr = orderObject.getJSONArray("orders").getJSONObject(0).getJSONObject("detail").toJSONString();
            currentOrder = JSON.parseObject(orderStr, DcOrder.class);
        } catch (Exception e) {
            currentOrder = null;
        }
        if (currentOrder == null) {
            dismissOrderDialog();
        }
        msgListPresenter.setOrder(currentOrder);
        refreshOrderState();
        refreshOnlineText();
    }

    /**
     * Shows the book-center entry and loads the new-icon drawable into the tips view when the
     * module is available, and hides the entry otherwise.
     */
    private void refreshBookCenterTips() {
        if (BookCenterManager.getInstance().isAvailable()) {
            UXTrack.trackEventSimple("D171889", null);
            bookCenterView.setVisibility(View.VISIBLE);
            UXImageHelper.RequestBuilder requestBuilder = UXImageHelper.createBuilder(bookCenterNewTips);
            requestBuilder.setResourceId(belvivo.sdk.book_center.R.drawable.new_icon);
            requestBuilder.setProgressiveEnabled(true);
            requestBuilder.show();
            bookCenterView.setVisibility(View.VISIBLE);
        } else {
            bookCenterView.setVisibility(View.GONE);
        }
    }

    /**
     * Used when an online driver taps the button. The status becomes OFFLINGING and the presenter
     * decides what follows, for example a confirmation before switchOffline.
     */
    private void goOffline() {
        resetOnlineUi(false);
        OnlineManager.setStatus(UXOnlineStatus.OFFLINGING);
        presenter.checkNeedDialog();
    }

    /**
     * needsRefresh is set so the first order refresh runs its one-time checks. The host is cast to
     * HomeActivity, so the fragment must live in that activity. The online manager is set up here
     * because onReady and the click handlers use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needsRefresh = true;
        // Core and max size 1 with a one-slot queue and DiscardPolicy: at most two uploads
        // pending, and extra tasks vanish without error.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());
        handler = new Handler(this);
        homeActivity = (HomeActivity) getActivity();
        initOnlineManager();
        orderStatusChecker = new FaceVerifyController(getActivity());
        bannerLoader = new BannerPresenter();
        updateChecker = new UpdateChecker(getActivity());
    }

    /**
     * Returning false means no messages are consumed; the handler is used only to run posted
     * Runnables.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Override
    protected HomeDataRepository createPresenter() {
        return new HomeDataRepository(this);
    }

    TextView batteryPercentText;
    View chargeLayout;
    View batteryImage;
    View batteryContainer;

    View bookCenterView;
    UXImageView bookCenterNewTips;


    /**
     * Registers for events first, and onDestroyView unregisters, so each created view has exactly
     * one registration. The layout is inflated with no parent. Without a stored driver it returns
     * right after the basic views. In that case the IM observer, most click listeners, book-center
     * tips and the guide are not set up.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View root = inflater.inflate(R.layout.home_frg_takingorder, null);

        kpiView = new KpiCardView(getActivity(), root);
        policyRedDot = root.findViewById(R.id.view_policy_red_dot);
        hotmapView = root.findViewById(R.id.ll_takingorder_hotmap);
        policyView = root.findViewById(R.id.ll_takingorder_policy);
        orderView = root.findViewById(R.id.ll_takingorder_order);
        bookCenterView = root.findViewById(R.id.ll_book_center);
        bookCenterNewTips = (UXImageView) root.findViewById(R.id.view_bookcenter_new_tips);

        batteryPercentText = (TextView) root.findViewById(R.id.tv_battery_percent);
        batteryContainer = root.findViewById(R.id.fl_battery_image);
        batteryImage = root.findViewById(R.id.img_battery);
        chargeLayout = root.findViewById(R.id.fl_charge_layout);

        settingView = root.findViewById(R.id.ll_takingorder_setting);
        driverKpiView = root.findViewById(R.id.ll_driver_kpi);
        missionView = root.findViewById(R.id.rl_order_mission);
        missionIcon = (ImageView) root.findViewById(R.id.order_mission_icon_iv);
        missionAnimateIcon = (ImageView) root.findViewById(R.id.order_mission_icon_animate_iv);
        // The animated icon's drawable must be an AnimationDrawable. Looping is turned on and
        // playback starts at once; onStop and onResume pause and restart it.
        missionAnimation = (AnimationDrawable) missionAnimateIcon.getDrawable();
        missionAnimation.setOneShot(false);
        missionAnimation.start();
        missionRedDot = root.findViewById(R.id.view_ordermission_red_dot);
        msgListPresenter = new MessageListPresenter(getActivity(), (RecyclerView) root.findViewById(R.id.home_msg_list), presenter);

        onlineButton = root.findViewById(R.id.online_btn);
        loadingView = (PointsLoadingView) root.findViewById(R.id.online_btn_points_view);
        onlineText = (TextView) root.findViewById(R.id.online_tv);

        onlineButton.setOnClickListener(this);

        root.findViewById(R.id.ll_battery_prompt).setOnClickListener(this);
        if (DriverPrefs.getDriver() == null) return root;

        KpiDTO kpi = DriverPrefs.getDriverKpi();
        if (kpi != null) {
            updateKpi(kpi);
        }

        // Reloads order messages when an IM push has a cmd field of 0. The previous load is
        // cancelled first so two loads never race.
        imObserver = new ImPushMessageObserver() {
            @Override
            public void onWebSocketNotification(String contentJson) {
                if (JsonUtil.getByteField(contentJson, "cmd") == 0) {
                    if (orderSubscription != null) {
                        orderSubscription.unsubscribe();
                    }
                    refreshOrderSubscription();
                }
            }
        };

        ImApi.addPushMessageObserver2(imObserver);

        bindClickListeners();
        refreshBookCenterTips();
        showRunWaterGuide(root);
        return root;
    }

    /**
     * Can be called before the presenter exists, which is why there is an early return. Becoming
     * visible reloads the home data and turns the message list on; becoming hidden only turns it
     * off.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        homeVisible = isVisibleToUser;
        if (presenter == null) return;
        if (homeVisible) {
            refreshHomeList();
            if (msgListPresenter != null) {
                msgListPresenter.setVisible(true);
            }
        } else {
            if (msgListPresenter != null) {
                msgListPresenter.setVisible(false);
            }
        }
    }

    /**
     * Releases view-bound helpers and listeners and removes pending handler Runnables, so posted
     * toasts and delayed update checks do not run against a dead view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onDestroy();
        orderStatusChecker.onDestroy();
        bannerLoader.onDestroy();
        ImApi.removePushMessageObserver2(imObserver);
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Stops KPI polling and shuts the upload executor; a task already queued still runs. The
     * online manager, message list and update checker are then released, and face verification is
     * destroyed again if present.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeRefresh();
        executor.shutdown();
        onlineManager.destroy();
        msgListPresenter.release();
        updateChecker.unregister();
        if (orderStatusChecker != null) {
            orderStatusChecker.onDestroy();
        }
    }

    /**
     * Pauses the mission animation and the message list while the screen is not visible; onResume
     * turns them back on.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopOrderAnimation();
        if (msgListPresenter != null) {
            msgListPresenter.setVisible(false);
        }
    }

    /**
     * Stops KPI polling while paused. onResume restarts it through refreshHomeList.
     */
    @Override
    public void onPause() {
        super.onPause();
        unsubscribeRefresh();
    }

    /**
     * Without a stored driver nothing refreshes. Otherwise it reloads data, shows a saved mission,
     * restarts the animation, refreshes the book-center badge without tracking and reloads
     * battery. The message list turns on only when the fragment is also user-visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (DriverPrefs.getDriver() == null) return;
        refreshHomeList();
        handlePendingMission();
        startOrderAnimation();
        refreshBookCenterNewTips(false);
        presenter.loadBattery();
        if (msgListPresenter != null && homeVisible) {
            msgListPresenter.setVisible(true);
        }
    }

    /**
     * Called by the online task during the online flow. It sends command 1001 carrying the
     * recording parameters and asks for a confirmation, and orderStatusCallback decides whether
     * the flow continues. Without a stored driver nothing is sent, so the flow waits.
     */
    @Override
    public void onReady() {
        if (DriverPrefs.getDriver() == null) return;
        NettyMessage message = new NettyMessage();
        message.setCmd((short) 1001);
        message.setContent(RecordAudioUtil.buildRecordParams());
        message.setNeedConfirm(true);
        NettyController.send(message, orderStatusCallback);
    }

    public void setOffline() {
        updateOnlineState(false);
    }

    /**
     * Book center and settings are protected from rapid repeat taps. The online button posts a
     * permission-check event when offline, whose success event calls switchOnline, and starts
     * goOffline when online. In ONLINING or OFFLINGING it only records the event, with empty
     * params.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_book_center) {
            if (ClickThrottle.isThrottled()) {
                return;
            }
            HashMap<String, String> param = new HashMap<>();

            // Tracks whether the new-tips badge was showing (1 or 0) and whether the driver is
            // online (1 or 0) at the moment of the tap.
            param.put("param1", bookCenterNewTips.getVisibility() == View.VISIBLE ? "1" : "0");
            param.put("param2", OnlineManager.getStatus() != UXOnlineStatus.ONLINE ? "0" : "1");
            UXTrack.trackEventWithParams("D171816", null, param);
            BookCenterManager.getInstance().navigateToCenter(null);
        } else if (v.getId() == R.id.ll_takingorder_setting) {
            if (ClickThrottle.isThrottled()) {
                return;
            }
            UXTrack.trackEvent("CA180166");
            OrderSettingActivity.start(activity);
        } else if (v.getId() == R.id.ll_takingorder_order) {
            UXTrack.trackEvent("CA180164");
            Router.buildPostcardFor("/driverApp/orderList")
                    .withLong("order_no_key", -1L).withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(activity);
        } else if (v.getId() == R.id.ll_takingorder_policy) {
            UXTrack.trackEvent("CA180165");
            Router.navigateTo("taxi-driver/policy");
        } else if (v.getId() == R.id.rl_order_mission) {
            UXTrack.trackEvent("CA180058");
            presenter.markHomeVisit();
            Router.navigateTo("taxi-reward/reward/home");
        } else if (v.getId() == R.id.ll_takingorder_hotmap) {
            UXTrack.trackEvent("CA180072");
            Router.buildPostcardFor("/driverhome/hotmap").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());
        } else if (v == onlineButton) {
            Map<String, String> param = new HashMap<>();
            if (OnlineManager.getStatus() == UXOnlineStatus.OFFLINE) {
                EventBus.getDefault().post(new EventBusOnlinePermissionCheck());
                param.put("param1", "0");
            } else if (OnlineManager.getStatus() == UXOnlineStatus.ONLINE) {
                param.put("param1", "1");
                goOffline();
            }
            UXTrack.trackEventWithParams("CA180013", null, param);
        } else if (v.getId() == R.id.ll_battery_prompt) {
            Router.navigateTo("taxi-driver-basic/electric?pageStyle=3");
            UXTrack.trackEventWithSource("CA180517", null);
        }
    }

    /**
     * Sticky, so a mission posted before registration is still delivered. It is removed at once so
     * the next registration does not deliver it again. It is shown now when the activity is in
     * front, and kept for onResume otherwise.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventOrderMission(EventBusOrderMission mission) {
        if (mission == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(EventBusOrderMission.class);
        if (ActivityTracker.getInstance().isCurrent(getActivity())) {
            handleOrderMission(mission);
        } else {
            mNeedHandleMission = mission;
        }
    }

    /**
     * The sticky event is removed so it shows only once. Both buttons are tracked, 1 for keeping
     * and 2 for closing, and only closing calls the presenter with 0.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onWayOrderDone(EventBusWayOrderDone event) {
        if (event == null) {
            return;
        }
        EventBus.getDefault().removeStickyEvent(EventBusWayOrderDone.class);

        UXTrack.trackEventSimple("CA180450", null);
        DialogUtils.showConfirmDialog(getActivity(), event.getToastDes(),
                "",
                "暂不关闭", "关闭", false, new DialogUtils.TwoButtonListener() {

                    @Override
                    public void onLeftClick() {
                        super.onLeftClick();
                        HashMap<String, String> param = new HashMap<>();

                        param.put("param1", "1");
                        UXTrack.trackEventImmediate("CA180451", null, param);
                    }

                    @Override
                    public void onRightClick() {
                        HashMap<String, String> param = new HashMap<>();

                        param.put("param1", "2");
                        UXTrack.trackEventImmediate("CA180451", null, param);
                        presenter.closeRouteOrder(0);
                    }
                }, true);
    }

    /**
     * 上线权限检查成功后开始上线
     */
    @Subscribe
    public void onOnlinePermisionCheckSuccess(EventBusOnlinePermissionCheckSuccess check) {
        if (check == null) {
            return;
        }
        switchOnline(true);
    }

    /**
     * Any open order dialog closes even when the event is empty. Driver status reloads when
     * orderStatus is not 1, which includes a missing field, since getIntValue returns 0. Parse
     * errors are logged.
     */
    @Subscribe
    public void onOrderCancel(EventBusOrderCancel event) {
        dismissOrderDialog();
        if (event == null) {
            return;
        }
        if (event.getMsg() == null) {
            return;
        }
        try {
            JSONObject dataObject = JSON.parseObject(event.getMsg());
            int orderStatus = dataObject.getIntValue("orderStatus");
            if (orderStatus != 1) {
                presenter.loadDriverStatus();
            }
        } catch (Exception e) {
            LogFacade.error(e);
        }
    }

    @Subscribe
    public void eventBusCourseHasLearn(EventBusRookieCourseHasLearn course) {
        if (course != null && course.getCourseId() == 0L) {
        }
    }

    /**
     * Runs on the main thread and reloads driver status after a successful order grab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRobSuccess(EventBusRobSuccess success) {
        presenter.loadDriverStatus();
    }

    /**
     * Drops the held order and runs the same refresh steps as setOrderFromJson, so the button
     * shows the listening or offline text.
     */
    public void clearOrder() {
        currentOrder = null;
        refreshOrderState();
        refreshOnlineText();
    }

    /**
     * Forces the show flag on, so an event always makes the battery block visible before it is
     * updated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBattertInfo(EventBusBatteryInfo eventBusBatteryInfo) {
        if (eventBusBatteryInfo == null) {
            return;
        }
        BatteryDTO info = eventBusBatteryInfo.getBatteryInfo();
        info.setShowPowerInfo(true);
        updateBattery(info);
    }

    /**
     * Turns a pushed message into a home message entry, shows the host's red dot, adds the entry
     * to the list and tracks its type and content. Malformed content or missing params throw
     * inside the try and are only logged, so nothing is added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushMessage(EventBusMessage eventBusMessage) {
        try {
            MsgPushDTO msgRsb = JSON.parseObject(eventBusMessage.getContent(), MsgPushDTO.class);
            MsgPushDTO.ParamsBean params = msgRsb.getParams();
            int topType = params.getTopType();
            int msgType = params.getMsgType();
            String textId = msgRsb.getMsgId();
            String title = msgRsb.getTitle();
            String content = msgRsb.getContent();

            HomeMsgDTO.DriverMessageDTO driverMessageDTO = new HomeMsgDTO.DriverMessageDTO();
            driverMessageDTO.setContent(content);
            driverMessageDTO.setUrl(params.getUrl());
            driverMessageDTO.setTitle(title);
            driverMessageDTO.setTopType(topType);
            driverMessageDTO.setMsgType(msgType);
            driverMessageDTO.setTextId(textId);
            driverMessageDTO.setBeginDate(params.getBeginDate());

            setOrderTabVisible(true);
            msgListPresenter.addMessage(driverMessageDTO);
            HashMap<String, String> param = new HashMap<>();
            param.put("param1", msgType + "");
            param.put("param2", content + "");
            UXTrack.trackEventImmediate("CA180054", null, param);
        } catch (Exception e) {
            LogFacade.error(e);
        }
    }

    @Subscribe
    public void refreshList(EventBusRefreshHomePageList event) {
        refreshHomeList();
    }

    /**
     * Applies a destination change only when the change's driver and order numbers match the
     * stored driver and the held order. Both the origin-destination list and the destination list
     * are refilled from the change's destination list. The end coordinates and location text are
     * copied before the message list is updated.
     */
    @Subscribe
    public void onDestinationChange(EventBusDestinationChange change) {
        DcOrder currentOrderChange = JSON.parseObject(change.getDestinationChangeMessage(), DcOrder.class);
        if (DriverPrefs.getDriver().getDriverNo() == currentOrderChange.getDriverNo() &&
                currentOrder != null && currentOrder.getOrderNo() == currentOrderChange.getOrderNo()) {
            currentOrder.getOriginDestinationList().clear();
            currentOrder.getOriginDestinationList().addAll(currentOrderChange.getDestinationList());

            currentOrder.getDestinationList().clear();
            currentOrder.getDestinationList().addAll(currentOrderChange.getDestinationList());

            currentOrder.setEndLg(currentOrderChange.getEndLg());
            currentOrder.setEndLt(currentOrderChange.getEndLt());
            currentOrder.setEndLoc(currentOrderChange.getEndLoc());
            currentOrder.setEndLocation(currentOrderChange.getEndLocation());
            msgListPresenter.setOrder(currentOrder);
        }
    }
}
