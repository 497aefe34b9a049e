/*
 * Splash activity that sorts out how the app was launched before it shows the load page. A push
 * payload in the launch URI goes to the push handler. A smarttaxi deep link is either handed off
 * at once, when the tracker already counts activities, or stored as the start URL to open after
 * login. Otherwise the activity restores the saved hotfix host, hosts LoadFragment and listens for
 * a sticky finish event. It reports page type 9, which LoadFragment checks before it navigates.
 */
package cn.belvivo.smart_compat.module.load;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.push.PushSdk;
import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusCallApp;
import cn.belvivo.smart_common.eventbusDTO.EventBusFinish;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.smart_common.utils.init.PushInitializer;
import cn.belvivo.smart_compat.R;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoadActivity extends BaseActivity implements BalanceView {

    private ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate. A positive value sends the deep-link branch below down the
        // hand-off path, which finishes this activity instead of showing the splash.
        int activityCount = ActivityTracker.getInstance().getServerCount();

       disableImmersion();

        super.onCreate(savedInstanceState);

        Uri intent = getIntent().getData();

        // A push payload takes precedence over any deep link. After the notification click is
        // handled, onCreate still continues and shows the splash.
        JSONObject pushData = PushSdk.parseLaunchUri(getIntent().getData());
        if (pushData != null) {
            XLogger.info("PushInitializer", "LoadActivity onCreate");
            PushInitializer.handleNotificationClick(this, pushData);
        } else if (intent != null && "smarttaxi".equals(intent.getScheme())) {

            // For any smarttaxi host other than uxwebview, the whole URI string is the route that
            // is passed on.
            String param = getIntent().getData().toString();

            if ("uxwebview".equals(intent.getHost())) {
                param = intent.getQueryParameter("url");
                // 外部传入的地址只打开应用自己 H5 域名下的页面
                if (!isOwnH5Page(param)) {
                    param = "";
                }
            }

            boolean isLogined = DriverPrefs.isLogin();
            LogFacade.error("loadActivity", "jumpurl:" + param + "____activity:" +
                    activityCount + "____isLogined:" + isLogined + "____isIntrip:" + NaviConfig.naviStarted);
            // With activities already tracked, the link is handed off without the splash. A
            // logged-out user gets the URL stored for after login. A user with navigation started
            // gets it cleared. Only a logged-in user who is not navigating has it opened right
            // away. Both store cases post EventBusCallApp.
            if (activityCount > 0) {
                if (!isLogined) {
                    AppPreferences.setStartUrl(param);
                    EventBus.getDefault().post(new EventBusCallApp());
                } else if (NaviConfig.naviStarted) {
                    AppPreferences.setStartUrl("");
                    EventBus.getDefault().post(new EventBusCallApp());
                } else {
                    // 已登录, 直接打开h5
                    Router.navigateTo(param);
                    // 打开之后跳转地址就置空
                    AppPreferences.setStartUrl("");
                }
                // Finishes one second after the hand-off, then returns, so no layout, fragment or
                // EventBus registration is set up on this path.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
                return;
            } else {
                // 打开APP进入登录页, 待登录后直接跳转h5
                AppPreferences.setStartUrl(param);
            }
        } else {
            // 打开之后跳转地址就置空
            AppPreferences.setStartUrl("");
        }

        // A launcher MAIN intent while this activity is not the task root closes this copy with no
        // animation, before any layout or registration, instead of starting the splash again.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // 通过系统安装器apk打开app的时候，切到后台再从点进来需要finish自己
            LogFacade.error("LoadActivity", "通过系统安装器apk打开app的时候，切到后台再从点进来需要finish自己");
            finish();
            overridePendingTransition(cn.belvivo.smart_common.R.anim.no_anim, cn.belvivo.smart_common.R.anim.no_anim);
            return;
        }

        // 重建时恢复保存的热修复地址
        if (savedInstanceState != null
                && savedInstanceState.containsKey("key_hotfix_url")
                && TextUtils.isEmpty(ServerConfig.hotfixHost)
        ) {
            // Refills the static hotfix host from saved state only when it is currently empty; a
            // nonempty current value is kept.
            ServerConfig.hotfixHost = savedInstanceState.getString("key_hotfix_url");
        }

        // Styling is applied only where dark status-bar fonts are supported; otherwise the field
        // stays null, which onDestroy checks.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.fitsSystemWindows(false, cn.belvivo.smart_common.R.color.transparent);
            immersionBar.statusBarDarkFont(true);
            immersionBar.init();
        }

        setContentView(R.layout.activity_load);
        loadRootFragment(R.id.container, new LoadFragment());

        // Registration comes after the early returns, so only instances that show the splash
        // receive EventBusFinish.
        EventBus.getDefault().register(this);

        DialogUtils.resetState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Sticky, so a finish event posted before registration is still delivered when this activity
     * registers. Removing it first keeps the next LoadActivity from closing straight away.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusFinish(EventBusFinish event) {
        try {
            // 清除Sticky
            EventBus.getDefault().removeStickyEvent(EventBusFinish.class);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses are swallowed, so the splash cannot be left with the back key.
     */
    @Override
    public void onBackPressedSupport() {
        //空实现，重写基类方法避免退出
    }

    @Override
    public int getPageType() {
        // LoadFragment.isLoadPageActive compares the tracked activity's page type against 9 before
        // any navigation.
        return 9;
    }

    /** An http(s) url on the app's own H5 host (ServerConfig.host), without user info before the host. */
    private static boolean isOwnH5Page(String url) {
        Uri page = url == null ? null : Uri.parse(url);
        return page != null && ("http".equalsIgnoreCase(page.getScheme()) || "https".equalsIgnoreCase(page.getScheme()))
                && page.getUserInfo() == null && page.getHost() != null
                && page.getHost().equalsIgnoreCase(Uri.parse(ServerConfig.host).getHost());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore the hotfix host when the activity is recreated.
        outState.putString("key_hotfix_url", ServerConfig.hotfixHost);
        super.onSaveInstanceState(outState);
    }
}
