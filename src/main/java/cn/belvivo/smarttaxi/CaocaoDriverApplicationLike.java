/*
 * Runs the driver app's start-up inside the Tinker lifecycle. onCreate configures storage,
 * environment, networking, routing, UI helpers, share platforms, monitoring and permissions in a
 * fixed order, because later steps read values that earlier ones store. The debug flag comes from
 * the manifest's debuggable bit and selects the test environment, the HTTP debug interceptor and
 * debug logging. Most settings go into static holders such as AppPreferences, ServerConfig and
 * ShareFactory, which other code reads later.
 */
package cn.belvivo.smarttaxi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;

import belvivo.cccx.ui.ui.views.ToastUtil;
import belvivo.sdk.basis.tool.utils.ActivityStateMonitor;
import belvivo.sdk.basis.tool.utils.VersionUtils;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.env.cache.EnvManager;
import belvivo.sdk.hotfix.manager.TinkerManager;
import belvivo.sdk.log.LogManager;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.permission.callback.ExplainDialogCallback;
import belvivo.sdk.permission.config.ExplainDialogFactory;
import belvivo.sdk.permission.config.PermissionConfig;
import belvivo.sdk.permission.model.ExplainInfo;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.ux.interceptor.NavigationListener;
import belvivo.sdk.speaks.UXSpeaksManager;
import belvivo.sdk.ui.dialog.action.ActionDialog;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.yaw.navi.YawManager;

import app.apm.ApmManager;
import app.monitor.sdk.AppConfig;
import app.crash.CrashInitializer;
import app.netstat.NetMonitorInitializer;

import cn.belvivo.map.fragment.MapConfig;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.utils.DebugUtils;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.utils.init.LibraryInitHolder;
import cn.belvivo.smart_compat.module.load.LoadActivity;

import com.belvivo.cccx_sharesdk.FlavourName;
import com.belvivo.cccx_sharesdk.ShareFactory;
import com.belvivo.cccx_sharesdk.alipay.AlipayShareClient;
import com.belvivo.cccx_sharesdk.sina.SinaShareClient;
import com.belvivo.cccx_sharesdk.wechat.WeChatShareClient;
import com.belvivo.rxretrofit.HttpClient;
import com.belvivo.rxretrofit.security.core.NativeCapComponent;
import com.belvivo.rxretrofit.track.TrackingEventListener;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.HashMap;

/**
 * The application's set-up, created by name by the Tinker application class and handed its
 * lifecycle. Each step calls the set-up method of the library that needs it.
 */
public class CaocaoDriverApplicationLike extends DefaultApplicationLike {
    /**
     * Static, so it lives as long as the process rather than this object; it keeps a second
     * onCreate in the same process from calling CrashInitializer.init again.
     */
    private static boolean crashHandlerInstalled;

    /**
     * Only forwards Tinker's start parameters; all set-up waits for onCreate.
     */
    public CaocaoDriverApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                       long applicationStartElapsedTime, long applicationStartMillisTime,
                                       Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Application app = getApplication();
        // Nonzero only when the APK is built debuggable. A release build clears FLAG_DEBUGGABLE,
        // which gives false and so the "Online" environment below.
        boolean debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

        AppContextHolder.setAppContext(app);
        XLogger.init(app, "driver", debug);
        // AppPreferences is initialised before the version name and code are stored. The stored
        // code is read back as a string for EnvManager a few steps later.
        AppPreferences.init(app);
        AppPreferences.setVersionName(VersionUtils.getVersionName(app));
        AppPreferences.setVersionCode(VersionUtils.getVersionCode(app));
        DriverPrefs.init(app);
        DebugUtils.init(app);
        EnvManager.init(app, debug ? "Test" : "Online", "", String.valueOf(AppPreferences.getVersionCode()), 0);
        // Refreshed after EnvManager has picked the environment. ServerConfig.host and
        // uploadCapHost are read later in this method, by the router callback and the upload
        // settings.
        ServerConfig.refresh();

        NativeCapComponent.init(app, NativeCapComponent.appId, "", false, false);
        // Every request gets CommonParamsInterceptor, TrackingEventListener and a 15000 ms (15 s)
        // timeout; DebugLogInterceptor is added only in debuggable builds. newInstance takes the
        // finished builder, so all settings must be made before it.
        HttpClient.Builder http = new HttpClient.Builder();
        http.setTimeout(15000);
        http.setContext(app);
        http.addInterceptor(new CommonParamsInterceptor());
        if (debug) {
            http.addInterceptor(new DebugLogInterceptor());
        }
        http.setEventListener(new TrackingEventListener());
        HttpClient.newInstance(http);

        Router.init(app);
        // Relative paths such as "taxi-driver/about-protocol" are pages of the H5 host.
        Router.addCallback(new NavigationListener() {
            @Override
            public Uri transferUri(Uri uri) {
                if (uri.getScheme() == null && !uri.toString().startsWith("/")) {
                    return Uri.parse(ServerConfig.host + uri);
                }
                return null;
            }
        });
        // Deep links of the app's own scheme are routes too.
        Router.getWhitelist().add("smarttaxi");
        UXImageHelper.initialize(app);
        MapConfig.initialize(app);
        ToastUtil.init(app, R.drawable.common_toasticon_success, R.drawable.common_toasticon_error, R.drawable.common_toasticon_info);
        ToastUtil2.init(app, R.drawable.common_animaiton_loading, R.drawable.common_animaiton_success, R.drawable.common_animaiton_fail);
        // The platform ids are registered before the share clients are created below, because
        // AlipayShareClient's constructor reads the ALIPAY entry's app id from ShareFactory.
        // Sina's value goes into the appKey slot; the other two go into appId.
        ShareFactory.register(FlavourName.WX_SESSION, new ShareFactory.PlatformConfig(app.getString(R.string.sharesdk_wx_app_id), "", "", ""));
        ShareFactory.register(FlavourName.ALIPAY, new ShareFactory.PlatformConfig(app.getString(R.string.sharesdk_alipay_app_id), "", "", ""));
        ShareFactory.register(FlavourName.SINA, new ShareFactory.PlatformConfig("", app.getString(R.string.sharesdk_sina_app_key), "", ""));
        WeChatShareClient.init(app);
        AlipayShareClient.init(app);
        SinaShareClient.init(app);

