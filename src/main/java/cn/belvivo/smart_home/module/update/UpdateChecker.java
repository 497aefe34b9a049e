/*
 * Runs version checks for the driver app and opens the update screen when an update is found. The
 * constructor configures the update library with the server host, creates one updater, and
 * subscribes this object to the event bus, so unregister has to be called when the owning activity
 * goes away. checkUpdate is the silent check. checkUpdateWithToast is the user-started check, with
 * a loading indicator and result toasts. checkUpdateBeforeEnter is a gate: it stores its callback
 * and reports onConfirm only when there is no update or the user confirms on the update screen.
 */
package cn.belvivo.smart_home.module.update;

import android.app.Activity;
import android.text.TextUtils;

import belvivo.sdk.router.Router;

import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.eventbusDTO.EventBusCheckUpdateClick;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.update.UpdateConfig;
import cn.belvivo.update.core.UXAppUpdateNew;

import com.belvivo.rxretrofit.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 检查更新，并打开更新页面
 */

public class UpdateChecker {
    /**
     * This flag is static, so it holds the force setting of the latest update page opened by any
     * instance.
     */
    private static boolean forceUpdate;
    private final Activity activity;
    private final UXAppUpdateNew updater;
    private UpdateCheckCallback callback;
    /**
     * It is true only while checkUpdateBeforeEnter waits for a result. During that time
     * checkUpdate returns early, so it does not cancel the pending check.
     */
    private boolean checking = false;

    public UpdateChecker(Activity activity) {
        this.activity = activity;
        UpdateConfig.init(activity, ServerConfig.capHost);
        updater = UpdateConfig.createUpdater();
        EventBus.getDefault().register(this);
    }

    public static boolean isForceUpdate() {
        return forceUpdate;
    }

    private void startUpdatePage(boolean isForceUpdate, String title, String log, String url) {
        openUpdateActivity(false, isForceUpdate, title, log, url);
    }

    /**
     * A fromSource of true becomes key_from 1, which makes UpdateActivity post the user's confirm
     * or cancel choice back to onEventOnlineCheckClick.
     */
    private void openUpdateActivity(boolean fromSource, boolean isForceUpdate, String title, String log, String url) {
        forceUpdate = isForceUpdate;
        Router.buildPostcardFor("/driverhome/updateActivity")
                .withBoolean("key_is_force", isForceUpdate)
                .withString("key_title", title)
                .withString("key_log", log)
                .withString("key_url", url)
                .withInt("key_from", fromSource ? 1 : 0)
                .navigation(activity);
    }

    /**
     * 检查更新，调出更新页面
     */
    public void checkUpdate(final UpdateCheckCallback callback) {

        // With no driver or no city code there is nothing to check, and no callback fires.
        if (DriverPrefs.getDriver() == null || TextUtils.isEmpty(DriverPrefs.getDriver().getCityCode())) {
            return;
        }

        if (checking) {
            return;
        }
        // Any earlier request on the shared updater is cancelled before a new one starts.
        updater.cancel();
        updater.checkUpdateDefault(UXAppUpdateNew.AppType.ZHCZC_D, DriverPrefs.getDriver().getCityCode(), new UXAppUpdateNew.UpdateCheckListener() {

            @Override
            public void onUpdateAvailable(String title, String log, boolean showDialog, String version, int versionCode, String downloadUrl) {
                if (callback != null) {
                    if (showDialog) {
                        callback.onConfirm();
                        startUpdatePage(showDialog, title, log, downloadUrl);
                    } else {
                        callback.onCancel();
                    }
                } else {
                    startUpdatePage(showDialog, title, log, downloadUrl);
                }
            }

            @Override
            public void onFailed(int result, String msg) {
               if (callback != null) {
                   callback.onCancel();
               }
            }

            @Override
            public void onNoUpdate() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    public void checkUpdateWithToast() {
        // Unlike checkUpdate, this check does not reject an empty city code.
        if (DriverPrefs.getDriver() == null) {
            return;
        }

        // The loading indicator is dismissed in each of the three results, and in unregister if
        // the activity leaves first.
        ToastUtils.showLoading(activity);
        updater.setSkipVersionCheck();
        updater.checkUpdate(UXAppUpdateNew.AppType.ZHCZC_D, DriverPrefs.getDriver().getCityCode(), 1, new UXAppUpdateNew.UpdateCheckListener() {

            @Override
            public void onUpdateAvailable(String title, String log, boolean showDialog, String version, int versionCode, String downloadUrl) {
                ToastUtils.dismissLoading();
                startUpdatePage(showDialog, title, log, downloadUrl);
            }

            @Override
            public void onFailed(int result, String msg) {
                ToastUtils.dismissLoading();
                ToastUtil2.showMessage2(msg);
            }

            @Override
            public void onNoUpdate() {
                ToastUtils.dismissLoading();
                ToastUtil2.showMessage2("已是最新版本");
            }
        });
    }

    /**
     * Pairs with the register call in the constructor; without it the default bus keeps a
     * reference to this object and to its activity.
     */
    public void unregister() {
        ToastUtils.dismissLoading();
        updater.cancel();
        EventBus.getDefault().unregister(this);
    }

    public void checkUpdateBeforeEnter(final UpdateCheckCallback callback) {
        // A null callback or a missing driver returns without calling anything back and without
        // setting checking.
        if (callback == null) {
            return;
        }
        if (DriverPrefs.getDriver() == null) {
            return;
        }
        checking = true;
        // The callback is kept in a field so the bus handler can reach it after the update page
        // answers.
        this.callback = callback;

        updater.cancel();
        updater.checkUpdateDefault(UXAppUpdateNew.AppType.ZHCZC_D, DriverPrefs.getDriver().getCityCode(), new UXAppUpdateNew.UpdateCheckListener() {
            @Override
            public void onUpdateAvailable(String title, String log, boolean showDialog, String version, int versionCode, String downloadUrl) {
                checking = false;
                // The callback is not called here; the answer comes later through
                // onEventOnlineCheckClick.
                openUpdateActivity(true, showDialog, title, log, downloadUrl);
            }

            @Override
            public void onFailed(int result, String msg) {
                checking = false;
                UpdateChecker.this.callback.onCancel();
            }

            @Override
            public void onNoUpdate() {
                checking = false;
                // No update means entry may go ahead, so this reports onConfirm; a failure reports
                // onCancel.
                UpdateChecker.this.callback.onConfirm();
            }
        });
    }

    @Subscribe
    public void onEventOnlineCheckClick(EventBusCheckUpdateClick event) {
        if (event == null) {
            return;
        }

        if (callback != null ) {
            if (event.isConfirm()) {
                callback.onConfirm();
            } else {
                callback.onCancel();
            }
        }
    }


    public interface UpdateCheckCallback {
        void onConfirm();
        void onCancel();
    }

}
