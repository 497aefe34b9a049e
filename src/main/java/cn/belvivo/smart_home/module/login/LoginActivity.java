/*
 * Hosts the login screen: it loads LoginFragment into the container, opens any h5 link passed in
 * the launching intent through Router, and starts tracking. From onCreate until onDestroy it is
 * registered on the default EventBus, so an EventBusCallApp event can bring the app's task
 * forward.
 */
package cn.belvivo.smart_home.module.login;

import android.app.ActivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.keeplive.FloatingWindowManager;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusCallApp;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.init.TrackInitializer;
import cn.belvivo.smart_home.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录注册界面
 */
@Route(path = "/plat4/login")
public class LoginActivity extends BaseActivity implements BalanceView {

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is turned off, so the login screen cannot be dismissed by a swipe gesture.
        return false;
    }

    @Subscribe
    public void callApp(EventBusCallApp eventBusCallApp) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Moves the task of the activity ActivityTracker currently reports to the front;
        // MOVE_TASK_WITH_HOME also moves the home activity so it sits right behind that task.
        activityManager.moveTaskToFront(ActivityTracker.getInstance().getActivity().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyHeaderStatusBar();
        super.onCreate(savedInstanceState);
        // 取消屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.home_activity_login);
        loadRootFragment(R.id.container, new LoginFragment());
        //来源配置信息的外链
        openH5Url();
        TrackInitializer.initTracking(getApplication(), true);
        EventBus.getDefault().register(this);
    }

    private void openH5Url() {
        // 跳转到intent中携带的h5页面
        String h5Url = getIntent().getStringExtra("h5_url");
        // Nothing is opened when the extra is missing or empty.
        if (!TextUtils.isEmpty(h5Url)) {
            Router.navigateTo(h5Url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on first creation, so the floating
        // window is removed each time.
        FloatingWindowManager.getInstance().removeFloatingWindow(this);
    }

    @Override
    public int getPageType() {
        return 10;
    }
}
