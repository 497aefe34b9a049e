/*
 * Sets up the booking-center SDK with the application, the server host and three lists of activity
 * class names. It then seeds the SDK with the stored driver and dispatch settings and installs a
 * delegate through which the SDK queries and drives app state. The delegate answers from online
 * status, navigation config, stored order settings and preferences. It calls back into the app to
 * place phone calls, post EventBus refresh events, change order-notification settings and open
 * training pages. Some delegate answers are read only once here, so initBookCenter must run again
 * before later preference changes reach them.
 */
package cn.belvivo.smart_home.module.home;

import android.app.Activity;
import android.app.Application;

import belvivo.sdk.book_center.BookCenterManager;
import belvivo.sdk.book_center.view.BookOrderView;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.router.Router;

import cn.belvivo.driver_common.DTO.Order;
import cn.belvivo.smart_common.DTO.Driver;
import cn.belvivo.smart_common.DTO.OrderSettingItem;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusShowBookCenterNewTips;
import cn.belvivo.smart_common.utils.CallPhoneHelper;
import cn.belvivo.smart_common.utils.FloatingStateUtils;
import cn.belvivo.smart_common.utils.OrderConfigManager;
import cn.belvivo.smart_online.OnlineManager;
import cn.belvivo.smart_online.UXOnlineStatus;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BookCenterInitializer {

    public static void initBookCenter(Application application){
        CallPhoneHelper callHelper = new CallPhoneHelper();
        // Fully qualified class names passed to BookCenterManager.init as its first activity list;
        // each entry has to be the exact class name.
        List<String> whiteList = new ArrayList<>();
        whiteList.add("cn.belvivo.smart_compat.module.load.LoadActivity");
        whiteList.add("cn.belvivo.smart_home.module.home.HomeActivity");
        whiteList.add("belvivo.sdk.webview.ui.UXWebviewActivity");
        whiteList.add("cn.belvivo.smart_home.module.login.LoginActivity");
        whiteList.add("cn.belvivo.smart_ordercenter.module.ordercenter.OrderCenterActivity");
        whiteList.add("cn.belvivo.smart_ordercenter.module.autoconfirmorder.AutoConfirmOrderActivity");
        whiteList.add("cn.belvivo.libpilesdk.zxing.CaptureActivity");
        whiteList.add("cn.belvivo.changebattery.scan.ChangeQrActivity");
        whiteList.add("belvivo.sdk.face.base.LivenessActivity");
        whiteList.add("ccrs.sdk.mask.detection.lib.MaskSimilarSysCameraActivity");
        whiteList.add("cn.belvivo.smart_common.camera.CameraViewActivity");
        whiteList.add("cn.belvivo.smart_home.module.app.school.videoplayer.VideoPlayerActivity");

        List<String> singleTopList = new ArrayList<>();
        singleTopList.add("cn.belvivo.smart_home.module.home.HomeActivity");

        List<String> showTaxiPageList = new ArrayList<>();
        showTaxiPageList.add("cn.belvivo.smart_travel.module.travel.VipTravelActivity");
        showTaxiPageList.add("cn.belvivo.smart_business.module.travel.BusinessTravelActivity");
        showTaxiPageList.add("cn.belvivo.smart_aggregation.module.travel.AggregationTravelActivity");

        // init runs before the setters below, so driver number, city, mode and threshold are
        // applied to an already initialized manager.
        BookCenterManager.getInstance().init(ServerConfig.capHost, application, whiteList, singleTopList, showTaxiPageList);

        // Both values are captured now for isNeedRob, getRobState and dismiss, so later changes in
        // AppPreferences are not seen until this method runs again.
        int bookorderTimeDown = AppPreferences.getBookOrderTimeDown();
        boolean noEnterAfterGrab = AppPreferences.isNoEnterAfterGrab();
        Driver driver = DriverPrefs.getDriver();
        // Without a stored driver, placeholder driver number 0 and city "0000" are sent;
        // isCancelable separately treats a current driver with number 0 as cancelable.
        if (driver == null) {
            driver = new Driver();
            driver.setDriverNo(0L);
            driver.setCityCode("0000");
        }
        BookCenterManager.getInstance().setDriverNo(driver.getDriverNo());
        BookCenterManager.getInstance().setCityCode(driver.getCityCode());
        BookCenterManager.getInstance().setMode(2);
        // This threshold is the stop-dispatch speed that HomePresenter.fetchConfigs stores from
        // the server config.
        BookCenterManager.getInstance().setSpeedThreshold(AppPreferences.getStopBookOrderDispatchSpeed());
        BookCenterManager.getInstance().setEnabled(true);

        BookCenterManager.getInstance().setDelegate(new BookOrderView() {
            @Override
            public void setOrder(Order order) {
                // Calls the order's contact number from whichever activity ActivityTracker reports
                // as current.
                String orderTel = order.getWhoTel();
                Activity activity = ActivityTracker.getInstance().getActivity();
                callHelper.callPhone(activity,"",orderTel,order.getOrderNo(),order.getBizType());
            }


            @Override
            public int getOrderState() {
                // Reports 1 only while OnlineManager is ONLINE; every other status gives 0.
                if(OnlineManager.getStatus() == UXOnlineStatus.ONLINE){
                    return 1;
                }
                return 0;
            }

            @Override
            public String getOrderTag() {
                return NaviConfig.naviText;
            }

            @Override
            public void refresh() {
                // Posts the same event as onNewTipsChanged, so both paths lead subscribers to
                // re-read the new-order tip.
                EventBus.getDefault().post(new EventBusShowBookCenterNewTips());
            }

            // The booking desktop's new-order tip changed: the home card re-reads it.
            @Override
            public void onNewTipsChanged() {
                EventBus.getDefault().post(new EventBusShowBookCenterNewTips());
            }

            @Override
            public boolean isCancelable() {
                // Having no current driver, or a driver numbered 0, counts as cancelable before
                // any order setting is read.
                if (DriverPrefs.getCurrentDriver() == null) {
                    return true;
                }
                if (0 == DriverPrefs.getCurrentDriver().getDriverNo()) {
                    return true;
                }

                // Otherwise the result follows order settings 2 and 7, each counted as open only
                // when present with open == 1. Example: with setting 2 open, setting 7 closed and
                // navigation started, the result is false; with navigation not started it is true;
                // with setting 2 closed or absent it is false.
                OrderSettingItem orderSettingItem = DriverPrefs.getOrderSetting(2);
                OrderSettingItem bigMapSetting = DriverPrefs.getOrderSetting(7);
                boolean windowOpen = false;
                boolean bigMapOpen = false;
                if (orderSettingItem != null && orderSettingItem.getOpen() == 1) {
                    windowOpen = true;
                }
                if (bigMapSetting != null && bigMapSetting.getOpen() == 1) {
                    bigMapOpen = true;
                }

                if (windowOpen) {
                    return bigMapOpen || NaviConfig.naviStarted == false;
                }
                return windowOpen;
            }

            @Override
            public void setOrderState(int i) {
                // Only states 1 and 2 change anything; any other value is ignored.
                if (i == 1) {
                    OrderConfigManager.getInstance().disableNotifyDuringTrip();
                } else if (i == 2) {
                    OrderConfigManager.getInstance().disableAppointOrder();
                }
            }

            @Override
            public int getBizType() {
                return AppPreferences.getBizType();
            }

            @Override
            public boolean isMapVisible() {
                return AppPreferences.isMapVisible();
            }

            @Override
            public boolean isNeedRob() {
                // Returns the value captured at initialization, not the current preference.
                return noEnterAfterGrab;
            }

            @Override
            public int getRobState() {
                return bookorderTimeDown;
            }

            @Override
            public Activity getActivity() {
                return ActivityTracker.getInstance().getActivity();
            }

            @Override
            public void dismiss() {
                // Picks the training page from the captured noEnterAfterGrab flag, then routes to
                // it.
                String url;
                if (noEnterAfterGrab) {
                    url = "taxi-school/preempt-study";
                } else {
                    url = "taxi-school/rob-order-study?studyFrom=jc";
                }
                Router.navigateTo(url);
            }

            @Override
            public boolean isShowing() {
                return FloatingStateUtils.isBalanceEmpty();
            }

            @Override
            public boolean isNavigating() {
                // Always reports that no navigation is running, independent of
                // NaviConfig.naviStarted, which isCancelable reads.
                return false;
            }
        });
    }
}
