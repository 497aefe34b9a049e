/*
 * Serves as the main screen after login. It builds a two-page pager (the order-taking card and the
 * app center) and a side drawer holding MyFragment, then starts the TCP link through
 * NettyController and the IM client. It reacts through EventBus subscriptions to socket messages,
 * location updates, online-state requests and order events. Each location event is sent over TCP
 * as command 1017 or 1003, chosen by the online status from OnlineManager. onCreate must find a
 * stored driver, or it logs out and skips initLoadData, which leaves presenter, dialogHelper and
 * helperFragment unset, so onResume repeats the driver check. onDestroy stops the handlers,
 * executor, subscriptions and wake lock.
 */
package cn.belvivo.smart_home.module.home;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.NullUtil;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.driver_utils.keeplive.FloatingWindowManager;
import belvivo.sdk.driveruploadlocation.UploadLocationManager;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.netty.NettyConfig;
import belvivo.sdk.permission.PermissionBuilder;
import belvivo.sdk.permission.callback.PermissionAdapter;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.yaw.navi.YawManager;

import cn.belvivo.apps.AppListCollector;
import cn.belvivo.driver_common.eventbusDTO.EventBusTokenExpire;
import cn.belvivo.security_location.SecurityLocationManager;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.LocationInfo;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusBackToApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusCallApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusGetOnline;
import cn.belvivo.smart_common.eventbusDTO.EventBusHomeTcpMsg;
import cn.belvivo.smart_common.eventbusDTO.EventBusOnlinePermissionCheck;
import cn.belvivo.smart_common.eventbusDTO.EventBusOnlinePermissionCheckSuccess;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderCancel;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderReceived;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderRobSuccess;
import cn.belvivo.smart_common.eventbusDTO.EventBusShowBookCenterNewTips;
import cn.belvivo.smart_common.eventbusDTO.EventBusSocketConnected;
import cn.belvivo.smart_common.eventbusDTO.EventBusSocketDisconnect;
import cn.belvivo.smart_common.eventbusDTO.EventBusTravelLocation;
import cn.belvivo.smart_common.eventbusDTO.EventBusUIOffLine;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.callback.ResultCallback;
import cn.belvivo.smart_common.netty.message.NettyMessage;
import cn.belvivo.smart_common.recording.RecordAudioUtil;
import cn.belvivo.smart_common.order.rob.RobOrderManager;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.url.H5UrlBuilder;
import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ErrorCodeUtils;
import cn.belvivo.smart_common.utils.ErrorDialogHelper;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.HotfixUtil;
import cn.belvivo.smart_common.utils.ImManager;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.RequestTask;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.utils.init.PushInitializer;
import cn.belvivo.smart_common.utils.init.TrackInitializer;
import cn.belvivo.smart_common.views.DownOrUpRelativeLayout;
import cn.belvivo.smart_common.voice.OrderVoiceAnnouncer;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.appcenter.AppCenterFragment;
import cn.belvivo.smart_home.homecard.TakingOrderFragment;
import cn.belvivo.smart_home.mine.MyFragment;
import cn.belvivo.smart_home.strategy.StrategyController;
import cn.belvivo.smart_home.module.login.LogoutHelper;
import cn.belvivo.smart_home.module.msgcenter.MessageCenterActivity;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingPresenter;
import cn.belvivo.smart_home.module.myorder.indicator.TabPageIndicator;
import cn.belvivo.smart_home.module.myorder.indicator.UnderlinePageIndicator;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.belvivo.im.websocket.bean.response.OnlineResponse;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import location.upload.format.LocationFormatter;

