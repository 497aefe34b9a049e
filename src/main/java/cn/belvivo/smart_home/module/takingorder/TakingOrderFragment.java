/*
 * Runs the driver's home order-taking screen. It inflates the layout, wires the entry tiles to
 * tracking and navigation, and hands data fetches to a TakingOrderPresenter, whose results come
 * back through public setters such as setKpiData, updateCurrentOrder, showBattery and
 * setMessageList. It also drives the online toggle. Going online runs a permission-check event, an
 * update check, the presenter's requestOnline and finally OnlineManager.online. Going offline runs
 * through the presenter or OnlineManager.offline, and each result is rendered by applyOnlineState.
 * The shared state is currentOrder, which drives the unfinished-order dialog, the button text and
 * the startup update check, and OnlineManager's static status, which gates text refreshes.
 * EventBus is registered in onCreateView and unregistered in onDestroyView, and Rx subscriptions
 * are cancelled on pause and before every online-state change.
 */
package cn.belvivo.smart_home.module.takingorder;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.book_center.BookCenterConfig;
import belvivo.sdk.book_center.eventbus.EventBusRobSuccess;
import belvivo.sdk.book_center.util.OrderUtil;
import belvivo.sdk.book_center.view.widget.NewOrderTipsManager;
import belvivo.sdk.driver.recording.permission.RecordPermissionHelper;
import belvivo.sdk.driver_utils.app.ActivityStack;
import belvivo.sdk.driver_utils.app.ContextHolder;
import belvivo.sdk.driver_utils.click.ClickUtil;
import belvivo.sdk.log.ErrorReporter;
import belvivo.sdk.log.LogHelper;
import belvivo.sdk.router.Router;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.track.Tracker;
import belvivo.sdk.uximage.UXImageRequest;
import belvivo.sdk.uximage.UXImageView;

import cn.belvivo.driver_common.DTO.Order;
import common.mvp.base.presenter.BasePresenter;
import cn.belvivo.security_location.SecurityLocationManager;
import cn.belvivo.smart_common.DTO.BatteryDTO;
import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.DTO.HomeMsgDTO;
import cn.belvivo.smart_common.DTO.KpiDTO;
import cn.belvivo.smart_common.DTO.MsgPushDTO;
import cn.belvivo.smart_common.base.AppInfo;
import cn.belvivo.smart_common.base.BaseFragment;
import cn.belvivo.smart_common.base.SpeakSwitch;
import cn.belvivo.smart_common.config.AppConstants;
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
import cn.belvivo.smart_common.h5.H5Launcher;
import cn.belvivo.smart_common.module.message.MessageBody;
import cn.belvivo.smart_common.socket.MessageSender;
import cn.belvivo.smart_common.socket.core.message.model.OrderMessage;
import cn.belvivo.smart_common.socket.core.message.model.OrderMessageListener;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.ErrorCodeUtils;
import cn.belvivo.smart_common.utils.OnlineStatusHelper;
import cn.belvivo.smart_common.utils.PageNavigator;
import cn.belvivo.smart_common.utils.PopupUtils;
import cn.belvivo.smart_common.utils.StatusUtils;
import cn.belvivo.smart_common.utils.TimeRangeUtils;
import cn.belvivo.smart_common.utils.ToastUtils;
import cn.belvivo.smart_common.views.PointsLoadingView;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.mission.MissionHelper;
import cn.belvivo.smart_home.module.home.HomeActivity;
import cn.belvivo.smart_home.module.my.orderset.OrderSettingActivity;
import cn.belvivo.smart_home.module.takingorder.banner.BannerCallback;
import cn.belvivo.smart_home.module.takingorder.banner.BannerManager;
import cn.belvivo.smart_home.module.takingorder.banner.BannerNavigator;
import cn.belvivo.smart_home.module.takingorder.banner.data.HomeBannerData;
import cn.belvivo.smart_home.module.takingorder.homemessage.HomeMessageAdapter;
import cn.belvivo.smart_home.module.recognition.RecognitionHelper;
import cn.belvivo.smart_home.module.update.UpdateChecker;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;
import cn.belvivo.smart_online.callback.OnlineCallback;
import cn.belvivo.smart_online.callback.OfflineCallback;
import cn.belvivo.smart_online.config.OnlineStateListener;
import cn.belvivo.smart_online.config.OnlineParamsConfig;
import cn.belvivo.smart_online.config.OnlineRequest;
import cn.belvivo.smart_online.reason.UXOfflineFailReason;
import cn.belvivo.smart_online.reason.UXOnlineFailReason;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belvivo.im.ImClient;
import com.belvivo.im.util.ImJsonUtil;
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
 * Acts as its own Handler callback, as the one click listener for every tile and for the online
 * button, and as the OnlineStateListener registered on onlineParamsConfig, which is how
 * sendOnlineHeartbeat gets invoked.
 */
public class TakingOrderFragment extends BaseFragment implements Handler.Callback, View.OnClickListener, OnlineStateListener {
    private BannerManager bannerManager;
    /**
     * Latest order query from the presenter, issued after each banner request completes;
     * releaseSubscriptions cancels it before an online-state change.
     */
    private Subscription orderSubscription;
    /**
     * True from onCreate until the first refreshOrderState call, so the unfinished-order dialog
     * and the startup update check run only for the first order result of this fragment instance.
     */
    private boolean isFirstLoad;
    /**
     * Current order parsed from the first entry of the "orders" array, or null when there is none;
     * it decides the button text, the unfinished-order dialog and whether an update check may run.
     */
    private DcOrder currentOrder;
    /**
     * Kept so a later order result, an order cancel or a repeated show can dismiss the dialog that
     * is already open.
     */
    private Dialog unfinishedOrderDialog;
    private UpdateChecker updateChecker;
    private Subscription statusSubscription;
    private Handler handler;
    private HomeMessageAdapter homeMessageAdapter;
    private RecognitionHelper recognitionHelper;
    private HomeActivity homeActivity;
    /**
     * Mission event received while the home activity was not on top, held until the next onResume
     * shows it.
     */
    private EventBusOrderMission pendingOrderMission;
    /**
     * Last value given to setUserVisibleHint; onResume reactivates the message adapter only when
     * this is true.
     */
    private boolean isUserVisible;
    private MissionHelper missionHelper;
    /**
     * Shared request object; goOfflineNow fills in its type and app code before each offline call.
     */
    private OnlineRequest onlineRequest;
    private OnlineManager onlineManager;
    private OnlineParamsConfig onlineParamsConfig;
    /**
     * Created lazily on the first goOnline and then reused for every later online attempt.
     */
    private OnlineCallback onlineSuccessCallback;
    /**
     * Offline result callback, also created lazily and reused, including by retryOffline.
     */
    private OfflineCallback onlineFailCallback;
    private PointsLoadingView onlineLoadingView;
    private TextView onlineTextView;
    private View onlineButton;
    /**
     * Driver-info query; the IM push observer cancels it before issuing a new one.
     */
    private Subscription driverSubscription;
    private ThreadPoolExecutor singleThreadExecutor;
    private View batteryImage;
    private TextView batteryPercentText;
    private View batteryImageContainer;
    private AnimationDrawable missionAnimation;
    private ImageView missionIcon;
    private ImageView missionAnimateIcon;
    /**
     * Online-status query, replaced on every refreshBanner and cancelled on pause and destroy.
     */
    private Subscription onlineSubscription;

