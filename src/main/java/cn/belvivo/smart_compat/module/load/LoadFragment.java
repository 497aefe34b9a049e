/*
 * Splash page that waits for privacy consent, starts app-wide setup and shows one launch ad before
 * routing to home or login. initApp either runs setup directly or shows the protocol dialog, whose
 * confirm button calls initApp again with accepted set to true. Setup asks the presenter for a
 * time sync and for the ad, and the presenter reports back through onAdLoaded or onAdFailed. A
 * loaded ad is shown either as a WebP view or as a plain bitmap, depending on the WebP switch,
 * followed by a three-second skip countdown. Ad click, skip and navigateToNext all route to home
 * or login and then finish the host activity after a second.
 */
package cn.belvivo.smart_compat.module.load;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import belvivo.sdk.basis.tool.utils.DeviceUtil;
import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.blackbox.BlackBox;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.driver_utils.common.AppContextHolder;
import belvivo.sdk.hotfix.manager.HotfixManager;
import belvivo.sdk.log.XLogger;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.TrackParams;
import belvivo.sdk.track.UXTrack;
import belvivo.sdk.uximage.UXImageHelper;
import belvivo.sdk.uximage.UXImageView;
import belvivo.sdk.uximage.UrlChangeListener;

import cn.belvivo.map.region.RegionService;
import cn.belvivo.smart_common.DTO.AdDataDTO;
import cn.belvivo.smart_common.ad.AdTrackUtil;
import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseSupportFragment;
import cn.belvivo.smart_common.base.DriverPrefs;
import cn.belvivo.smart_common.config2.AppConstants;
import cn.belvivo.smart_common.config2.ServerConfig;
import cn.belvivo.smart_common.balance.BalanceView;
import cn.belvivo.smart_common.utils.CountdownTimer;
import cn.belvivo.smart_common.utils.HotfixUtil;
import cn.belvivo.smart_common.utils.ImageLoadUtils;
import cn.belvivo.smart_common.utils.ListUtil;
import cn.belvivo.smart_common.utils.LoginUtils;
import cn.belvivo.smart_common.utils.init.LibraryInitHolder;
import cn.belvivo.smart_common.utils.init.TrackInitializer;
import cn.belvivo.smart_compat.R;

import com.amap.api.navi.AMapNavi;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;

public class LoadFragment extends BaseSupportFragment<LoadPresenter> {


    ImageView adImage;
    UXImageView adWebpImage;
    View adButton;
    TextView adButtonText;
    TextView skipText;

    /**
     * Created in onCreate. It carries the delayed activity finishes and is cleared on clicks, on
     * ad display and in onDestroy.
     */
    Handler handler;

    private View logoView;
    private CountdownTimer countDownTimer;
    /**
     * Link of the shown ad. It is passed as h5_url on an ad click, and only when it is nonempty is
     * the ad button's margin adjusted.
     */
    String jumpUrl;

    /**
     * Detail of the ad being shown; it is passed to every AdTrackUtil event.
     */
    private AdDataDTO.AdDataDetail adDetail;

    /**
     * Clears queued handler work and records a click. It then opens home when logged in, or login
     * otherwise, passing the ad link as h5_url in both cases, and finishes the activity a second
     * later.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacksAndMessages(null);
            AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.CLICK, adDetail);

            if (isLoggedIn()) {
                Router.buildPostcardFor("/plat4/home").withString("h5_url", jumpUrl)
                      .withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
            } else {
                Router.buildPostcardFor("/plat4/login").withString("h5_url", jumpUrl)
                        .withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            }, 1000);
        }
    };

    TextView versionText;

    /**
     * Same routing as an ad click, but it records a JUMP event and passes no link.
     */
    private View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacksAndMessages(null);

            AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.JUMP, adDetail);

            if (isLoggedIn()) {

                Router.buildPostcardFor("/plat4/home").withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
            } else {
                Router.buildPostcardFor("/plat4/login").withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
            }

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != getActivity()) {
                        getActivity().finish();
                    }
                }
            }, 1000);
        }
    };

    @Override
    protected LoadPresenter createPresenter() {
        return new LoadPresenterImpl(this);
    }

    /**
     * Logged in means a stored driver exists, its number is above 0 and its login status is
     * anything but CAN_NOT.
     */
    public boolean isLoggedIn() {
        return DriverPrefs.getDriver() != null
                && DriverPrefs.getDriver().getDriverNo() > 0
                && LoginUtils.checkLoginStatus(DriverPrefs.getDriver()) != LoginUtils.LoginStatus.CAN_NOT;
    }

    /**
     * True only while the tracked foreground activity is a BalanceView reporting page type 9,
     * which LoadActivity does.
     */
    public boolean isLoadPageActive() {
        // 9 为启动页的页面类型
        return ActivityTracker.getInstance().getActivity() instanceof BalanceView
                && ((BalanceView)ActivityTracker.getInstance().getActivity()).getPageType() == 9;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so it exists before onCreateView triggers initApp and any ad callback.
        handler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; the version label reads "V" followed by
        // AppConstants.appVersion.
        View view=View.inflate(activity, R.layout.frg_load,null);
        versionText=view.findViewById(R.id.app_version);
        versionText.setText("V"+AppConstants.appVersion);
        adImage = view.findViewById(R.id.load_riv_ad);
        adWebpImage = view.findViewById(R.id.load_riv_ad_webp);
        adButton = view.findViewById(R.id.btn_show_ad);
        adButtonText = view.findViewById(R.id.btn_show_ad_tv);
        skipText = view.findViewById(R.id.load_tv_jump);

        logoView = view.findViewById(R.id.load_iv_logo);
        // Only the skip label is wired here. The ad listeners are set in onAdLoaded, once the
        // click area is known.
        skipText.setOnClickListener(skipClickListener);
        // With false, setup runs now only if consent was stored on an earlier launch.
        initApp(false);


        return view;
    }

    private void initApp(boolean accepted) {
        // Runs when consent was just given or was stored before. Otherwise the dialog below holds
        // back all setup until the user confirms.
        if (accepted || AppPreferences.isProtocolLoaded()) {

            // 热更新入口
            HotfixUtil.initHotfix();

            // First consent only: the flag is saved and the privacy status is set before the
            // library inits, because those inits read it. Later launches skip this block.
            if (!AppPreferences.isProtocolLoaded()) {
                // 隐私协议确认后再进行初始化
                AppPreferences.setProtocolLoaded();
                // 设置隐私检查状态（其他sdk初始化中的热更新要读它）
                HotfixManager.setPrivacyStatus(getContext(), true);
                // 埋点初始化
                TrackInitializer.initTracking(getActivity().getApplication(), false);
                // 其他sdk初始化
                LibraryInitHolder.runLibrariesInit();
                LibraryInitHolder.runMainProcessInit();
            }


            // The time sync and the ad request are asynchronous; their results come back through
            // the presenter's callbacks.
            presenter.syncTimeOffset();

            initSdk();

            // 上传设备信息
            reportDeviceInfo();

            // RegionService starts with a time offset of 0L. A successful syncTimeOffset later
            // requests regions again with the measured offset.
            RegionService.init(AppContextHolder.getAppContext(), ServerConfig.capHost, "2",
                    AppPreferences.getVersionName(), 0L,
                    BlackBox.encrypt(AppConstants.appId),
                    BlackBox.encrypt(AppConstants.sdkKey));
        } else {
            // 弹出隐私协议框
            Dialog dialog = new UserProtocolDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming re-enters initApp with accepted set to true. Because the protocol
                    // flag is still unset, the first-consent setup runs.
                    initApp(true);
                }
            });

            ImmersionBar immersionBar = null;
            // Status-bar styling is applied to the dialog only where dark fonts are supported.
            if (ImmersionBar.isSupportStatusBarDarkFont()) {
                immersionBar = ImmersionBar.with(getActivity(), dialog);
                immersionBar.fitsSystemWindows(true, R.color.common_status_bar_color);
                immersionBar.statusBarDarkFont(true);
                immersionBar.init();
            }
            dialog.show();

            if (immersionBar != null) {
                immersionBar.destroy();
            }
        }
    }

    /**
     * City code is set only when logged in, and longitude and latitude are null when no location
     * is stored. The app-start event carries launch and login types "0" and the AMap device id
     * under "amapid".
     */
    private void reportDeviceInfo() {
        UXTrack.getUserInfo().setDeviceId(DeviceUtil.getDeviceId());
        UXTrack.getUserInfo().setCityCode(DriverPrefs.isLogin() ? DriverPrefs.getDriver().getCityCode() : null);
        UXTrack.getUserInfo().setLongitude(AppPreferences.getLocationInfo() != null
                ? Double.valueOf(AppPreferences.getLocationInfo().getLng()) : null);
        UXTrack.getUserInfo().setLatitude(AppPreferences.getLocationInfo() != null
                ? Double.valueOf(AppPreferences.getLocationInfo().getLat()) : null);
        TrackParams params = new TrackParams();
        params.setLaunchType("0");
        params.setLoginType("0");

        HashMap<String, String> map = new HashMap<>();
        map.put("amapid", AMapNavi.getDeviceId(AppContextHolder.getAppContext()));
        params.setParams(map);

        params.setDownloadChannel("官网");
        UXTrack.trackAppStart(params);
    }

    /**
     * Returns without routing once the load page is no longer in front. A countdown finish or a
     * late load callback after skip or click therefore does not navigate a second time.
     */
    private void navigateToNext() {
        if (!isLoadPageActive()) {
            return;
        }

        if (isLoggedIn()) {
            Router.buildPostcardFor("/plat4/home").withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
        } else {
            Router.buildPostcardFor("/plat4/login").withTransition(R.anim.fade_in, R.anim.anim_start_exit).navigation(getActivity());
        }

        // The activity closes a second after navigation; the null check covers a fragment already
        // detached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getActivity()) {
                    getActivity().finish();
                }
            }
        }, 1000);
    }

    /**
     * An empty URL routes on at once. A loaded bitmap is faded into adImage, and both an empty
     * bitmap and a failure route on.
     */
    private void showImageAd(AdDataDTO.AdDataDetail.ExtInfo extInfo, int imgType, String url) {
        if (TextUtils.isEmpty(url)) {
            navigateToNext();
            return;
        }

        UXImageHelper.loadUrl(getActivity(), url, new UXImageHelper.ImageCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                // Drops queued handler work and skips display if the fragment has lost its
                // activity while the image was loading.
                handler.removeCallbacksAndMessages(null);
                if (getActivity() == null) {
                    return;
                }

                // imgType 0 hides the logo and version label along with showing the ad.
                if (imgType == 0) {
                    logoView.setVisibility(View.GONE);
                    versionText.setVisibility(View.GONE);
                }

                adImage.setImageBitmap(bitmap);
                adImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
                adImage.setVisibility(View.VISIBLE);

                trackAdShow();
                startCountdown(3);
                // The button margin is changed only for ads that have a link.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    updateAdButtonMargin(extInfo);
                }
            }

            @Override
            public void onSuccessWithEmptyBitmap() {
                navigateToNext();
            }

            @Override
            public void onFailure(String message) {
                navigateToNext();
            }
        });
    }

    /**
     * Same flow as showImageAd, but adWebpImage loads and renders the image itself. It is made
     * visible before loading, and failures are reported before routing on.
     */
    private void showWebpAd(AdDataDTO.AdDataDetail.ExtInfo extInfo, int imgType, String url) {
        if (TextUtils.isEmpty(url)) {
            navigateToNext();
            return;
        }

        adWebpImage.setVisibility(View.VISIBLE);

        UXImageHelper.RequestBuilder uxImageRequest = UXImageHelper.createBuilder(adWebpImage);
        uxImageRequest.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same WebP switch that chose this path also sets the loader option.
        uxImageRequest.setOptionEnabled(AppPreferences.isWebpSwitch());
        uxImageRequest.setUrlListener(new UrlChangeListener() {
            @Override
            public void onUrlChanged(boolean urlChange, String currentUrl, String errorMsg) {
                ImageLoadUtils.logWebpResult(urlChange, currentUrl, errorMsg);
            }
        });
        uxImageRequest.setLoadListener(new UXImageHelper.LoadListener() {
            @Override
            public void onStart(String msg) {

            }

            @Override
            public void onLoaded(String url, Bitmap resource, Animatable animatable) {
                handler.removeCallbacksAndMessages(null);
                if (getActivity() == null) {
                    return;
                }

                if (imgType == 0) {
                    logoView.setVisibility(View.GONE);
                    versionText.setVisibility(View.GONE);
                }

                adWebpImage.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));

                trackAdShow();
                startCountdown(3);
                if (!TextUtils.isEmpty(jumpUrl)) {
                    updateAdButtonMargin(extInfo);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                ImageLoadUtils.reportImageError(e);
                navigateToNext();
            }
        });
        uxImageRequest.setUrl(url);
        uxImageRequest.show();
    }

    private void trackAdShow() {
        AdTrackUtil.trackAdEvent(AdTrackUtil.TrackType.SHOW, adDetail);
    }

    /**
     * With time 3, the timer runs 3000 ms and ticks every 1000 ms. The label starts at "跳过 3", and
     * each tick shows whole seconds left, so 1999 ms shows 1. onFinish goes through navigateToNext
     * and its load-page guard.
     */
    private void startCountdown(int time) {
        skipText.setText("跳过 " + time);
        skipText.setVisibility(View.VISIBLE);
        countDownTimer = new CountdownTimer(1000 * time, 1000) {
            @Override
            public void onFinish() {

                //倒计时完成后跳转下一页
                navigateToNext();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                int leftTime = (int) (millisUntilFinished / 1000);
                skipText.setText("跳过 " + leftTime);
            }
        };
        countDownTimer.start();
    }

    private void initSdk() {
        //获取启动广告
        presenter.loadAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed finish and cancels the countdown, so its onFinish cannot fire
        // after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * btnArea 1 sets a bottom margin of 36dp; any other value sets 156dp. The other margins are
     * kept, and nothing changes unless the button's params are MarginLayoutParams.
     */
    private void updateAdButtonMargin(AdDataDTO.AdDataDetail.ExtInfo extInfo) {
        //判断按钮区域
        XLogger.info("updateBtnShowAdStatus", "imageType " + extInfo);
        if (adButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) adButton.getLayoutParams();
            if (extInfo.getBtnArea() == 1) {
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, SizeUtil.dpToPx(36));
            } else {
                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, SizeUtil.dpToPx(156));
            }
            adButton.setLayoutParams(params);
            adButton.requestLayout();
        }


    }

    /**
     * Any ad error routes on straight away.
     */
    public void onAdFailed(String msg, int errno) {
        navigateToNext();
    }

    /**
     * Uses only the first ad and its first detail; a null at either level routes on. adDetail and
     * jumpUrl are set before display, so tracking and clicks use this ad.
     */
    public void onAdLoaded(ArrayList<AdDataDTO> data) {
        AdDataDTO adDataItem = ListUtil.get(data, 0);
        if (adDataItem == null) {
            navigateToNext();
            return;
        }

        AdDataDTO.AdDataDetail adDetail = ListUtil.get(adDataItem.detail, 0);

        if (null == adDetail) {
            navigateToNext();
            return;
        }
        this.adDetail = adDetail;
        jumpUrl = adDetail.linkUrl;

        // An empty button text keeps the label from the layout.
        if (!TextUtils.isEmpty(adDetail.extInfo.getBtnText())){
            adButtonText.setText(adDetail.extInfo.getBtnText());
        }

        // Click area 1 makes the ad image itself clickable and hides the button. The listener goes
        // on whichever view the WebP switch selects, the same switch that picks the display path
        // below.
        if (adDetail.extInfo.getClickArea() == 1) {
            //广告图片被点击
            adButton.setVisibility(View.GONE);

            if (AppPreferences.isWebpSwitch()) {
                adWebpImage.setOnClickListener(adClickListener);
            } else {
                adImage.setOnClickListener(adClickListener);
            }
        } else {
            adButton.setVisibility(View.VISIBLE);
            adButton.setOnClickListener(adClickListener);
        }

        // The ad is shown only while the fragment is attached to an activity.
        if (getActivity() != null) {
            if (AppPreferences.isWebpSwitch()) {
                showWebpAd(adDetail.extInfo, adDetail.imgType, adDetail.materialUrl);
            } else {
                showImageAd(adDetail.extInfo, adDetail.imgType, adDetail.materialUrl);
            }
        }
    }
}
