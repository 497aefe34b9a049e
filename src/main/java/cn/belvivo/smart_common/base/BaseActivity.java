/*
 * Base screen that wires every subclass into a swipe-back delegate, status-bar styling, analytics
 * tracking, loading and tip dialogs, and per-request-code permission callbacks. Touch, back-press
 * and lifecycle calls are forwarded to the shared SwipeDelegate. onCreate applies the default
 * status bar, onStart schedules a popup check, and onResume clears notifications and may start the
 * Netty connection. onDestroy undoes this work in order: it finishes the request signal, drops
 * pending callbacks and posted runnables, and releases the status bar.
 */
package cn.belvivo.smart_common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.netty.NettyController;
import cn.belvivo.smart_common.swipe.ISupportFragment;
import cn.belvivo.smart_common.swipe.SupportFragmentUtil;
import cn.belvivo.smart_common.swipe.SwipeBackable;
import cn.belvivo.smart_common.swipe.SwipeDelegate;
import cn.belvivo.smart_common.swipe.widget.SwipeBackLayout;
import cn.belvivo.smart_common.utils.DialogUtils;

import com.belvivo.rxretrofit.subject.FinishSignal;
import com.belvivo.rxretrofit.subject.SubjectProvider;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity 基类
 */
@SuppressLint("AttributeDeclareDetector")
public class BaseActivity extends AppCompatActivity implements SwipeBackable, SubjectProvider {

    /**
     * Runnables keyed by permission request code; each entry is removed when it runs, so it fires
     * at most once per request.
     */
    private Map<Integer, Runnable> grantedCallbacks;
    private Map<Integer, Runnable> deniedCallbacks;
    /**
     * Each field holds the latest dialog of its kind; showLoading and dismissDialogs replace or
     * clear these references.
     */
    private Dialog loadingDialog, nonCancelableLoadingDialog, confirmDialog, tipDialog;
    /**
     * Holds only the most recent signal handed out by getSignal; onDestroy finishes it so requests
     * bound to this screen can stop.
     */
    private FinishSignal requestHandle;
    final SwipeDelegate swipeDelegate = new SwipeDelegate(this);
    private Handler handler = new Handler();
    /**
     * Read in onCreate, so disableImmersion must be called before super.onCreate for it to take
     * effect there.
     */
    private boolean immersionEnabled = true;//是否启用沉浸式状态栏
    private boolean customStatusBar = false;//沉浸式是否是自定义颜色，如果是，则需要destroy

    public BaseActivity() {
        grantedCallbacks = new HashMap<>();
        deniedCallbacks = new HashMap<>();
    }