        // The monitoring, log-upload and crash set-up takes the upload host from ServerConfig, so
        // it has to follow the refresh above. Log files are sent to that host plus "log/upload".
        AppConfig.setAppName(app.getString(R.string.app_name));
        AppConfig.setServerName(app.getPackageName());
        AppConfig.setLauncherActivity(LoadActivity.class.getName());
        AppConfig.setUploadHost(ServerConfig.uploadCapHost);
        LogManager.getInstance().setUploadUrl(ServerConfig.uploadCapHost + "log/upload");
        ApmManager.init(app, debug);
        // The crash handler is installed once per process (it keeps the previous default handler).
        if (!crashHandlerInstalled) {
            crashHandlerInstalled = true;
            CrashInitializer.init(app);
        }
        NetMonitorInitializer.init(app);
        // The activity counters are registered after the monitors are up; see trackActivities.
        ActivityStateMonitor.init(app);
        trackActivities(app);

        // Both the denied case and the never-ask-again case use the same dialog factory; the text
        // for each permission comes from explainInfos.
        PermissionConfig.getInstance(app).setDeniedCallback(EXPLAIN_DIALOG).setNeverAskCallback(EXPLAIN_DIALOG)
                .setExplainInfos(explainInfos());
        // The speech manager gets the logged-in driver's city code, or an empty string when no one
        // is logged in. getDriver is therefore called only after isLogin has returned true.
        UXSpeaksManager.getInstance().init(app, 1, DriverPrefs.isLogin() ? DriverPrefs.getDriver().getCityCode() : "", debug);
        YawManager.getSettings().setEnabled(true);
        // Hands this object to the hot-fix manager before the consent-gated set-up below runs.
        TinkerManager.setApplicationLike(this);
        // The set-up that waits for the privacy consent (LoadFragment runs it once consent is given)
        // runs here on every later start.
        if (AppPreferences.isProtocolLoaded()) {
            LibraryInitHolder.runLibrariesInit();
            LibraryInitHolder.runMainProcessInit();
        }
    }

    /** The permission explanations: the dialog before the system prompt, then the one leading to settings. */
    private static final ExplainDialogFactory EXPLAIN_DIALOG = new ExplainDialogFactory() {
        @Override
        public Dialog createDialog(Activity activity, String explain, final ExplainDialogCallback callback) {
            // One dialog serves both explanation stages, with only the passed-in text differing.
            // Dismissing the dialog or pressing the left button calls cancel, and the right button
            // calls onConfirm, so each path reaches exactly one callback method.
            ActionDialog dialog = new ActionDialog(activity, "权限申请", explain, "取消", "去开启", false,
                    new ActionDialog.ActionListener() {
                        @Override
                        public void onCancel() {
                            callback.cancel();
                        }

                        @Override
                        public void onLeftClick(String value) {
                            callback.cancel();
                        }

                        @Override
                        public void onRightClick(String value) {
                            callback.onConfirm();
                        }
                    });
            // Shown here before it is returned, so the caller receives a dialog that is already on
            // screen.
            dialog.show();
            return dialog;
        }
    };

    /**
     * Keys are Manifest permission names. Each value holds two texts: the first explanation and
     * the one pointing to settings. A permission with no entry gets no text from this map.
     */
    private static HashMap<String, ExplainInfo> explainInfos() {
        HashMap<String, ExplainInfo> infos = new HashMap<>();
        infos.put(Manifest.permission.ACCESS_FINE_LOCATION, new ExplainInfo("需要获取您的位置，以便为您派单和记录服务里程",
                "定位权限未开启，请在设置中开启定位权限"));
        infos.put(Manifest.permission.CAMERA, new ExplainInfo("人脸识别和拍照需要使用相机",
                "相机权限未开启，请在设置中开启相机权限"));
        infos.put(Manifest.permission.RECORD_AUDIO, new ExplainInfo("行程录音需要使用麦克风",
                "麦克风权限未开启，请在设置中开启麦克风权限"));
        infos.put(Manifest.permission.READ_PHONE_STATE, new ExplainInfo("基于账户安全要求，需要获取您的设备信息",
                "电话权限未开启，请在设置中开启电话权限"));
        return infos;
    }

    /**
     * Counts activities for ActivityTracker. serverCount rises on create and falls on destroy,
     * onlineCount mirrors the number of activities started but not yet stopped, and the last
     * resumed activity is stored as the current one. Android delivers these callbacks on the main
     * thread, so the plain int counter is not locked.
     */
    private void trackActivities(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Read-modify-write on the tracker's count. A rotation destroys and re-creates the
                // activity, giving -1 then +1, so the count ends where it began.
                ActivityTracker.getInstance().setServerCount(ActivityTracker.getInstance().getServerCount() + 1);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A started, then B started gives 2; A stopped gives 1; 0 means no
                // activity is started.
                started++;
                ActivityTracker.getInstance().setOnlineCount(started);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                ActivityTracker.getInstance().setActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started--;
                ActivityTracker.getInstance().setOnlineCount(started);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityTracker.getInstance().setServerCount(ActivityTracker.getInstance().getServerCount() - 1);
            }
        });
    }
}
