/*
 * Manages an overlay window that shows the driver's work state, along with the checks around it:
 * overlay permission, a permission dialog and a once-a-day spoken reminder. A single instance is
 * configured through setters: a keep-alive switch, an icon index, a click listener and three
 * callbacks for the dialog, the service status and the speech schedule. While the switch is off,
 * checkOverlayPermission and showFloatingWindow return at once. showFloatingWindow adds the view
 * the first time and later only makes it visible and updates its text. removeFloatingWindow takes
 * the view off and cancels pending work on the internal handler.
 */
package belvivo.sdk.driver_utils.keeplive;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import belvivo.sdk.driver_utils.keeplive.views.FloatingWindowView;
import belvivo.sdk.log.LogFacade;
import belvivo.sdk.speaks.UXSpeaksManager;

import java.util.Calendar;
import java.util.List;

/**
 * 悬浮窗权限管理逻辑
 */

public class FloatingWindowManager {

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * object.
     */
    private static volatile FloatingWindowManager instance;
    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that first calls
     * getInstance; the delayed speech runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Holds the dialog from the factory so no second one is created while it is showing; the
     * dismiss listener clears it.
     */
    private Dialog dialog;

    /**
     * Only 0, 1 and 2 select an icon; any other value leaves the view's default image.
     */
    private int iconIndex;

    private SpeakSchedule speakSchedule;
    private ServerStatusChecker serverStatusChecker;
    private FloatingWindowView.FloatingWindowClickListener clickListener;
    private DialogFactory dialogFactory;
    private FloatingWindowView floatingWindowView;

    private boolean keepAliveEnabled;


    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when at least one Activity matches under MATCH_DEFAULT_ONLY, the same matching that
     * implicit startActivity uses.
     */
    public static boolean isIntentResolvable(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        List lists = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return lists.size() > 0;
    }

    /**
     * Compares local day numbers: each time plus the zone's raw offset, divided by 86,400,000 ms.
     * Example at UTC+8 (offset 28,800,000): 23:00 on one day and 01:00 on the next give different
     * day numbers, so the result is false. The raw offset ignores daylight saving.
     */
    private boolean isSameDay(long timestamp) {
        int dayMs = 1000 * 60 * 60 * 24;
        int offset = Calendar.getInstance().getTimeZone().getRawOffset();
        long midnight = (System.currentTimeMillis() + offset) / dayMs;
        long otherMidnight = (timestamp + offset) / dayMs;
        return ((int) (otherMidnight - midnight)) == 0;
    }