    /**
     * 打点统计
     */
    private void trackPageLeave(int type){
        // Defaults to empty: if the layout has no common title view, or it is not a TextView, the
        // exception is swallowed and an empty title is sent.
        String title="";
        try {
            title = ((TextView) findViewById(R.id.tv_common_title)).getText().toString();
        } catch (Exception ignored) {
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("param1", title);
        // Back press passes 1 and onDestroy passes 0, so each leave path reports its own event
        // code.
        UXTrack.trackEventWithParams(type == 1 ? "CA180003" : "CA180002", null, params);
    }

    /**
     * 清除通知栏
     */
    private void cancelNotifications() {
        NotificationManager manager = (NotificationManager) getSystemService
                (Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    private void invokeRunnable(Map<Integer, Runnable> runnableMap, int requestCode) {
        if (runnableMap == null) {
            return;
        }
        // Removing rather than reading ensures a repeated result for the same request code does
        // not run the callback twice.
        Runnable runnable = runnableMap.remove(requestCode);
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeDelegate.getSwipeBackLayout();
    }

    @Override
    public SwipeBackLayout getSwipeBackHelper() {
        return swipeDelegate.getSwipeBackHelper();
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public SwipeDelegate getSupportDelegate() {
        return swipeDelegate;
    }

    /**
     * 关闭沉浸式状态栏
     */
    protected void disableImmersion() {
        this.immersionEnabled = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the delegate consumes the event, normal view dispatch is skipped entirely.
        return swipeDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void dismissDialogs() {
        // Once finishing, nothing is dismissed; each dialog then relies on its own teardown.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (nonCancelableLoadingDialog != null && nonCancelableLoadingDialog.isShowing()) {
            nonCancelableLoadingDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
            // Confirm and tip dialogs are dropped after dismissal, while the loading dialogs keep
            // their references because showLoading rebuilds them anyway.
            confirmDialog = null;
        }

        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public <T extends View> T findViewOf(int id) {
        return findViewById(id);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override is applied immediately after finish so it replaces the default
        // exit animation.
        applyFinishAnimation();
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportFragmentUtil.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    public void applyFinishAnimation() {
        overridePendingTransition(R.anim.anim_finish_enter, R.anim.anim_finish_exit);
    }

    public void loadRootFragment(int containerId, @NonNull ISupportFragment rootFragment) {
        swipeDelegate.loadRootFragment(containerId, rootFragment);
    }

    public void hideViews(int... viewIds) {
        for (int viewId : viewIds) {
            // Every id must exist in the current layout; a missing id makes findViewOf return null
            // and throws here.
            findViewOf(viewId).setVisibility(View.GONE);
        }
    }

    public Dialog showLoading(boolean cancelable) {
        // Returns null while finishing, and callers must allow for it. Each call dismisses the
        // previous dialog of the same kind before building a new one and overwriting the field.
        if (isFinishing()) {
            return null;
        }
        if (cancelable) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = DialogUtils.createLoadingDialog(this, "正在加载中...", true);
            loadingDialog.show();
            return loadingDialog;
        } else {
            if (nonCancelableLoadingDialog != null && nonCancelableLoadingDialog.isShowing()) {
                nonCancelableLoadingDialog.dismiss();
            }
            nonCancelableLoadingDialog = DialogUtils.createLoadingDialog(this, "正在加载中...", false);
            nonCancelableLoadingDialog.show();
            return nonCancelableLoadingDialog;
        }
    }

    public void startFragment(ISupportFragment to, int requestCode) {
        swipeDelegate.startFragment(to, requestCode);
    }

    public void showViews(int... viewIds) {
        for (int viewId : viewIds) {
            findViewOf(viewId).setVisibility(View.VISIBLE);
        }
    }

    protected void applyHeaderStatusBar() {
        applyStatusBarColor(R.color.home_header_bg_color);
    }

    @Override
    public void onBackPressed() {
        swipeDelegate.onBackPressed();
        trackPageLeave(1);
    }

    @Override
    public void onBackPressedSupport() {
        swipeDelegate.onBackPressedSupport();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        swipeDelegate.onCreate(savedInstanceState);

        // The default dark-font bar is applied only on devices that support dark status bar text;
        // otherwise the system bar is left untouched.
        if (immersionEnabled && ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar bar = ImmersionBar.with(this);
            bar.fitsSystemWindows(true, R.color.common_status_bar_color);
            bar.statusBarDarkFont(true);
            bar.init();
        }
    }

    @Override
    protected void onDestroy() {
        swipeDelegate.onDestroy();
        if (requestHandle != null) {
            requestHandle.finish();
            requestHandle = null;
        }

        if (grantedCallbacks != null) {
            // Pending permission callbacks are discarded so a late result cannot run code against
            // a destroyed screen.
            grantedCallbacks.clear();
        }

        if (deniedCallbacks != null) {
            deniedCallbacks.clear();
        }
        trackPageLeave(0);
        // Cancels all posted work, including the delayed popup check scheduled in onStart.
        handler.removeCallbacksAndMessages(null);
        // customStatusBar keeps this true after applyStatusBarColor turned immersion off, so a
        // custom bar is still released.
        if (immersionEnabled || customStatusBar) {
            ImmersionBar.with(this).destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides the outcome; an empty result array counts as denied.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            invokeRunnable(grantedCallbacks, requestCode);
        } else {
            invokeRunnable(deniedCallbacks, requestCode);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cancelNotifications();
        // The long-lived connection starts only when a driver is stored; every resume calls start
        // again.
        if(DriverPrefs.getDriver()!=null){
            NettyController.start(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs 500 ms after every start, so returning to this screen re-checks the popup each
        // time.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DialogUtils.showPopupIfNeeded(BaseActivity.this);
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void applyStatusBarColor(@ColorRes int color) {
        // Also clears the immersion flag; customStatusBar then records that a bar still needs
        // destroying.
        disableImmersion();
        customStatusBar = true;
        ImmersionBar bar = ImmersionBar.with(this);
        bar.fitsSystemWindows(true, color);
        // Light status bar text, unlike the dark text that onCreate uses.
        bar.statusBarDarkFont(false);
        bar.init();

    }

    @Override
    public FinishSignal getSignal() {
        // Each call creates a new signal and overwrites the stored one, so onDestroy finishes only
        // the latest.
        return requestHandle = FinishSignal.create();
    }

    public void showInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because the input method attaches to the focused view.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }
}
