/*
 * Base activity for the book-center screens. It applies an ImmersionBar status bar with dark font
 * and a white system-window fit on create, releases the bar on destroy, and keeps at most one
 * loading dialog. Subclasses can skip the default bar with disableImmersion or switch to light
 * status-bar text with lockStatusBar. Two flags decide whether onDestroy must destroy the bar.
 */
package belvivo.sdk.book_center.base;

import belvivo.sdk.book_center.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import belvivo.sdk.book_center.util.RobOrderUtil;

import com.gyf.barlibrary.ImmersionBar;

public class BookBaseActivity extends AppCompatActivity {
    /**
     * The most recent loading dialog, kept so dismissLoading can close it later.
     */
    private Dialog loadingDialog;
    /**
     * Set by lockStatusBar, so onDestroy still destroys the bar that lockStatusBar initialized
     * after immersion was switched off.
     */
    private boolean barInitialized = false;
    private boolean immersionEnabled = true;

    /**
     * Takes effect on the default bar only if called before this class's onCreate runs, because
     * the flag is read there.
     */
    protected void disableImmersion() {
        this.immersionEnabled = false;
    }

    public void dismissLoading() {
        if (!isFinishing()) {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * Each call dismisses the earlier dialog before replacing loadingDialog, so one shows at a time.
     * Returns null, with nothing shown, once the activity is finishing.
     */
    public Dialog showLoading(boolean cancelable) {
        if (isFinishing()) {
            return null;
        }
        dismissLoading();
        this.loadingDialog = RobOrderUtil.createLoadingDialog(this, "正在加载中...", cancelable);
        this.loadingDialog.show();
        return this.loadingDialog;
    }

    /**
     * Turns the default immersion off first. Where dark status-bar font is supported, it then
     * initializes the bar with light font instead.
     */
    protected void lockStatusBar() {
        disableImmersion();
        barInitialized = true;
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(false);
            immersionBar.init();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (immersionEnabled) {
            ImmersionBar immersionBar = ImmersionBar.with(this);
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                immersionBar.fitsSystemWindows(true, R.color.white);
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the bar only when one of the two setup paths could have initialized it.
        if (immersionEnabled || barInitialized) {
            ImmersionBar.with(this).destroy();
        }
        super.onDestroy();
    }
}