    public static void openOverlaySettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Returns quietly if no screen handles the bare settings action, and again if none handles
        // it with this package's URI.
        if (intent.resolveActivity(context.getPackageManager()) == null)
            return;
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        if (!isIntentResolvable(intent, context)) {
            LogFacade.info("drawOverlays", "悬浮窗权限点击不跳转");
            return;
        }
        LogFacade.info("drawOverlays", "悬浮窗权限点击跳转到设置");
        // NEW_TASK lets the start work when the context is not an Activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 定时播TTS，防止频繁 打扰司机
     *
     * @param state FloatingState
     */
    private void scheduleSpeak(final FloatingState state) {
        // Only the service and online states lead to speech; every other state returns without
        // scheduling anything.
        if (!(state == FloatingState.SERVER_STATE || state == FloatingState.ONLINE_STATE)) {
            return;
        }
        // After 2 minutes (120,000 ms), speaks at most once per local day for each state. The
        // stored time is compared with today; if it is from an earlier day, it is replaced by now
        // before the resource id is looked up. The online state uses the schedule's offline time.
        // An id of 0 means nothing is played.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int speakId = 0;
                if (state == FloatingState.SERVER_STATE) {
                    if (speakSchedule != null && !isSameDay(speakSchedule.getServerTime())) {
                        speakSchedule.setServerTime(System.currentTimeMillis());
                        speakId = speakSchedule.getSpeakResId(true);
                    }
                } else {
                    if (speakSchedule != null && !isSameDay(speakSchedule.getOfflineTime())) {
                        speakSchedule.setOfflineTime(System.currentTimeMillis());
                        speakId = speakSchedule.getSpeakResId(false);
                    }
                }
                if (speakId != 0) {
                    UXSpeaksManager.getInstance().playLocalMedia(speakId, 4, false);
                }
            }
        }, 1000 * 60 * 2);
    }

    /**
     * Skips the check when keep-alive is off, when the checker reports an active service, or when
     * the schedule disallows it; a null checker or schedule does not block it. The check itself
     * runs 500 ms later on the handler passed in, and only from API 23, where
     * Settings.canDrawOverlays exists.
     */
    public void checkOverlayPermission(Handler handler, final Context context) {
        if (!keepAliveEnabled) {
            LogFacade.info("drawOverlays", "检测悬浮窗权限时保活开关关闭");
            return;
        }
        if (serverStatusChecker != null && serverStatusChecker.isInService()) {
            LogFacade.info("drawOverlays", "服务中不检测权限");
            return;
        }
        if (speakSchedule != null && !speakSchedule.isAllowed()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        if (!Settings.canDrawOverlays(context)) {
                            LogFacade.info("drawOverlays", "悬浮窗权限未打开");

                            showPermissionDialog(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 500);
    }

    public void removeFloatingWindow(Context context) {
        try {
            // Clears every pending callback on the internal handler, including any scheduled
            // speech, even when no view is attached.
            handler.removeCallbacksAndMessages(null);
            if (floatingWindowView != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (windowManager != null)
                    windowManager.removeView(floatingWindowView);
                // Clearing the field makes the next showFloatingWindow build and add a fresh view.
                floatingWindowView = null;
                LogFacade.error("drawOverlays", "removeFloatingWindow");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDialogFactory(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    public void setKeepAliveEnabled(boolean keepAliveEnabled) {
        this.keepAliveEnabled = keepAliveEnabled;
    }

    public void updateFloatingText(FloatingState floatingState) {
        try {
            if (floatingWindowView != null) {
                // A state not listed here leaves the text and colour unchanged.
                switch (floatingState) {
                    case OFFLINE_STATE:
                        floatingWindowView.setFloatingWindowText("休息中");
                        floatingWindowView.setFloatingWindowTextColor(Color.parseColor("#424242"));
                        break;
                    case ONLINE_STATE:
                        floatingWindowView.setFloatingWindowText("工作中");
                        floatingWindowView.setFloatingWindowTextColor(Color.parseColor("#424242"));
                        break;
                    case SERVER_STATE:
                        floatingWindowView.setFloatingWindowText("服务中");
                        floatingWindowView.setFloatingWindowTextColor(Color.parseColor("#169416"));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpeakSchedule(SpeakSchedule speakSchedule) {
        this.speakSchedule = speakSchedule;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setServerStatusChecker(ServerStatusChecker serverStatusChecker) {
        this.serverStatusChecker = serverStatusChecker;
    }

    public void setClickListener(FloatingWindowView.FloatingWindowClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Does nothing while a dialog is showing or when no factory is set. Otherwise it resets the
     * schedule and takes a new dialog from the factory, whose dismissal clears the stored
     * reference.
     */
    public void showPermissionDialog(final Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialogFactory == null) {
            return;
        }
        if (speakSchedule != null) {
            speakSchedule.reset();
        }
        dialog = dialogFactory.createDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                FloatingWindowManager.this.dialog = null;
            }
        });
    }

    public void showFloatingWindow(Context context, FloatingState floatingState) {
        if (!keepAliveEnabled) {
            LogFacade.info("drawOverlays", "展示悬浮窗权限时保活开关关闭");
            return;
        }

        // The speech is scheduled before the permission test, so it is queued even when the
        // overlay cannot be drawn.
        scheduleSpeak(floatingState);
        try {
            // Nothing is drawn below API 23 or without overlay permission, but the speech
            // scheduled above still stands.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (floatingWindowView == null) {
                    floatingWindowView = new FloatingWindowView(context);

                    if (iconIndex == 0) {
                        floatingWindowView.getFloatingWindowIv().setImageResource(R.drawable.about_logo_icon);
                    } else if (iconIndex == 1) {
                        floatingWindowView.getFloatingWindowIv().setImageResource(R.drawable.about_logo_icon_1);
                    } else if (iconIndex == 2) {
                        floatingWindowView.getFloatingWindowIv().setImageResource(R.drawable.about_logo_icon_2);
                    }


                    if (clickListener != null) {
                        floatingWindowView.setOnFloatingWindowClick(clickListener);
                    }
                    WindowManager.LayoutParams floatWindowParams = new WindowManager.LayoutParams();
                    // API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays; earlier
                    // levels use TYPE_SYSTEM_ALERT.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        floatWindowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                    } else {
                        floatWindowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                    }
                    floatWindowParams.format = PixelFormat.RGBA_8888;
                    floatWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    floatWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // The window is anchored top-left and sized to its content. Touches outside it
                    // pass to the windows behind, and it never takes input focus.
                    floatWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
                    floatWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | 0x8;
                    if (windowManager != null) {
                        windowManager.addView(floatingWindowView, floatWindowParams);
                    }
                } else {
                    // An existing view is reused: only its visibility is set, and it keeps its
                    // earlier icon and listener.
                    floatingWindowView.setVisibility(View.VISIBLE);
                }
                updateFloatingText(floatingState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * While isInService returns true, checkOverlayPermission returns early.
     */
    public interface ServerStatusChecker {
        boolean isInService();
    }

    /**
     * Supplied by the caller. It stores the last speech time for each state and gives the audio
     * resource id; as scheduleSpeak reads it, an id of 0 means no speech, and isAllowed gates the
     * permission check.
     */
    public interface SpeakSchedule {
        boolean isAllowed();

        long getServerTime();

        void setServerTime(long time);

        long getOfflineTime();

        void setOfflineTime(long time);

        int getSpeakResId(boolean isServer);

        void reset();
    }

    /**
     * Called for a new Dialog each time showPermissionDialog gets past its checks.
     */
    public interface DialogFactory {

        Dialog createDialog();

    }

}
