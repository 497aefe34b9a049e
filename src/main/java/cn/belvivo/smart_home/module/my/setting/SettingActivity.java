/*
 * Settings screen that binds its rows in onCreate, then has initViews set each switch from
 * AppPreferences before attaching listeners, so saved state is shown without being written back.
 * Switch changes go to onCheckedChanged and row taps to onClick, which opens other screens through
 * Router or starts an update check. Logout is handed to SettingPresenter, which calls back into
 * logout() only after its request succeeds. onResume refreshes the notification status label each
 * time, and onDestroy releases the update checker and the presenter created during onCreate.
 */
package cn.belvivo.smart_home.module.my.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import belvivo.sdk.log.LogFacade;
import belvivo.sdk.router.Router;
import belvivo.sdk.router.facade.annotation.Route;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.base.AppPreferences;
import cn.belvivo.smart_common.base.BaseActivity;
import cn.belvivo.smart_common.config.NaviConfig;
import cn.belvivo.smart_common.utils.ToastUtil2;
import cn.belvivo.smart_common.views.switchbutton.SwitchButton;
import cn.belvivo.smart_home.R;
import cn.belvivo.smart_home.module.login.LogoutHelper;
import cn.belvivo.smart_home.module.update.UpdateChecker;

import com.belvivo.im.ImApi;

import java.util.HashMap;

import debug.tools.develop.DevelopHelper;

/**
 * 设置
 */