    private HeaderView headerView;
    //我的KPI
    View kpiLayout;

    //接单设置
    View settingLayout;

    private View missionContainer;
    private View missionRedDot;

    View chargeLayout;

    //待服务订单
    View orderLayout;

    //常用政策
    View policyLayout;

    View bookCenterLayout;

    UXImageView bookCenterTips;

    View policyRedDot;
    ImPushMessageObserver imPushObserver;
    View hotMapLayout;

    /**
     * Delegates to newPresenter, which returns the concrete TakingOrderPresenter; every cast of
     * presenter in this class relies on that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected TakingOrderPresenter newPresenter() {
        return new TakingOrderPresenter(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on every creation so a recreated fragment shows the unfinished-order dialog and
        // runs the startup update check again.
        isFirstLoad = true;
        // One worker thread with a one-slot queue and DiscardPolicy: a first location report runs,
        // a second waits, and a third submitted while both are busy is dropped silently instead of
        // throwing.
        singleThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<>(1), new ThreadPoolExecutor.DiscardPolicy());
        handler = new Handler(this);
        // The host activity must be a HomeActivity, otherwise this cast fails during creation.
        homeActivity = (HomeActivity) getActivity();
        initOnlineManager();
        recognitionHelper = new RecognitionHelper(getActivity());
        bannerManager = new BannerManager();
        updateChecker = new UpdateChecker(getActivity());
    }

    /**
     * Builds the online machinery: config, request and status helper go into the manager, and this
     * fragment becomes the config's listener so heartbeat requests reach sendOnlineHeartbeat.
     */
    private void initOnlineManager() {
        onlineManager = new OnlineManager();
        onlineParamsConfig = new OnlineParamsConfig();
        onlineParamsConfig.setListener(this);
        onlineRequest = new OnlineRequest();
        onlineManager.setRequest(onlineRequest);
        onlineManager.setParamsConfig(onlineParamsConfig);
        onlineManager.setStatusHelper(OnlineStatusHelper.getInstance());
        setOnlineParams();
    }

    /**
     * Copies the current driver and location into the config at call time; goOnline calls it again
     * so city and coordinates are fresh for each attempt. A missing driver gives an empty city
     * code, and a missing location gives 0 for both latitude and longitude.
     */
    private void setOnlineParams() {
        onlineParamsConfig.setAppCode(AppConstants.APP_CODE);
        onlineParamsConfig.setPlatform("ANDROID");
        onlineParamsConfig.setUserType("D");
        onlineParamsConfig.setDeviceId(DeviceUtil.getDeviceId());
        onlineParamsConfig.setCityCode(SpeakSwitch.getDriver() == null ? "" : SpeakSwitch.getDriver().getCityCode() + "");
        onlineParamsConfig.setLat(AppInfo.getLocation() == null ? 0 : AppInfo.getLocation().getLat());
        onlineParamsConfig.setLng(AppInfo.getLocation() == null ? 0 : AppInfo.getLocation().getLng());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists; sticky subscribers below receive any pending sticky event right at this
        // registration.
        EventBus.getDefault().register(this);
        // Inflated without a parent, so the root's layout params come from the fragment container
        // when it is attached.
        View rootView = inflater.inflate(R.layout.home_frg_takingorder, null);
        headerView = new HeaderView(getActivity(), rootView);
        policyRedDot = rootView.findViewById(R.id.view_policy_red_dot);
        hotMapLayout = rootView.findViewById(R.id.ll_takingorder_hotmap);
        policyLayout = rootView.findViewById(R.id.ll_takingorder_policy); //常用政策
        orderLayout = rootView.findViewById(R.id.ll_takingorder_order); //待服务订单
        bookCenterLayout = rootView.findViewById(R.id.ll_book_center); //预约中心
        bookCenterTips = (UXImageView) rootView.findViewById(R.id.view_bookcenter_new_tips); //新单提示
        batteryPercentText = ((TextView) rootView.findViewById(R.id.tv_battery_percent)); //剩余电量数值
        batteryImageContainer = rootView.findViewById(R.id.fl_battery_image); //电量背景
        batteryImage = rootView.findViewById(R.id.img_battery);//剩余电量
        chargeLayout = rootView.findViewById(R.id.fl_charge_layout); //充电布局
        settingLayout = rootView.findViewById(R.id.ll_takingorder_setting); //接单设置
        kpiLayout = rootView.findViewById(R.id.ll_driver_kpi); //KPI

        missionContainer = rootView.findViewById(R.id.rl_order_mission);//活动任务
        missionIcon = ((ImageView) rootView.findViewById(R.id.order_mission_icon_iv));
        missionAnimateIcon = ((ImageView) rootView.findViewById(R.id.order_mission_icon_animate_iv));
        // The animated icon's drawable must be an AnimationDrawable; setOneShot(false) makes it
        // loop until stopMissionAnimation.
        missionAnimation = ((AnimationDrawable) missionAnimateIcon.getDrawable());
        missionAnimation.setOneShot(false);
        missionAnimation.start();
        missionRedDot = rootView.findViewById(R.id.view_ordermission_red_dot);

        // The presenter is passed as the adapter's callback, so it must also implement
        // HomeMessageAdapter.Callback or this cast fails.
        homeMessageAdapter = new HomeMessageAdapter(getActivity(), (RecyclerView) rootView.findViewById(R.id.home_msg_list), (HomeMessageAdapter.Callback) presenter);

        //上线按钮
        onlineButton = rootView.findViewById(R.id.online_btn);
        onlineLoadingView = (PointsLoadingView) rootView.findViewById(R.id.online_btn_points_view);
        onlineTextView = (TextView) rootView.findViewById(R.id.online_tv);
        // The online button and the battery prompt get their listener even without a driver; the
        // other tiles only get one through bindClickListeners.
        onlineButton.setOnClickListener(this);
        rootView.findViewById(R.id.ll_battery_prompt).setOnClickListener(this);

        // Without a logged-in driver, the KPI, IM observer, tile clicks, book-center entry and
        // guide are skipped; onResume returns early in the same case.
        if (SpeakSwitch.getDriver() != null) {
            KpiDTO kpi = SpeakSwitch.getKpi();
            if (kpi != null)
                setKpiData(kpi);

            // On a push whose "cmd" is 0, cancels any in-flight driver query and fetches the
            // driver again, so only the newest driver result is delivered.
            imPushObserver = new ImPushMessageObserver() {
                @Override
                public void onWebSocketNotification(String s) {
                    byte cmd = ImJsonUtil.getByte(s, "cmd");
                    if (cmd == 0) {
                        if (driverSubscription != null)
                            driverSubscription.unsubscribe();
                        refreshDriverState();
                    }
                }
            };
            ImClient.addPushObserver(imPushObserver);

            bindClickListeners();
            updateBookCenterEntry();
            showRunWaterGuide(rootView);
        }
        return rootView;
    }