@Route(path = "/plat4/home")
public class HomeActivity extends BaseActivity implements
        View.OnClickListener, BalanceView, ResultCallback {

    /**
     * The array length sets the pager's page count (two), and each index is the title of the page
     * at that position.
     */
    private final static String[] TAB_TITLES = new String[]{"首页", "应用"};
    /**
     * Static, so every instance shares it; onDestroy clears all of its pending callbacks,
     * including the delayed voice announcement posted by onOrderRobSuccess.
     */
    static Handler sHandler = new Handler();

    /**
     * Page 0 of the pager; it also receives every online-state change applied in this class.
     */
    TakingOrderFragment bookCenterFragment;
    /**
     * Page 1 of the pager.
     */
    AppCenterFragment homeFragment;
    /**
     * Created in initLoadData; any call before that, or after onCreate returned early for a
     * missing driver, would find it null.
     */
    HomeContract$Presenter presenter;
    TabPageIndicator tabIndicator;
    UnderlinePageIndicator underlineIndicator;
    RelativeLayout realOrderLayout;
    ViewPager viewPager;
    View messageCenterView;
    View redDotView;
    /**
     * Created in onCreate after initLoadData, so only the delayed runnable in handleOrderPush
     * relies on it being set.
     */
    RequestTask dialogHelper;
    /**
     * Main-thread handler for delayed UI work: the 3000 ms touch-up re-enable and the 1500 ms
     * forced-offline dialog.
     */
    Handler mainHandler;
    StrategyController helperFragment;
    /**
     * Separate handler for the order-fetch heartbeat, so startHeartbeat can clear it without
     * touching mainHandler's tasks.
     */
    Handler timerHandler;
    /**
     * Created lazily by acquireWakeLock and set back to null on release, so a later acquire builds
     * a new lock.
     */
    PowerManager.WakeLock wakeLock = null;
    DownOrUpRelativeLayout downOrUpLayout;
    private MyFragment rankFragment;
    private DrawerLayout drawerLayout;
    private FrameLayout drawerContent;
    private View meIcon;
    /**
     * Counts consecutive status callbacks that found the socket down; a connected callback resets
     * it to 0.
     */
    private int disconnectCount = 0;
    /**
     * Single thread, so disconnect reports run off the main thread one at a time and in order; it
     * is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private OrderSettingPresenter orderSetHelper;

    public HomeActivity() {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1), new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Needs presenter already created and a stored driver; initLoadData calls it right after
     * building presenter. The driver number is concatenated onto an empty string to pass it as
     * text.
     */
    private void loadDriverInfo() {
        presenter.fetchConfigs(DriverPrefs.getDriver().getCityCode());
        presenter.fetchShowShift("" + DriverPrefs.getDriverNo());
    }

    /**
     * After the activity is recreated, the FragmentManager already holds restored fragments.
     * Reusing them keeps the pager from showing fresh copies beside the restored ones. Only the
     * two pager types are picked up, so the drawer's MyFragment is skipped; if a type appears
     * twice, the last one wins.
     */
    private void initViewPager() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!ListUtil.isEmpty(fragments)) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof AppCenterFragment) {
                    homeFragment = (AppCenterFragment) fragment;
                } else if (fragment instanceof TakingOrderFragment) {
                    bookCenterFragment = (TakingOrderFragment) fragment;
                }
            }
        }

        if (homeFragment == null) homeFragment = new AppCenterFragment();
        if (bookCenterFragment == null) bookCenterFragment = new TakingOrderFragment();

        // The adapter goes on the pager before the indicators bind to it, and the underline
        // indicator forwards page changes to the tab indicator, so both stay in step.
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabIndicator.setViewPager(viewPager);
        underlineIndicator.setViewPager(viewPager);
        underlineIndicator.setFades(false);
        underlineIndicator.setOnPageChangeListener(tabIndicator);
    }

    private void setMessageCenterListener() {
        messageCenterView.setOnClickListener(this);
    }

    private void initIntentHandling() {
        PushInitializer.registerPushAlias(this);
        handleIntentExtras(getIntent());
    }

    private void startHeartbeat() {
        // Clearing first stops each onResume from stacking another loop. The first fetch runs at
        // once, and each run schedules the next after 360000 ms.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.post(new Runnable() {
            @Override
            public void run() {
                presenter.fetchDriverOrders();
                // repeats every 6 minutes
                timerHandler.postDelayed(this, 360000L);
            }
        });
    }

    private void uploadSecurityLocation() {
        // Runs on AsyncTask's shared background executor because it reads the installed package
        // list. The city code comes from the last saved location, or the driver's own city when
        // none is saved. The last argument is true only for non-debuggable builds. Failures are
        // only printed.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = AppContextHolder.getAppContext();
                    List<String> appPackages = AppListCollector.getThirdPartyPackages(context);
                    SecurityLocationManager.getInstance().init(context, AppPreferences.getLocationInfo() == null ? DriverPrefs.getDriver().getCityCode() : AppPreferences.getLocationInfo().getCityCode(), "5",
                            DriverPrefs.getDriver().getPhone(), !DebugUtils.isDebuggable(), appPackages);
                    SecurityLocationManager.getInstance().start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTcpConnection() {
        // 启动连接
        NettyController.start(this);
        NettyController.setStatusListener(this);
    }

    private void initDriverUploadLocation() {
        // Gives the upload manager the driver identity and adds the key 25 with the short 2307 to
        // its line-code map.
        UploadLocationManager.getInstance().setDriverInfo(DriverPrefs.getDriver().getDriverNo() + "",
                DriverPrefs.getDriver().getCityCode());
        UploadLocationManager.getInstance().getLineCodes().put(25, (short) 2307);
    }

    /**
     * Errors are swallowed, because this only runs during onDestroy and must not stop the rest of
     * teardown.
     */
    private void releaseWakeLock() {
        try {
            if (null != wakeLock) {
                wakeLock.release();
                wakeLock = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendOnlineLocation(AMapLocation location) {
        LogFacade.info("UploadLocationManager", "Home send:1017");
        NettyMessage message = new NettyMessage();
        message.setCmd((short) 1017);
        message.setNeedConfirm(true);
        // Colon-separated fields: driver number, then longitude, latitude, accuracy and altitude
        // joined by commas, then the location's city code, device id and the driver's city code.
        // For example, driver 1001 at 116.4, 39.9 with accuracy 10.0 and altitude 0.0 in city 010
        // gives "1001:116.4,39.9,10.0,0.0:010:<deviceId>:<driverCity>".
        String content = DriverPrefs.getDriver().getDriverNo() + ":"
                + location.getLongitude() + ","
                + location.getLatitude() + ","
                + location.getAccuracy() + ","
                + location.getAltitude() + ":"
                + location.getCityCode() + ":"
                + DeviceUtil.getDeviceId() + ":"
                + DriverPrefs.getDriver().getCityCode();
        message.setContent(content);
        NettyController.send(message, null);
    }

    private void sendUploadLocation(AMapLocation location) {
        LogFacade.info("UploadLocationManager", "Home send:1003");
        NettyMessage message = new NettyMessage();
        message.setNeedConfirm(true);
        message.setCmd((short) 1003);
        // The content layout is left to LocationFormatter. Like 1017, it asks for a confirmation
        // but passes no callback.
        message.setContent(LocationFormatter.format(DriverPrefs.getDriverNo() + "",
                DriverPrefs.getDriver().getCityCode(), location));
        NettyController.send(message, null);
    }

    private void handleH5Url() {
        // Reads the "h5_url" extra of the launching intent; onCreate calls this only after
        // initLoadData.
        String logoutUrl = getIntent().getStringExtra("h5_url");
        if (!TextUtils.isEmpty(logoutUrl)) {
            Router.navigateTo(logoutUrl);
        }
    }

    private void initView() {
        realOrderLayout.setOnClickListener(this);
    }

    private void acquireWakeLock() {
        try {
            if (null == wakeLock) {
                // A SCREEN_BRIGHT wake lock keeps the screen on and bright. It is acquired with no
                // timeout and held until releaseWakeLock runs in onDestroy.
                PowerManager powerManager = (PowerManager) AppContextHolder.getAppContext().getSystemService(POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "smarttaxi:driver");
            }
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for every TCP command before the switch. Content that is not JSON throws and is
     * ignored. For example, {"code":"25001"} posts EventBusTokenExpire, which
     * onEventBusEventLoadModule turns into a logout.
     */
    private void checkTokenExpired(NettyMessage message) {
        try {
            final JSONObject msg = JSON.parseObject(message.getContent());
            if (message.getContent().contains("code") && "25001".equals(msg.getString("code"))) {
                EventBus.getDefault().post(new EventBusTokenExpire());
            }
        } catch (Exception e) {
        }
    }

    /**
     * The order matters. Views, TCP, IM and the pager come first, so the fragments exist before
     * EventBus registration delivers events that use bookCenterFragment. presenter must exist
     * before loadDriverInfo, fetchPersonInfo and initIntentHandling, because handleIntentExtras
     * may call presenter.fetchOrder.
     */
    private void initLoadData() {
        initView();
        initTcpConnection();
        initIm();
        initViewPager();
        presenter = new HomePresenter(this);
        presenter.showPermissionDialog();
        EventBus.getDefault().register(this);
        loadDriverInfo();
        acquireWakeLock();
        presenter.fetchPersonInfo();
        orderSetHelper = new OrderSettingPresenter(null);
        initIntentHandling();
        // A touch down turns NaviConfig.autoRefresh off and cancels any pending re-enable; lifting
        // the finger turns it back on after 3000 ms. touchUpRunnable is built in onCreate before
        // this method runs.
        downOrUpLayout.setOnDispatchTouchListener(new DownOrUpRelativeLayout.DispatchTouchListener() {
            @Override
            public void onUp() {
                mainHandler.postDelayed(touchUpRunnable, 3000);
            }

            @Override
            public void onDown() {
                mainHandler.removeCallbacks(touchUpRunnable);
                NaviConfig.autoRefresh = false;
            }
        });
        setMessageCenterListener();
        presenter.fetchCityData("1,2");
        uploadSecurityLocation();
    }

    private Runnable touchUpRunnable;

    /**
     * If registering the IM user throws, only the IM client is initialised; registration is not
     * retried here. The toast listener is set in both cases.
     */
    public void initIm() {
        if (DriverPrefs.getDriver() == null) return;
        LogFacade.info("im开始初始化");
        try {
            ImManager.registerImUser(AppPreferences.getAliPushId());
        } catch (Exception e) {
            ImManager.init(AppContextHolder.getAppContext());
        }
        ImManager.initToastListener();
    }

    public void setRedDotVisible(boolean redDotVisible) {
        redDotView.setVisibility(redDotVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the real-time order entry while the order manager holds any order, and sends a
     * tracking event each time it is found non-empty.
     */
    public void updateRealOrderVisibility() {
        List<?> orders = RobOrderManager.getInstance().getOrders();
        if (orders != null && orders.size() > 0) {
            realOrderLayout.setVisibility(View.VISIBLE);
            UXTrack.trackEventImmediate("CA180020", null, null);
        } else {
            realOrderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches on negative command codes; any other code does nothing beyond the token check
     * above.
     */
    public void handleTcpMessage(NettyMessage message) {
        checkTokenExpired(message);
        switch (message.getCmd()) {
            // -1011 and -1006 send the same tracking event, with param1 "2" and the command as
            // param2.
            case -1011:
                HashMap<String, String> map = new HashMap<>();
                map.put("param1", "2");
                map.put("param2", message.getCmd() + "");
                UXTrack.trackEventImmediate("F100005", null, map);
                break;
            case -1006:
                map = new HashMap<>();
                map.put("param1", "2");
                map.put("param2", message.getCmd() + "");
                UXTrack.trackEventImmediate("F100005", null, map);
                break;
            case -1022:
                JSONObject dialogJson = JSON.parseObject(message.getContent());
                // The dialog opens on whichever activity ActivityTracker reports as current, not
                // necessarily this one.
                DialogUtils.showSingleButtonDialogWithListener(ActivityTracker
                        .getInstance().getActivity(), dialogJson.getString("msg"), "我知道了", null);
                break;
            case -1043:
                try {
                    //Tcp被踢
                    JSONObject json = (JSONObject) JSON.parse(message.getContent());
                    long driverNo = json.getLongValue("driverNo");
                    String token = json.getString("token");
                    // Logs out only when the number matches the stored driver and the token
                    // differs. For example, stored driver 1001 with token "a": a message for 1001
                    // with token "b" shows the toast and logs out, and one with token "a" is
                    // ignored.
                    if (DriverPrefs.getDriver() != null
                            && DriverPrefs.getDriver().getDriverNo() == driverNo
                            && !DriverPrefs.getDriver().getToken().equals(token)) {
                        ToastUtil2.showMessage2(json.getString("toast"));
                        LogoutHelper.logout(this);
                    }
                } catch (Exception e) {
                    LogFacade.error(e);
                }
                break;
            case -1050:
                final JSONObject jsonObject = JSON.parseObject(message.getContent());
                final String toast = jsonObject.getString("toast");
                final String driverNo = jsonObject.getString("driverNo");
                final String dialogUrl = jsonObject.getString("dialogUrl");
                //强制下线
                if (driverNo.equals(DriverPrefs.getDriver().getDriverNo() + "")) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ErrorDialogHelper.showDialog(HomeActivity.this, toast,dialogUrl);
                        }
                    }, 1500L);
                    bookCenterFragment.setOffline();
                }
                break;
            case -2222:
                // The content is an id that is echoed back as command 2223 in the form
                // "driverNo:messageId", with no confirmation asked.
                String messageId = message.getContent();
                NettyMessage replyMessage = new NettyMessage();
                replyMessage.setCmd((short) 2223);
                replyMessage.setNeedConfirm(false);
                String content = DriverPrefs.getDriver().getDriverNo() + ":" + messageId;
                replyMessage.setContent(content);
                NettyController.send(replyMessage, null);
                break;
        }
    }

    public void openDrawer() {
        // The drawer's profile is refreshed before it opens, so it is current when shown.
        rankFragment.refreshProfile();
        drawerLayout.openDrawer(drawerContent);
    }

    /**
     * Status 3 marks the card offline. Status 1, 2 or 4 marks it online with the same tracking
     * event. Other values leave the card unchanged. In every case, a stored driver restarts the
     * TCP link and the floating window text is refreshed.
     */
    public void handleOnlineStatus(JSONObject json) {
        int onlineStatus = json.getIntValue("onlineStatus");
        if (onlineStatus == 3) {
            if (OnlineManager.getStatus() == UXOnlineStatus.ONLINE) {
                //下线
                int offlineCauseCode = json.getIntValue("offlineCauseCode");
                String offlineCause = json.getString("offlineCause");
                String dialogUrl = json.getString("dialogUrl");
                // The dialog appears only if the driver was ONLINE, the cause code is 2, 3, 8, 9,
                // 10 or 11 or a business error, and the cause text is not empty. For example, code
                // 9 with an empty cause shows no dialog, but the card still goes offline.
                if ((offlineCauseCode == 2
                        || offlineCauseCode == 3
                        || offlineCauseCode == 8
                        || offlineCauseCode == 9
                        || offlineCauseCode == 10
                        || offlineCauseCode == 11
                        || ErrorCodeUtils.isBusinessError(offlineCauseCode))
                        && !TextUtils.isEmpty(offlineCause)) {
                    ErrorDialogHelper.showDialog(this, offlineCause, dialogUrl);
                }
            }
            bookCenterFragment.setOnlineState(false);
        } else if (onlineStatus == 1) {
            bookCenterFragment.setOnlineState(true);
            UXTrack.trackEventWithSource("CA180005", null);
        } else if (onlineStatus == 2
                || onlineStatus == 4) {
            bookCenterFragment.setOnlineState(true);
            UXTrack.trackEventWithSource("CA180005", null);
        }
        if (DriverPrefs.getDriver() != null) {
            NettyController.start(this);
        }
        // 悬浮窗更新状态文字
        FloatingWindowManager.getInstance().updateFloatingText(FloatingStateUtils.getFloatingState());
    }

    @Override
    public void onComplete() {
        if (isFinishing()) {
            return;
        }

        try {
            if (NettyController.isConnected()) {
                EventBus.getDefault().post(new EventBusSocketConnected());
                disconnectCount = 0;
            } else {
                // The count is read later on the executor thread. For example, three failing
                // callbacks in a row report 1, 2 and 3, and a connected callback starts the count
                // again from 0.
                disconnectCount++;
                EventBus.getDefault().post(new EventBusSocketDisconnect());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogFacade.error(NettyConfig.tagNormal, "tcp断开");
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("param1", NaviConfig.naviText);
                            map.put("param2", disconnectCount + "");
                            UXTrack.trackEventWithLevel("F000012", null, 0, map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable t) {
        if (t == null) return;

        LogFacade.error("netty_normal", t);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backToApp(EventBusBackToApp event) {
        RealOrderNotifier.getInstance().finishRealOrder();
        RealOrderNotifier.getInstance().cancelNotification();
    }

    @Subscribe
    public void callApp(EventBusCallApp event) {
        ActivityManager mActivityManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);
        mActivityManager.moveTaskToFront(ActivityTracker
                .getInstance().getActivity().getTaskId(), 1);
    }

    @Subscribe
    public void checkServeOffLine(EventBusUIOffLine event) {
        bookCenterFragment.notifyOfflineSuccess();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressedSupport() {
        if (isOnlineOrOffling()) return;
        NettyController.stop();
        super.onBackPressedSupport();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.home_rl_realorder) {
            Router.buildPostcardFor("/ordercenter/main")
                    .withTransition(R.anim.anim_start_enter_frombottom,
                            R.anim.anim_start_exit)
                    .navigation(HomeActivity.this);
            UXTrack.trackEventWithParams("CA180021", null, null);
        } else if (v.getId() == R.id.fl_messagecenter) {
            UXTrack.trackEvent("CA180167");
            MessageCenterActivity.start(this);
        } else if (v == meIcon) {
            UXTrack.trackEvent("CA180168");
            openDrawer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the status bar is set up before the window content is
        // created.
        applyHeaderStatusBar();
        super.onCreate(savedInstanceState);
        RecordAudioUtil.initRecording();//初始化录音
        mainHandler = new Handler();
        timerHandler = new Handler();
        touchUpRunnable = new Runnable() {
            @Override
            public void run() {
                NaviConfig.autoRefresh = true;
            }
        };
        HotfixUtil.initHotfix();
        TrackInitializer.initTracking(getApplication(), true);
        setContentView(R.layout.home_activity_drawer);
        meIcon = findViewById(R.id.home_top_icon_me);
        meIcon.setOnClickListener(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        drawerContent = (FrameLayout) findViewById(R.id.drawer_content);
        rankFragment = new MyFragment();
        String url = H5UrlBuilder.buildH5Url("/driver/rank/rank");
        Bundle args = new Bundle();
        args.putString("url", url);
        rankFragment.setArguments(args);
        // commitAllowingStateLoss lets the drawer fragment be added even if state has already been
        // saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.drawer_content, rankFragment);
        transaction.commitAllowingStateLoss();

        downOrUpLayout = (DownOrUpRelativeLayout) findViewById(R.id.parent_rl);
        redDotView = findViewById(R.id.view_red_dot);
        messageCenterView = findViewById(R.id.fl_messagecenter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.tabpage_indicator);
        underlineIndicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
        realOrderLayout = (RelativeLayout) findViewById(R.id.home_rl_realorder);
        viewPager = (ViewPager) findViewById(R.id.home_view_pager);

        // Views are looked up before this check, so they are set even on this path. Without a
        // stored driver the method logs out and returns before initLoadData, so presenter,
        // dialogHelper and helperFragment stay null.
        if (DriverPrefs.getDriver() == null) {
            onEventBusEventLoadModule(new EventBusTokenExpire());
            return;
        }
        initLoadData();
        handleH5Url();

        try {
            RealOrderNotifier.getInstance().cancelNotification();//如果通知通知在通知栏在则取消
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialogHelper = new RequestTask();
        helperFragment = new StrategyController();
        initDriverUploadLocation();
        BookCenterInitializer.initBookCenter(getApplication());
    }

    @Override
    protected void onDestroy() {
        // Clears the order manager's shared order list and the static sHandler, so effects reach
        // beyond this instance. Clearing the status listener stops NettyController from calling
        // onComplete on a destroyed activity.
        super.onDestroy();
        UXSpeaksManager.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        releaseWakeLock();
        RobOrderManager.getInstance().getOrders().clear();
        timerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        sHandler.removeCallbacksAndMessages(null);
        executor.shutdown();
        ImmersionBar.with(this).destroy();
        NettyController.clearStatusListener();
        if (dialogHelper != null) {
            dialogHelper.cancel();
        }
        if (helperFragment != null) {
            helperFragment.onDestroy();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusEventLoadModule(EventBusTokenExpire event) {
        ToastUtil2.showMessage2("该账号已被退出，请重新登录");
        LogoutHelper.logout(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusOffline(EventBusGetOnline offline) {
        if (offline.isGetOnline()) {
            if (isOnline()) return;
            bookCenterFragment.applyOnlineState(true);
        } else if (!offline.isGetOnline()) {
            if (!isOnline()) return;
            bookCenterFragment.applyOnlineState(false);
        }
        EventBus.getDefault().removeStickyEvent(EventBusGetOnline.class);
    }

    @Subscribe
    public void onEventBusOrderAdded(EventBusOrderReceived event) {
        updateRealOrderVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(EventBusTravelLocation event) {
        if (event == null || event.getaMapLocation() == null) {
            return;
        }
        AMapLocation aMapLocation = event.getaMapLocation();
        if (aMapLocation != null) {
            YawManager.getInstance().updateLocation(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        }

        if (!NullUtil.isEmpty(aMapLocation.getCityCode())) {
            AppPreferences.saveCity(LocationInfo.processCityInfoCode(aMapLocation), LocationInfo.processCityInfoName(aMapLocation));
        }

        if (NaviConfig.naviStarted) return;

        // Sends 1017 when the driver is neither online nor going offline, or when the tracked
        // activity reports page type 4; otherwise it sends 1003. For example, while ONLINE with
        // this activity on top (type 5), the result is 1003.
        if (!isOnlineOrOffling() ||
                (ActivityTracker.getInstance().getActivity() instanceof BalanceView &&
                        ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 4)
                ) {
            sendOnlineLocation(aMapLocation);
        } else if (isOnlineOrOffling()) {
            sendUploadLocation(aMapLocation);
        }
    }

    @Subscribe
    public boolean onMsgReceived(EventBusHomeTcpMsg tcpMsgEvent) {
        handleTcpMessage(tcpMsgEvent.getMsg());
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent goes through the same extras handling as the first launch.
        handleIntentExtras(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTipsEvent(EventBusShowBookCenterNewTips event) {
        // Guards against events that arrive after destruction or before the pager fragments exist.
        if(isDestroyed()) return;
        if (bookCenterFragment == null) return;
        bookCenterFragment.refreshBookCenterNewTips(true);
    }

    /**
     * The card's go-online button asks for this check; with the location permission granted (asked
     * for when missing) the card goes on with going online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnlinePermissionCheck(EventBusOnlinePermissionCheck event) {
        // Only hasPermission is overridden, so the success event is posted from that callback
        // alone.
        PermissionBuilder.with(this).addPermission(Manifest.permission.ACCESS_FINE_LOCATION).request(new PermissionAdapter() {
            @Override
            public void hasPermission(List<String> permissions, boolean hasPermissionAll) {
                EventBus.getDefault().post(new EventBusOnlinePermissionCheckSuccess());
            }
        });
    }

    @Override
    public int getPageType() {
        // Type 5 identifies this screen; onLocationChanged checks other screens for type 4.
        return 5;
    }

    @Subscribe
    public void onOrderCancel(EventBusOrderCancel event) {
        if (event == null || TextUtils.isEmpty(event.getMsg()))
            return;
        // Parses the message before refreshing the order entry; the notification is cancelled only
        // if its order number matches.
        JSONObject order = JSON.parseObject(event.getMsg());

        updateRealOrderVisibility();
        long orderNo = order.getLongValue("orderNo");
        RealOrderNotifier.getInstance().cancelIfOrderMatches(orderNo);
    }

    @Subscribe
    public void onOrderRobSuccess(final EventBusOrderRobSuccess event) {
        if (event == null || event.mOrder == null) return;

        // The announcement is made only when FloatingStateUtils.isBalanceEmpty() returns true, and
        // then 1000 ms later on the static handler.
        if (FloatingStateUtils.isBalanceEmpty()) {
            sHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OrderVoiceAnnouncer.announceRealtimeGrabbed(event.mOrder);
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation flags are reset on every resume, even without a stored driver. The rest needs
        // the objects created by a full onCreate.
        NaviConfig.autoRefresh = true;
        NaviConfig.paused = false;
        NaviConfig.naviStarted = false;
        NaviConfig.voiceEnabled = false;
        RobOrderManager.resetRealTimeFlag();
        NaviConfig.routeCalculated = false;
        if (DriverPrefs.getDriver() == null) return;
        updateRealOrderVisibility();
        helperFragment.applyConfig();
        startHeartbeat();
        Driver driver = DriverPrefs.getDriver();
        if (driver != null) {
            orderSetHelper.loadDriverConfig(driver.getCityCode());
        }
    }

    public boolean isOnline() {
        return OnlineManager.getStatus() == UXOnlineStatus.ONLINE;
    }

    /**
     * Also counts the transitional OFFLINGING state, which blocks back navigation and selects the
     * 1003 upload.
     */
    public boolean isOnlineOrOffling() {
        return OnlineManager.getStatus() == UXOnlineStatus.ONLINE
                || OnlineManager.getStatus() == UXOnlineStatus.OFFLINGING;
    }

    @Override
    public void applyFinishAnimation() {

    }

    public void handleIntentExtras(Intent intent) {
        try {
            // Checked in priority order: an IM message of type 99, then order extras, then push
            // extras. An intent without extras throws inside the try and is caught, so the saved
            // start URL below is still handled.
            if (intent.getIntExtra("im_p2p_msg_type", 0) == 99) {
                if (DriverPrefs.isLogin()) {
                    ImManager.openConversation();
                }
            } else if (intent.getExtras().containsKey("order_no_key") && intent.getExtras().containsKey("order_biz_type_key")) {
                String orderNo = intent.getStringExtra("order_no_key");
                String orderBizType = intent.getStringExtra("order_biz_type_key");
                presenter.fetchOrder(orderNo, orderBizType);
            } else if (intent.getExtras().containsKey("push_msg_type") && intent.getExtras().containsKey("push_url")) {
                String pushUrl = intent.getStringExtra("push_url");
                int pushMsgType = intent.getIntExtra("push_msg_type", 0);
                if (!TextUtils.isEmpty(pushUrl)) {
                    // A non-empty push URL is opened directly; otherwise the message detail page
                    // opens with the push type.
                    Router.navigateTo(pushUrl);
                } else {
                    Router.buildPostcardFor("/driverhome/msgdetail").withInt("msgType", pushMsgType).navigation(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String startUrl = AppPreferences.getStartUrl();
        LogFacade.error("homeactivity", startUrl);
        if (!TextUtils.isEmpty(startUrl)) {
            // Navigation is posted to the drawer view's queue so it runs after the current work.
            // The URL is cleared at once, so it opens only one time.
            drawerContent.post(new Runnable() {
                @Override
                public void run() {
                    Router.navigateTo(startUrl);
                }
            });
            AppPreferences.setStartUrl("");
        }
    }

    public void handleOrderPush(final DcOrder order) {
        // Runs 1000 ms later. On success, chat opens with the order's own status. Error 120024
        // still opens chat but with status 6, and any other error shows its message as a toast.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialogHelper.requestWithCallback(HomeActivity.this, order.getOrderNo() + "",
                        order.getBizType() + "", 2, false, new RequestTask.Callback() {
                            @Override
                            public void onSuccess() {
                                ImManager.startChat(HomeActivity.this, order.getCustomerNo() + "", 1,
                                        order.getOrderStatus(), order.getOrderNo() + "", order.getBizType(),
                                        328);
                                EventBus.getDefault().removeStickyEvent(OnlineResponse.class);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                if (errorCode == 120024) {
                                    ImManager.startChat(HomeActivity.this, order.getCustomerNo() + "", 1,
                                            6, order.getOrderNo() + "", order.getBizType(),
                                            328);
                                } else {
                                    ToastUtil2.showMessage2(errorMessage);
                                }
                            }

                        });
            }
        }, 1000);
    }

    public void reserved() {
    }

    private class HomePagerAdapter extends FragmentStatePagerAdapter {

        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the order-taking card and any other position gives the app center,
            // so the two-item count keeps the indexes in range.
            if (position == 0)
                return bookCenterFragment;
            return homeFragment;
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}