@Route(path = "/driverhome/setting")
public class SettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    TextView titleView;

    FrameLayout backLayout;

    SwitchButton voiceSwitch;

    View autorunLayout;

    SwitchButton autorunSwitch;

    FrameLayout developLayout;

    View aboutView;

    View helpView;

    View logoutView;

    View accountSafeView;

    View checkUpdateView;

    private TextView notificationStatusView;

    private View naviVoiceItemView;

    private SwitchButton allowDevGpsSwitch;

    /**
     * Created at the end of initViews and unregistered in onDestroy.
     */
    private UpdateChecker updateManager;

    SettingPresenter settingPresenter;

    private View messageNotificationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the layout; the presenter keeps this activity so it can call logout() once
        // its request completes.
        settingPresenter = new SettingPresenter(this);
        setContentView(R.layout.home_activity_setting);
        titleView = findViewById(R.id.tv_common_title);
        backLayout = findViewById(R.id.layout_common_back);
        voiceSwitch = findViewById(R.id.set_switchbtn_voice);
        notificationStatusView = findViewById(R.id.notification_tv);
        aboutView = findViewById(R.id.fl_about);
        helpView = findViewById(R.id.fl_help);
        logoutView = findViewById(R.id.person_btn_out);
        accountSafeView = findViewById(R.id.fl_account_safe);
        checkUpdateView = findViewById(R.id.fl_check_update);
        naviVoiceItemView = findViewById(R.id.fl_navi_voice_item);
        autorunLayout = findViewById(R.id.set_rl_autorun);
        autorunSwitch = findViewById(R.id.set_rl_autorun_type);
        allowDevGpsSwitch = findViewById(R.id.set_allow_dev_gps);
        developLayout = findViewById(R.id.set_rl_develop);
        messageNotificationView = findViewById(R.id.fl_message_notification);
        // Must follow every findViewById above, because initViews dereferences all of these
        // fields.
        initViews();
    }

    private void initViews() {
        titleView.setText("设置");
        backLayout.setOnClickListener(this);
        // The checked state is restored before the listener is attached, so restoring it does not
        // save the preference, change IM muting or send a tracking event.
        voiceSwitch.setChecked(AppPreferences.isVoiceEnabled());

        voiceSwitch.setOnCheckedChangeListener(this);

        aboutView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        naviVoiceItemView.setOnClickListener(this);
        checkUpdateView.setOnClickListener(this);
        accountSafeView.setOnClickListener(this);
        messageNotificationView.setOnClickListener(this);
        // The autorun and dev GPS switches and the developer entry are shown and wired only when
        // NaviConfig.enabled; otherwise their listeners are never attached.
        if (NaviConfig.enabled) {
            autorunLayout.setVisibility(View.VISIBLE);
            autorunSwitch.setChecked(AppPreferences.isAutorunEnabled());

            autorunSwitch.setOnCheckedChangeListener(this);

            allowDevGpsSwitch.setChecked(AppPreferences.isDevGpsAllowed());
            allowDevGpsSwitch.setOnCheckedChangeListener(this);

            developLayout.setVisibility(View.VISIBLE);
            developLayout.setOnClickListener(this);
        }
        updateManager = new UpdateChecker(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // updateManager was assigned in initViews during onCreate, so it is set by the time this
        // runs.
        updateManager.unregister();
        settingPresenter.onDestroy();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // All switches share this listener, so the source is picked by view id.
        int id = compoundButton.getId();
        if (id == R.id.set_rl_autorun_type) {
            // The flag is checked again so no preference is written while the navi options are
            // off.
            if (NaviConfig.enabled) {
                AppPreferences.setAutorunEnabled(b);
            }

        } else if (id == R.id.set_allow_dev_gps) {
            if (NaviConfig.enabled) {
                if (b) {
                    // The restart hint appears only when the switch is turned on, but the
                    // preference is saved in both directions.
                    ToastUtil2.show("模拟定位开启，请重启app");
                }
                AppPreferences.setDevGpsAllowed(b);
            }

        } else if (id == R.id.set_switchbtn_voice) {
            AppPreferences.setVoiceEnabled(b);
            // IM muting is the inverse of the voice switch: turning voice on unmutes.
            ImApi.setMuted(!b);
            HashMap<String, String> map = new HashMap<>();
            // The tracked value is "1" when voice is turned on and "2" when it is turned off.
            map.put("param1", (b ? 1 : 2) + "");
            UXTrack.trackEvent("CA180190", null, map);
        }
    }

    @Override
    public void onClick(View v) {
        // Back and developer rows are matched by id, while every other row is matched by comparing
        // the view reference.
        int id = v.getId();
        if (id == R.id.layout_common_back) {
            finish();
        } else if (v == aboutView) {
            UXTrack.trackClick("CA180193");
            Router.build("/driverhome/about").navigation();

        } else if (v == logoutView) {
            UXTrack.trackClick("CA180194");
            // Only starts the request; the actual logout runs in the presenter's success callback.
            settingPresenter.requestLogout();
        } else if (v == helpView) {
            UXTrack.trackClick("CA180192");
            Router.open("taxi-driver/about");
        } else if (v == accountSafeView) {
            Router.open("/driverhome/personal/safe");
        } else if (v == checkUpdateView) {
            updateManager.checkUpdateWithToast();
        } else if (v == messageNotificationView) {
            // When the user returns from system settings, onResume refreshes the status label.
            openNotificationSettings();
            UXTrack.trackClick("CA180191");
        } else if (v == naviVoiceItemView) {
            Router.build("/driverhome/navi_voice")
                    .withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit)
                    .navigation(this);
        } else if (id == R.id.set_rl_develop) {
            // Any exception from opening the developer tools is printed rather than crashing the
            // screen.
            try {
                DevelopHelper.open(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateNotificationStatus() {
        // Below API 19 the status label is hidden and no tracking event is sent.
        if (Build.VERSION.SDK_INT < 19) {
            notificationStatusView.setVisibility(View.GONE);
        } else {
            //消息通知是否已开启
            boolean isOpen = isNotificationEnabled(this);

            HashMap<String, String> map = new HashMap<>();
            // Each refresh sends the current state as the string "true" or "false".
            map.put("param1", isOpen + "");
            map.put("param2", "1");
            UXTrack.trackEvent("F100003", null, map);

            LogFacade.info("UXDriverLogger", "from setting: notification open:" + isOpen);
            // Enabled shows a grey "已开启"; disabled shows a green "去开启" prompting the user to tap.
            if (isOpen) {
                notificationStatusView.setText("已开启");
                notificationStatusView.setTextColor(Color.parseColor("#FF737373"));
            } else {
                notificationStatusView.setText("去开启");
                notificationStatusView.setTextColor(Color.parseColor("#FF00BB2C"));
            }
        }
    }

    //判断是否打开了通知权限
    private boolean isNotificationEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context.getApplicationContext());
        return manager.areNotificationsEnabled();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a change made in system settings shows as soon as the user
        // comes back.
        updateNotificationStatus();
    }

    //跳转通知权限页面
    public void openNotificationSettings() {
        try {
            // From API 21 the app notification settings screen is tried first; older devices go
            // straight to the app details page.
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // Up to API 25 (N_MR1) the extras use the literal keys "app_package" and
                // "app_uid"; later versions use the Settings constants.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                } else {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
                }
                // If no activity can handle the intent, the app details page is opened instead.
                if (intent.resolveActivity(getPackageManager()) == null) {
                    openAppDetailSettings();
                } else {
                    startActivity(intent);
                }
            } else {
                openAppDetailSettings();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openAppDetailSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI selects this app's details page; if nothing resolves it, nothing is
        // started.
        intent.setData(Uri.parse("package:" + getPackageName()));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Called by SettingPresenter after the device-info upload succeeds.
     */
    public void logout() {
        LogoutHelper.logout(this);
    }
}