    /**
     * Shows the book-center tile and records a show event when the feature is enabled; otherwise
     * hides the tile completely.
     */
    private void updateBookCenterEntry() {
        if (BookCenterConfig.getInstance().isEnabled()) {
            //上报埋点
            Tracker.trackShow("D171889", null);
            bookCenterLayout.setVisibility(View.VISIBLE);

            // Loads the animated "new" badge with autoplay into the tips view; showBookCenterTips
            // later decides whether that view is visible.
            UXImageRequest.with(bookCenterTips).load(belvivo.sdk.book_center.R.drawable.new_icon).autoPlay(true).show();
            bookCenterLayout.setVisibility(View.VISIBLE);
        } else {
            bookCenterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopMissionAnimation();
        if (homeMessageAdapter != null) {
            homeMessageAdapter.setActive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SpeakSwitch.getDriver() == null) {
            return;
        }
        refreshBanner();

        dispatchPendingMission();

        startMissionAnimation();

        showBookCenterTips(false);

        ((TakingOrderPresenter) presenter).checkOnlinePermission();

        // Reactivates the adapter only if the page is also the visible tab, so resuming behind
        // another tab keeps it inactive.
        if (homeMessageAdapter != null && isUserVisible) {
            homeMessageAdapter.setActive(true);
        }
    }

    /**
     * Shows the book-center red dot when new orders exist. When track is true and the dot is
     * shown, it also logs and tracks their order numbers joined by commas; for example, orders A
     * and B give "A,B". Any exception is printed and ignored.
     */
    public void showBookCenterTips(boolean track) {
        try {
            if (BookCenterConfig.getInstance().isEnabled()) {
                boolean showRedPoint = NewOrderTipsManager.getInstance().hasNewOrder();
                bookCenterTips.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);

                if (showRedPoint && track) {
                    ArrayList<Order> orders = new ArrayList<>();
                    orders.addAll(BookCenterConfig.getInstance().getNewOrders());
                    StringBuilder orderNos = new StringBuilder();
                    for (Order order : orders) {
                        // The builder is still empty before the first number, so that number gets
                        // no leading comma.
                        if (!TextUtils.isEmpty(orderNos)) {
                            orderNos.append(",");
                        }
                        orderNos.append(OrderUtil.getOrderNo(order));
                    }
                    LogHelper.info("TakingOrderFragment", "showBookCenterNewTips orderNos : " + orderNos);
                    Map<String, String> params = new HashMap<>();
                    params.put("param1", orderNos.toString());
                    Tracker.trackEvent("D171817", null, params);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the online-status query is cancelled here; order, banner and driver queries
        // continue.
        unsubscribeOrderStatus();
    }


    /**
     * Cancels onlineSubscription if it is still active; it is used on pause, on destroy and before
     * each new online-status query.
     */
    private void unsubscribeOrderStatus() {
        if (onlineSubscription != null && !onlineSubscription.isUnsubscribed())
            onlineSubscription.unsubscribe();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored even while presenter is null, so onResume can still consult it later.
        isUserVisible = isVisibleToUser;
        // Visibility changes delivered before the presenter exists are ignored apart from
        // recording the flag.
        if (presenter != null) {
            if (isVisibleToUser) {
                refreshBanner();
                if (homeMessageAdapter != null) {
                    homeMessageAdapter.setActive(true);
                }
            } else {
                if (homeMessageAdapter != null) {
                    homeMessageAdapter.setActive(false);
                }
            }
        }
    }

    /**
     * Banner request in flight; a new refresh cancels the previous one so two banner results
     * cannot both apply.
     */
    private Subscription bannerSubscription;

    /**
     * Refreshes the whole screen. The driver query and the banner request go out first, and the
     * order query is only issued once the banner call ends in success or failure. The
     * online-status and home-status queries are started right away.
     */
    private void refreshBanner() {
        refreshDriverState();

        if (bannerSubscription != null && !bannerSubscription.isUnsubscribed())
            bannerSubscription.unsubscribe();

        bannerSubscription = bannerManager.request(new BannerCallback() {
            @Override
            public void onSuccess(HomeBannerData bannerData) {
                homeMessageAdapter.setBanner(bannerData);
                orderSubscription = ((TakingOrderPresenter) presenter).queryOrders();
                //只打开第一个强弹banner
                if (bannerData != null && bannerData.getBanners() != null && bannerData.getBanners().size() > 0) {
                    for (HomeBannerData.Data itemData : bannerData.getBanners()) {
                        if (itemData.getBannerType() == 2) {
                            BannerNavigator.open(getActivity(), itemData);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onFail() {
                orderSubscription = ((TakingOrderPresenter) presenter).queryOrders();
            }
        });

        // Cancels the previous status query before replacing it, so an older result cannot
        // overwrite a newer one.
        unsubscribeOrderStatus();
        onlineSubscription = ((TakingOrderPresenter) presenter).queryOnlineStatus();

        statusSubscription = ((TakingOrderPresenter) presenter).queryHomeStatus();
    }

    /**
     * Keeps the subscription so the IM push observer can cancel it before issuing another query;
     * without a driver nothing is sent.
     */
    public void refreshDriverState() {
        if (SpeakSwitch.getDriver() != null)
            driverSubscription = ((TakingOrderPresenter) presenter).queryDriver(SpeakSwitch.getDriver().getDriverNo());
    }


    /**
     * Binds the entry tiles; it runs only when a driver is present.
     */
    private void bindClickListeners() {
        bookCenterLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        policyLayout.setOnClickListener(this);
        hotMapLayout.setOnClickListener(this);
        missionContainer.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((TakingOrderPresenter) presenter).release();

        recognitionHelper.release();

        bannerManager.release();

        ImClient.removePushObserver(imPushObserver);

        EventBus.getDefault().unregister(this);

        // Removes, among others, the delayed update check posted by checkUpdateOnStart, so it
        // cannot run after the view is gone.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Tiles are matched by view id; the online button is matched by reference.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_book_center) {
            // Book center and order settings ignore rapid repeated taps; the other tiles do not
            // check this.
            if (!ClickUtil.isFastClick()) {
                HashMap<String, String> params = new HashMap<>();
                // param1 records whether the new-order dot was visible, and param2 whether the
                // driver was online, at the moment of the tap.
                params.put("param1", bookCenterTips.getVisibility() == View.VISIBLE ? "1" : "0");
                params.put("param2", OnlineManager.getStatus() == UXOnlineStatus.ONLINE ? "1" : "0");
                Tracker.onClick("D171816", null, params);
                BookCenterConfig.getInstance().open(null);
            }
        } else if (id == R.id.ll_takingorder_setting) {
            if (!ClickUtil.isFastClick()) {
                Tracker.onClick("CA180166");
                OrderSettingActivity.start(activity);
            }
        } else if (id == R.id.ll_takingorder_order) {
            Tracker.onClick("CA180164");
            Router.build("/driverApp/orderList").withLong("order_no_key", -1).withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(activity);
        } else if (id == R.id.ll_takingorder_policy) {
            //常用政策
            Tracker.onClick("CA180165");
            H5Launcher.open(false, true, "taxi-driver/policy");
        } else if (id == R.id.rl_order_mission) {
            //活动任务
            Tracker.onClick("CA180058");
            ((TakingOrderPresenter) presenter).onMissionClick();
            H5Launcher.open(false, true, "taxi-reward/reward/home");
        } else if (id == R.id.ll_takingorder_hotmap) {
            Tracker.onClick("CA180072");
            Router.build("/driverhome/hotmap").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(getActivity());

        } else if (v == onlineButton) {
            Map<String, String> params = new HashMap<>();
            if (OnlineManager.getStatus() == UXOnlineStatus.OFFLINE) {
                EventBus.getDefault().post(new EventBusOnlinePermissionCheck());
                params.put("param1", "0");
            } else if (OnlineManager.getStatus() == UXOnlineStatus.ONLINE){
                params.put("param1", "1");
                goOffline();
            }
            Tracker.onClick("CA180013", null, params);
        } else if (id == R.id.ll_battery_prompt) {
            PageNavigator.open("/taxi-driver-basic/electric?pageStyle=3");
            Tracker.onClick("CA180517", null);
        }
    }

    /**
     * Runs on the posting thread, with no thread mode given; a non-null event starts the online
     * flow.
     */
    @Subscribe
    public void onOnlinePermisionCheckSuccess(EventBusOnlinePermissionCheckSuccess event) {
        if (event != null) {
            onlineStartRequested(true);
        }
    }

    public void setMessageList(List<HomeMsgDTO.DriverMessageDTO> dtos) {
        homeMessageAdapter.setMessages(dtos);
    }

    /**
     * Keeps the KPI data and passes it to the header view.
     */
    public void setKpiData(KpiDTO dto) {
        kpiDto = dto;
        headerView.setKpi(dto);
    }

    private KpiDTO kpiDto;

    /**
     * Forwards to the host activity, which shows or hides its tip.
     */
    public void setHomeVisible(boolean isShow) {
        homeActivity.setTipVisible(isShow);
    }

    /**
     * Starts and stops the animation only while the animated icon is the visible one, as chosen by
     * setMissionRedDotVisible.
     */
    private void startMissionAnimation() {
        if (missionAnimation != null && missionAnimateIcon.getVisibility() == View.VISIBLE) {
            missionAnimation.start();
        }
    }

    private void stopMissionAnimation() {
        if (missionAnimation != null && missionAnimateIcon.getVisibility() == View.VISIBLE) {
            missionAnimation.stop();
        }
    }

    public void setPolicyRedDotVisible(boolean isShow) {
        policyRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * With the dot shown, the animated icon replaces the static one, which becomes INVISIBLE and
     * keeps its space; without the dot the static icon returns and the animated one is GONE.
     */
    public void setMissionRedDotVisible(boolean isShow) {
        missionRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (missionAnimation != null) {
            if (isShow) {
                missionAnimateIcon.setVisibility(View.VISIBLE);
                missionIcon.setVisibility(View.INVISIBLE);
            } else {
                missionAnimateIcon.setVisibility(View.GONE);
                missionIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-queries orders after a grab succeeds; this subscription is not stored, so
     * releaseSubscriptions does not cancel it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusRobSuccess(EventBusRobSuccess eventBusRobSuccess) {
        ((TakingOrderPresenter) presenter).queryOrders();
    }

    //---------------------------------- 订单相关 -----------------------------------


    public void updateCurrentOrder(JSONObject jsonObject) {
        try {
            JSONObject orderOj = jsonObject.getJSONArray("orders").getJSONObject(0).getJSONObject("detail");
            currentOrder = JSONObject.parseObject(orderOj.toJSONString(), DcOrder.class);
        } catch (Exception e) {
            currentOrder = null;
        }
        if (currentOrder == null) {
            dismissUnfinishedDialog();
        }
        homeMessageAdapter.setOrder(currentOrder);
        refreshOrderState();
        refreshOnlineText();
    }

    /**
     * Runs the same first-load checks and text refresh as updateCurrentOrder, but leaves the
     * adapter and any open dialog unchanged.
     */
    public void clearCurrentOrder() {
        currentOrder = null;
        refreshOrderState();
        refreshOnlineText();
    }

    /**
     * Battery info from this event is always shown, because showPowerInfo is forced to true before
     * rendering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBattertInfo(EventBusBatteryInfo dto) {
        if (dto == null) return;

        BatteryDTO info = dto.getBatteryInfo();
        info.setShowPowerInfo(true);
        showBattery(info);
    }

    /**
     * 电量
     */
    public void showBattery(BatteryDTO dto) {

        if (dto.isShowPowerInfo()) {
            chargeLayout.setVisibility(View.VISIBLE);
            final int electric = dto.getElectric();
            int electricStatus = dto.getElectricStatus();
            batteryPercentText.setText("电量" + electric + "%");
            // Posted so the container's width is measured before it is read; a zero width would
            // produce a zero-width bar.
            batteryImage.post(new Runnable() {
                @Override
                public void run() {
                    if (electricStatus == 2) {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_1);
                    } else if (electricStatus == 3) {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_2);
                    } else if (electric > 97) {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_0_special);
                    } else {
                        batteryImage.setBackgroundResource(R.drawable.home_battery_value_0);
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) batteryImage.getLayoutParams();
                    params.width = batteryImageContainer.getWidth() * electric / 100;
                    batteryImage.setLayoutParams(params);
                }
            });
        } else {
            chargeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Both checks read isFirstLoad, so it is cleared only after both have run; clearing it earlier
     * would suppress the dialog and the startup update check.
     */
    private void refreshOrderState() {
        checkUnfinishedOrder();

        checkUpdateOnStart();
        isFirstLoad = false;
    }

    /**
     * Runs only on the first order result. If the app was opened from a push, IM or order extra,
     * the check is delayed by 500 ms with a callback that does nothing; otherwise checkAppUpdate
     * may skip it during service.
     */
    public void checkUpdateOnStart() {
        if (isFirstLoad) {
            if (hasLaunchExtras()) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateChecker.check(new UpdateChecker.Callback() {
                            @Override
                            public void onContinue() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }, 500);
            } else {
                checkAppUpdate();
            }
        }
    }

    /**
     * True when the launch intent carries an IM message type, an order number together with a
     * business type, or a push type together with a URL; for example, a bundle holding only
     * order_no_key gives false.
     */
    private boolean hasLaunchExtras() {
        if (getActivity() == null || getActivity().getIntent() == null || getActivity().getIntent().getExtras() == null)
            return false;

        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle.containsKey("im_p2p_msg_type") ||
                (bundle.containsKey("order_no_key") && bundle.containsKey("order_biz_type_key")) ||
                (bundle.containsKey("push_msg_type") && bundle.containsKey("push_url")))
            return true;
        else
            return false;
    }

    private void checkUnfinishedOrder() {
        if (isFirstLoad) {
            showUnfinishedOrderDialog();
        }
    }

    private void showUnfinishedOrderDialog() {
        // Closes any earlier dialog first, so at most one is open. A new one appears only for an
        // order whose biz type is not 88 and that is in service or awaiting payment. Exceptions
        // are printed and ignored.
        try {
            if (unfinishedOrderDialog != null && unfinishedOrderDialog.isShowing()) {
                unfinishedOrderDialog.dismiss();
            }
            if (currentOrder != null && 88 != currentOrder.getBizType() && isOrderInService(currentOrder.getBizType(), currentOrder.getOrderStatus())) {
                unfinishedOrderDialog = DialogUtils.show(getActivity(), "您有一个未完成订单，是否继续服务?", null, "稍后服务", "继续服务", false, false, new DialogUtils.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        // Confirming resumes the order through the message adapter; the other
                        // button just closes the dialog.
                        homeMessageAdapter.continueOrder();
                    }
                }, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Skips the update check while the current order is in service or awaiting payment; with no
     * order, it always checks.
     */
    private void checkAppUpdate() {
        if (currentOrder != null) {
            if (!isOrderInService(currentOrder.getBizType(), currentOrder.getOrderStatus())) {
                updateChecker.check(null);
            }
        } else
            updateChecker.check(null);
    }

    /**
     * Maps biz type and status through StatusUtils; only IN_SERVICE and NEED_PAY count as in
     * service here.
     */
    private boolean isOrderInService(int biz, int orderStatus) {
        StatusUtils.UIState orderUIStatus = StatusUtils.getUIState(biz, orderStatus);
        return orderUIStatus == StatusUtils.UIState.IN_SERVICE || orderUIStatus == StatusUtils.UIState.NEED_PAY;
    }

    private void showRunWaterGuide(final View contentView) {
        // The flag is cleared before inflating, so the guide appears at most once even if
        // inflating fails.
        if (AppInfo.isShowRunWaterGuide()) {
            AppInfo.setShowRunWaterGuide(false);
            //显示跑单引导人
            ViewStub stub = (ViewStub) contentView.findViewById(R.id.home_vs_run_water_guide);
            final View guideView = stub.inflate();
            // The empty root listener consumes taps so they do not reach the home screen
            // underneath the guide.
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //吃屏
                }
            });
            guideView.findViewById(R.id.home_iv_run_water_guide_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPushMessage(EventBusMessage msg) {
        try {
            String msgContent = msg.getContent();

            MsgPushDTO msgPushDTO = JSONObject.parseObject(msgContent, MsgPushDTO.class);

            MsgPushDTO.ParamsBean params = msgPushDTO.getParams();

            int topType = params.getTopType();

            int msgType = params.getMsgType();

            String textId = msgPushDTO.getMsgId();

            String title = msgPushDTO.getTitle();

            String content = msgPushDTO.getContent();

            HomeMsgDTO.DriverMessageDTO dto = new HomeMsgDTO.DriverMessageDTO();


            dto.setContent(content);
            dto.setUrl(params.getUrl());
            dto.setTitle(title);
            dto.setTopType(topType);
            dto.setMsgType(msgType);
            dto.setTextId(textId);
            dto.setBeginDate(params.getBeginDate());

            setHomeVisible(true);

            homeMessageAdapter.addMessage(dto);

            HashMap<String, String> param = new HashMap<>();
            param.put("param1", msgType + "");
            param.put("param2", content + "");
            Tracker.trackEvent("CA180054", null, param);

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unsubscribeOrderStatus();
        singleThreadExecutor.shutdown();
        onlineManager.release();
        homeMessageAdapter.release();
        updateChecker.unregister();
        // The recognition helper is also released in onDestroyView; this null check guards the
        // case where it was never created.
        if (recognitionHelper != null) {
            recognitionHelper.release();
        }
    }


    public void onOnlineStateChanged(boolean stateIsOnline) {
        applyOnlineState(stateIsOnline);
    }

    /**
     * stateIsOnline is the state that was requested. Success applies it, plays the voice notice,
     * and when going online also shows a toast and reports the location; failure restores the
     * opposite state, so a failed online attempt shows offline again.
     */
    private void handleOnlineResult(boolean stateIsOnline, boolean success) {
        if (success) {
            applyOnlineState(stateIsOnline);
            playVoiceBroadcast(stateIsOnline);
            if (stateIsOnline) {
                ToastUtils.showSuccess("上线成功");
                reportLocation();
            }
        } else {
            applyOnlineState(!stateIsOnline);
        }
    }

    /**
     * Reads the stored notify config and picks list "1" for online or "2" for offline from its
     * notifyMap. It speaks the copyWriter of the first entry whose begin and end times include
     * now. With no config nothing is spoken, and parse errors are reported.
     */
    private void playVoiceBroadcast(boolean isOnline) {
        try {
            String type;
            if (isOnline) {
                type = "1";
            } else {
                type = "2";
            }
            String driverNotifyString = AppInfo.getDriverNotify();
            if (!TextUtils.isEmpty(driverNotifyString)) {
                JSONObject jsonObjectMap = JSONObject.parseObject(driverNotifyString).getJSONObject("notifyMap");
                JSONArray jsonArray = jsonObjectMap.getJSONArray(type);
                JSONObject notifyJsonObject = null;
                String beginTime;
                String endTime;
                String copyWriter;
                for (int i = 0; i < jsonArray.size(); i++) {
                    notifyJsonObject = jsonArray.getJSONObject(i);
                    beginTime = notifyJsonObject.getString("beginTime");
                    endTime = notifyJsonObject.getString("endTime");
                    copyWriter = notifyJsonObject.getString("copyWriter");
                    if (TimeRangeUtils.isInRange(beginTime, endTime)) {
                        UXSpeaksManager.getInstance().speak(copyWriter, 5);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /**
     * Submitted to the single-thread executor so the location report does not run on the caller's
     * thread; reports beyond the queue capacity are dropped.
     */
    private void reportLocation() {
        try {
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SecurityLocationManager.getInstance().reportLocation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the spinner and cancels queries, marks the status ONLINING so refreshOnlineText leaves
     * the label alone, then asks for an update check before the presenter's online request.
     */
    public void onlineStartRequested(boolean isUserClick) {
        prepareStateChange(true);
        OnlineManager.setStatus(UXOnlineStatus.ONLINING);
        checkUpdateThenGoOnline();
    }

    /**
     * Same preparation as going online, but the offline request goes through the presenter.
     */
    private void goOffline() {
        prepareStateChange(false);
        OnlineManager.setStatus(UXOnlineStatus.OFFLINGING);
        ((TakingOrderPresenter) presenter).requestOffline();
    }

    /**
     * Shows the online state and then asks the driver to confirm going offline.
     */
    public void resumeOnlineState() {
        applyOnlineState(true);
        showOfflineConfirm();
    }

    public void onOfflineConfirmed() {
        goOfflineNow(true);
    }

    private void showOfflineConfirm() {
        Tracker.trackShow("CA180061", null);
        // The "下线" (go offline) button goes to onCancel, which takes the driver offline; the
        // "继续接单" (keep taking orders) button goes to onConfirm and only tracks the choice.
        DialogUtils.show(getActivity(), "继续接单可以拿到更多奖励哦～确认下线休息？", null, "下线", "继续接单", false, false, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                Tracker.onClick("CA180063");
            }

            @Override
            public void onCancel() {
                Tracker.onClick("CA180062");
                goOfflineNow(true);
            }
        }, true);
    }

    /**
     * Only renders the offline state, which also hides the spinner and restores the button.
     */
    public void dismissOfflineDialog() {
        applyOnlineState(false);
    }

    /**
     * Goes offline directly through OnlineManager with request type "1"; the result arrives in the
     * shared offline callback.
     */
    public void goOfflineNow(boolean isUserClick) {
        prepareStateChange(false);
        OnlineManager.setStatus(UXOnlineStatus.OFFLINGING);
        onlineRequest.setType("1");
        onlineRequest.setAppCode(AppConstants.APP_CODE);
        initOfflineCallback();
        onlineManager.offline(onlineFailCallback);
    }

    public void setOfflineState() {
        applyOnlineState(false);
    }

    /**
     * When the update check lets the driver continue, the presenter requests going online;
     * cancelling shows offline again.
     */
    private void checkUpdateThenGoOnline() {
        updateChecker.checkBeforeOnline(new UpdateChecker.Callback() {
            @Override
            public void onContinue() {
                ((TakingOrderPresenter) presenter).requestOnline();
            }

            @Override
            public void onCancel() {
                dismissOfflineDialog();
            }
        });
    }


    /**
     * Runs recognition for scene 1; success continues into goOnline, and failure shows offline
     * again.
     */
    public void requestRecognition() {
        recognitionHelper.start(new RecognitionHelper.Callback() {
            @Override
            public void onSuccess() {
                goOnline();
            }

            @Override
            public void onFail() {
                dismissOfflineDialog();
            }

            @Override
            public int getScene() {
                return 1;
            }
        });
    }

    /**
     * Cancels the pending order, activity and status queries so their results cannot change the
     * screen mid-switch, then shows the spinner.
     */
    private void prepareStateChange(boolean online) {
        releaseSubscriptions();
        showOnlineLoading();
    }

    /**
     * Cancels only the order, host-activity and home-status queries; banner, driver and
     * online-status queries are left running.
     */
    private void releaseSubscriptions() {
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
        if (homeActivity != null) {
            homeActivity.cancelSubscriptions();
        }
        if (statusSubscription != null) {
            statusSubscription.unsubscribe();
        }
    }


    public void onOnlineStateUpdated(boolean stateIsOnline) {
        applyOnlineState(stateIsOnline);
    }

    /**
     * The status must be set before refreshOnlineText, because that method returns without
     * changing the label while the status is ONLINING or OFFLINGING.
     */
    private void applyOnlineState(boolean stateIsOnline) {
        hideOnlineLoading();
        OnlineManager.setStatus(stateIsOnline ? UXOnlineStatus.ONLINE : UXOnlineStatus.OFFLINE);
        refreshOnlineText();
        // Colours are taken from the application context, so they stay available even while the
        // fragment is detached.
        Resources resources = ContextHolder.getContext().getResources();

        if (resources != null) {
            onlineTextView.setTextColor(stateIsOnline ? resources.getColor(R.color.home_online_tv_online_selector) : resources.getColor(R.color.home_online_tv_offline_selector));
        }

        onlineButton.setBackgroundResource(stateIsOnline ? R.drawable.btn_green_border_selector : R.drawable.green_btn_bg_selector_radius);
    }

    /**
     * Disabling the button stops repeated taps from starting a second request while one is
     * pending.
     */
    private void showOnlineLoading() {
        onlineButton.setClickable(false);
        onlineTextView.setVisibility(View.GONE);
        onlineLoadingView.setVisibility(View.VISIBLE);
        onlineLoadingView.startLoading();
    }

    private void hideOnlineLoading() {
        onlineButton.setClickable(true);
        onlineTextView.setVisibility(View.VISIBLE);
        onlineLoadingView.setVisibility(View.GONE);
        onlineLoadingView.stopLoading();
    }


    /**
     * Built once. For a NORMAL failure it shows a busy toast for code -1006 or the string message,
     * then restores the online state; any other reason does nothing here.
     */
    private void initOfflineCallback() {
        if (onlineFailCallback == null) {
            onlineFailCallback = new OfflineCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleOnlineResult(false, true);
                }

                @Override
                public void onFail(UXOfflineFailReason reason, int code, Object data) {
                    switch (reason) {
                        case NORMAL:
                            if (data instanceof String) {
                                if ((code == -1006)) {
                                    ToastUtils.show(" 网络繁忙，请重试");
                                } else {
                                    ToastUtils.show((String) data);
                                }
                            }
                            handleOnlineResult(false, false);
                            break;
                        default:
                            break;
                    }

                }
            };
        }
    }

    /**
     * Called through the config listener. It sends command 1001 and waits for a response, which
     * messageListener passes back to the config.
     */
    @Override
    public void sendOnlineHeartbeat() {
        if (SpeakSwitch.getDriver() != null) {
            OrderMessage msg = new OrderMessage();
            msg.setCmd((short) 1001);
            msg.setBody(MessageBody.create());
            msg.setNeedResponse(true);
            MessageSender.send(msg, messageListener);
        }
    }

    /**
     * Treats the offline call as successful without a request: the offline state is shown and the
     * offline voice notice is played.
     */
    public void retryOffline() {
        initOfflineCallback();
        onlineFailCallback.onSuccess(null);
    }


    @Subscribe
    public void onOrderCancel(EventBusOrderCancel eventBusOrderCancel) {
        dismissUnfinishedDialog();
        if (eventBusOrderCancel != null && eventBusOrderCancel.getMsg() != null) {
            try {
                int intValue = JSONObject.parseObject(eventBusOrderCancel.getMsg()).getIntValue("orderStatus");
                if (intValue != 1) {
                    ((TakingOrderPresenter) presenter).queryOrders();
                }
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
    }

    @Subscribe
    public void refreshList(EventBusRefreshHomePageList eventBusRefreshHomePageList) {
        // Re-runs the full screen refresh, including banner, driver, online status, home status
        // and orders.
        refreshBanner();
    }

    private void dismissUnfinishedDialog() {
        if (unfinishedOrderDialog != null && unfinishedOrderDialog.isShowing()) {
            unfinishedOrderDialog.dismiss();
        }
    }

    /**
     * Converts the heartbeat response for the config: code 25000 counts as success; any other code
     * fails with the server message, and a send failure or timeout fails with null.
     */
    private OrderMessageListener messageListener = new OrderMessageListener() {
        @Override
        public void onSuccess(OrderMessage message) {
            JSONObject jsonObject = JSONObject.parseObject(message.getContent());
            if (jsonObject.getIntValue("code") == 25000) {
                onlineParamsConfig.onMessageSuccess();
            } else {
                onlineParamsConfig.onMessageFail((Object) jsonObject.getString("message"));
            }
        }

        @Override
        public void onFail(OrderMessage message) {
            onlineParamsConfig.onMessageFail((Object) null);
        }

        @Override
        public void onTimeout(OrderMessage message) {
            onlineParamsConfig.onMessageFail((Object) null);
        }
    };


    private void goOnline() {
        // Refreshed first so the manager sends the current city and coordinates.
        setOnlineParams();
        if (onlineSuccessCallback == null) {
            onlineSuccessCallback = new OnlineCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Success counts only when the payload is a JSONObject; it then shows online
                    // and stores the route config, and any other payload does nothing.
                    if (data instanceof JSONObject) {
                        JSONObject jData = (JSONObject) data;
                        handleOnlineResult(true, true);
                        SpeakSwitch.setRouteConfig(jData.getIntValue("routeConfig"));
                        AppInfo.setFirstOnline(false);
                    }
                }

                @Override
                public void onFail(UXOnlineFailReason reason, int code, Object data) {
                    // Every failure first restores the offline state, then gives feedback based on
                    // the reason and code.
                    handleOnlineResult(true, false);
                    LogHelper.info("TakingOrderFragment", "onFail reason : " + reason + ", code : " + code + ", data : " + data);
                    switch (reason) {
                        case IS_ROOT:
                            ToastUtils.show("请恢复手机root，才可上线");
                            break;
                        case TCP_FAIL:
                            // Posted to the handler created in onCreate, so the toast is shown on
                            // that thread's looper.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Tracker.trackShow("F100010", null);
                                    if (data instanceof String) {
                                        ToastUtils.show("tcp:" + (String) data);
                                    } else {
                                        ToastUtils.show("网络繁忙");
                                    }
                                }
                            });
                            break;
                        case HTTP_ONLINE_FAIL:
                            if (data instanceof BaseEntity) {

                                BaseEntity baseEntity = (BaseEntity) data;
                                String message = baseEntity.message;
                                // Codes 61628 and 61629 show a message dialog. Code 121002 shows a
                                // toast, or the unfinished-order dialog when an order exists. Code
                                // 65085 asks for microphone access. Popup or dialog codes are
                                // tracked and shown with an optional dialogUrl. Anything else gets
                                // a toast.
                                if (code == 61628 || code == 61629) {
                                    DialogUtils.showMessage(getActivity(), message);
                                } else if (code == 121002) {
                                    if (currentOrder == null) {
                                        ToastUtils.show(message);
                                    } else {
                                        showUnfinishedOrderDialog();
                                    }
                                } else if (code == 65085) {
                                    showRecordingPermissionDialog();
                                } else if (ErrorCodeUtils.isPopupCode(code) || ErrorCodeUtils.isDialogCode(code)) {
                                    HashMap<String, String> parmas = new HashMap<>();
                                    parmas.put("param1", code + "");
                                    parmas.put("param2", baseEntity.message);
                                    Tracker.trackEvent("CA180266", null, parmas);

                                    String url = null;
                                    if(baseEntity.data instanceof JSONObject) {
                                        url = ((JSONObject) baseEntity.data).getString("dialogUrl");
                                    }
                                    PopupUtils.show(getActivity(), message, url);
                                } else {
                                    ToastUtils.show(message);
                                }
                            } else if (data instanceof String) {
                                String message = (String) data;
                                if ((code == -1006)) {
                                    message = "网络繁忙，请重试";
                                }
                                ToastUtils.show(message);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        onlineManager.online(getActivity(), onlineSuccessCallback);
    }

    /**
     * Explains that recording is needed to go online; confirming requests the permission with no
     * result callback.
     */
    private void showRecordingPermissionDialog() {
        Tracker.onClick("CA180202");
        DialogUtils.show(getActivity(),  "为支持APP进行行程中录音，需开启麦克风，否则将无法上线",  "请开启麦克风", R.drawable.popup_recording_normal, "暂不上线",  "去开启", new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                RecordPermissionHelper.request(getActivity(), null);
            }
        }, true);
    }

    @Subscribe
    public void eventBusCourseHasLearn(EventBusRookieCourseHasLearn eventBusRookieCourseHasLearn) {
        if (eventBusRookieCourseHasLearn != null) {
            if (eventBusRookieCourseHasLearn.getCourseId() == 0) {
            }
        }
    }


    /**
     * from 0 checks only when no order is in service, from 1 always checks, and any other value
     * does nothing.
     */
    @Subscribe
    public void eventBusCheckUpdate(EventBusCheckUpdate eventBusCheckUpdate) {
        if (updateChecker == null) {
            ErrorReporter.report("updateChecker: mUpdateChecker == null");
        } else {
            if (eventBusCheckUpdate.getFrom() == 0) {
                checkAppUpdate();
            } else if (eventBusCheckUpdate.getFrom() == 1) {
                updateChecker.check(null);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventOrderMission(EventBusOrderMission orderMission) {
        if (orderMission != null) {
            EventBus.getDefault().removeStickyEvent(EventBusOrderMission.class);
            boolean home = ActivityStack.getInstance().isTop(getActivity());
            if (home) {
                showOrderMission(orderMission);
            } else {
                pendingOrderMission = orderMission;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventOrderMission(EventBusWayOrderDone event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(EventBusWayOrderDone.class);
            Tracker.trackShow("CA180450", null);
            DialogUtils.show(getActivity(), event.getToastDes(), "", "暂不关闭", "关闭", false, new DialogUtils.DialogCallback() {
                @Override
                public void onCancel() {
                    super.onCancel();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("param1", "1");
                    Tracker.trackEvent("CA180451", null, map);
                }

                @Override
                public void onConfirm() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("param1", "2");
                    Tracker.trackEvent("CA180451", null, map);
                    ((TakingOrderPresenter) presenter).closeWayOrder(0);
                }
            }, true);
        }
    }

    /**
     * Clears the pending mission after showing it, so each deferred mission appears once.
     */
    private void dispatchPendingMission() {
        if (pendingOrderMission != null) {
            showOrderMission(pendingOrderMission);
            pendingOrderMission = null;
        }
    }

    /**
     * The helper is created on first use and reused for later missions.
     */
    private void showOrderMission(EventBusOrderMission orderMission) {

        if (missionHelper == null) {
            missionHelper = new MissionHelper();
        }

        missionHelper.show(getActivity(), orderMission);
    }

    /**
     * Leaves the label unchanged during ONLINING or OFFLINGING. Offline always shows "上线接单" (go
     * online). Online shows "订单服务中" (order in service) when the current order is in service or
     * awaiting payment, and otherwise "听单中(点击可下线休息)" (listening, tap to go offline).
     */
    public void refreshOnlineText() {
        boolean isOnline;
        if (OnlineManager.getStatus() == UXOnlineStatus.ONLINING || OnlineManager.getStatus() == UXOnlineStatus.OFFLINGING) {
            return;
        } else {
            if (OnlineManager.getStatus() == UXOnlineStatus.ONLINE) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        }
        if (currentOrder != null) {
            if (isOrderInService(currentOrder.getBizType(), currentOrder.getOrderStatus())) {
                onlineTextView.setText(isOnline ? "订单服务中" : "上线接单");
            } else {
                onlineTextView.setText(isOnline ? "听单中(点击可下线休息)" : "上线接单");
            }
        } else {
            onlineTextView.setText(isOnline ? "听单中(点击可下线休息)" : "上线接单");
        }
    }

    /**
     * Returning false lets the Handler fall through to its own handleMessage, which a plain
     * Handler leaves empty.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        return false;
    }

    @Subscribe
    public void onDestinationChange(EventBusDestinationChange eventBusDestinationChange) {
        DcOrder order = JSONObject.parseObject(eventBusDestinationChange.getDestinationChangeMessage(), DcOrder.class);
        if (SpeakSwitch.getDriver().getDriverNo() == order.getDriverNo()) {
            if (currentOrder != null && currentOrder.getOrderNo() == order.getOrderNo()) {
                currentOrder.getOriginDestinationList().clear();
                currentOrder.getOriginDestinationList().addAll(order.getDestinationList());
                currentOrder.getDestinationList().clear();
                currentOrder.getDestinationList().addAll(order.getDestinationList());
                currentOrder.setEndLg(order.getEndLg());
                currentOrder.setEndLt(order.getEndLt());
                currentOrder.setEndLoc(order.getEndLoc());
                currentOrder.setEndLocation(order.getEndLocation());
                homeMessageAdapter.setOrder(currentOrder);
            }
        }
    }
}
