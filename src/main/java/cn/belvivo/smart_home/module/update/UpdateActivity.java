/*
 * Shows the in-app upgrade flow as a routed screen. onCreate injects the route extras, fills in a
 * default title and release notes, and opens either a single-button forced prompt or a two-button
 * optional one. Choosing to upgrade reports the choice and asks for storage permission. Once
 * granted, it dismisses the prompt, shows the download dialog and starts the download, whose
 * progress callbacks drive that dialog. The downloaded file waits in apkFile until the user taps
 * open, which hands it to the installer.
 */
package cn.belvivo.smart_home.module.update;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import belvivo.sdk.driver_utils.common.CompatUtils;
import belvivo.sdk.permission.ExplainRequest;
import belvivo.sdk.permission.callback.ResultCallbackAdapter;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Autowired;
import belvivo.sdk.router.facade.annotation.Route;

import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckUpdateClick;
import cn.belvivo.smart_common.utils.DialogUtils;
import cn.belvivo.update.UpdateConfig;
import cn.belvivo.update.core.UXAppUpdateNew;
import cn.belvivo.update.install.ApkInstaller;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * UpdateChecker navigates with this same path string.
 */
@Route(path = "/driverhome/updateActivity")
public class UpdateActivity extends BaseActivity {

    private UXAppUpdateNew updater;
    private Dialog dialog;
    private UpdateDownloadDialog downloadDialog;
    private File apkFile;
    @Autowired(name = "key_is_force")
    public boolean force;
    @Autowired(name = "key_url")
    public String url;
    @Autowired(name = "key_log")
    public String log;
    @Autowired(name = "key_title")
    public String title;
    @Autowired(name = "key_from")
    public int fromSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        disableImmersion();
        super.onCreate(savedInstanceState);
        // This must run before the reads below, because force, log, title, url and fromSource are
        // only filled from the intent here.
        Router.inject(this);
        CompatUtils.lockPortrait(this);
        updater = UpdateConfig.createUpdater();
        // Defaults are applied before either prompt is built, because both dialog builders read
        // the log and title fields.
        setLogText(log);
        setTitleText(title);
        if (force) {
            showForceUpdateDialog();
        } else {
            showOptionalUpdateDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updater.cancel();
        apkFile = null;

        // Any dialogs still showing are cancelled and dropped so they do not outlive the
        // activity's window.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.cancel();
            downloadDialog = null;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * 发送确认或取消更新事件
     *
     * @param confirmed 是否确认更新
     */
    private void postConfirmEvent(boolean confirmed) {
        // Only launches with key_from set to 1 post the event. UpdateChecker sets that value for
        // its pre-entry check and forwards the event to its stored callback.
        if (fromSource == 1) {
            EventBusCheckUpdateClick click = new EventBusCheckUpdateClick();
            click.setConfirm(confirmed);
            EventBus.getDefault().post(click);
        }
    }

    private void showDownloadDialog() {
        // Both sizes start at 0, so the content view first shows the finished state with the open
        // button selected until the first progress update replaces it.
        downloadDialog = new UpdateDownloadDialog(this, 0, 0, force, new UpdateDownloadDialog.OpenListener() {
            @Override
            public void onOpen(boolean isForceUpdate) {
                // apkFile stays null until the download's onSuccess, so a tap before then installs
                // nothing.
                if (apkFile != null) {
                    ApkInstaller.install(apkFile, UpdateActivity.this);
                    // A forced update keeps the activity open after the installer starts.
                    if (!isForceUpdate) {
                        finish();
                    }
                }
            }
        });
        downloadDialog.show();
    }

    private void showForceUpdateDialog() {
        dialog = DialogUtils.createSingleButtonDialog(this, log, title, "立即升级",
            false, false, new DialogUtils.SingleClickListener() {
                @Override
                public void onClicked() {
                    startUpdate();
                }
            }, false);
    }

    private void showOptionalUpdateDialog() {
        dialog = DialogUtils.showConfirmDialogFull(this, log, title, "暂不更新", "立即升级",
            false, new DialogUtils.TwoButtonListener() {
                @Override
                public void onLeftClick() {
                    // Declining reports false and closes the screen; the forced prompt has no such
                    // button.
                    postConfirmEvent(false);
                    finish();
                }

                @Override
                public void onRightClick() {
                    startUpdate();
                }
            }, false);
    }

    private void setLogText(String log) {
        if (TextUtils.isEmpty(log)) {
            this.log = "我们非常重视您的使用体验\n欢迎反馈您的意见建议";
        } else {
            this.log = log;
        }
    }

    private void startUpdate() {
        // The confirm event is posted before permission is asked, so a later denial still counts
        // as confirmed for the listener.
        postConfirmEvent(true);

        ExplainRequest storageRequest = ExplainRequest.with(this);
        storageRequest.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storageRequest.setFirstExplain("请您开启存储权限，以便您下载最新的安装包");
        storageRequest.setSecondExplain("请您开启存储权限，以便您下载最新的安装包");
        storageRequest.request(new ResultCallbackAdapter() {
            @Override
            public void onSuccess() {
                downloadApk();
            }

            @Override
            public void onFail() {
                // On denial nothing more happens here, and the prompt dialog is not dismissed by
                // this code.
                super.onFail();
            }

        });
    }

    private void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            this.title = "版本更新";
        } else {
            this.title = title;
        }
    }

    private void downloadApk() {
        // The prompt is only dismissed, not set to null, so onDestroy still checks it.
        if (dialog != null) {
            dialog.dismiss();
        }
        showDownloadDialog();
        updater.startDownload(url, new UXAppUpdateNew.UpdateCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError() {
                // On a download error the progress dialog is cancelled and the whole screen
                // closes.
                if (downloadDialog != null) {
                    downloadDialog.cancel();
                }
                finish();
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                apkFile = file;
            }

            @Override
            public void onProgress(long current, long total) {
                if (downloadDialog != null) {
                    // update takes total first, the reverse of this callback's order.
                    downloadDialog.update(total, current);
                }
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Overriding with an empty body means back presses never close this screen, so it leaves only
     * through finish.
     */
    @Override
    public void onBackPressedSupport() {
    }

}
