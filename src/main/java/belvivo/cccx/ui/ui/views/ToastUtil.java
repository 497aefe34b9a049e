/*
 * Static toast helper with two styles that share static views and state. init must run first: it
 * stores the application context and three GIF resource ids and builds one reusable centred icon
 * toast, which succ, error and info fill with the message and the GIF for their type; showCustom
 * throws if init was never called. showMessage instead builds a new full-screen text toast on each
 * accepted call, at most one per 3500 ms, and animates its text in. The end of that enter
 * animation uses the shared Handler to schedule a slide-and-fade-out animation on the same text
 * view.
 */
package belvivo.cccx.ui.ui.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import belvivo.cccx.ui.ui.R;
import belvivo.cccx.ui.ui.views.compatible.CompatibleClient;
import belvivo.sdk.basis.tool.utils.SizeUtil;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ToastUtil {


    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_INFO = 3;

    private static final int MARGIN_TOP = 8;
    /**
     * Delay in ms between the end of the enter animation and the start of the dismiss animation.
     */
    private static final long DURATION = 2800;
    private static final long TIME_ENTER = 300;
    private static final long TIME_DISMISS = 200;
    /**
     * Minimum gap in ms between two accepted showMessage calls.
     */
    public static final long TOAST_SHOW_TIME = 3500;
    public static final int Y = 100;
    /**
     * Time of the last accepted showMessage call; the initial 0 lets the first call through.
     */
    private static long lastShowTime = 0;

    private static GifImageView sIvIcon;
    private static TextView sTvIconMessage, sTvMessage;
    private static Context mContext;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that loads this
     * class.
     */
    private static Handler mHandler = new Handler();
    private static Toast sIconToast, sNormalToast;
    private static int mIconSuccess;
    private static int mIconError;
    private static int mIconInfo;

    /**
     * Posted by scheduleDismiss; runs the dismiss animation on sTvMessage.
     */
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private static void dismiss() {
        startDismissAnim();
    }

    public static void error(String error) {
        show(TYPE_ERROR, error);
    }

    public static void info(String info) {
        show(TYPE_INFO, info);
    }

    public static void init(Context context, @DrawableRes int iconSuccess, @DrawableRes int iconError,
                            @DrawableRes int iconInfo) {
        // The application context is kept for later toasts and GIF loading, while the icon toast
        // itself is built with the context passed in.
        mContext = context.getApplicationContext();
        initIconToast(context, iconSuccess,iconError,iconInfo);
    }

    private static void initIconToast(Context context,@DrawableRes int iconSuccess, @DrawableRes int iconError,
                                      @DrawableRes int iconInfo) {
        sIconToast = new Toast(context);
        mIconError = iconError;
        mIconSuccess = iconSuccess;
        mIconInfo = iconInfo;
        final View layout = LayoutInflater.from(context).inflate(R.layout.cccx_ui_popupview, null);
        sIvIcon = layout.findViewById(R.id.popupview_loading_iv);
        sTvIconMessage = layout.findViewById(R.id.popupview_loading_tv);
        sIconToast.setGravity(Gravity.CENTER, 0, 0);
        sIconToast.setView(layout);
    }

    /**
     * Removing the pending runnable first means a second message restarts the 2800 ms countdown
     * instead of queuing two dismiss animations.
     */
    private static void scheduleDismiss() {
        mHandler.removeCallbacks(dismissRunnable);
        mHandler.postDelayed(dismissRunnable, DURATION);
    }

    /**
     * Maps the type constant to the GIF id saved by init; any other value leaves resId at 0.
     */
    private static void show(int iconType, String message) {
        int resId = 0;
        switch (iconType) {
            case TYPE_SUCCESS:
                resId = mIconSuccess;
                break;
            case TYPE_ERROR:
                resId = mIconError;
                break;
            case TYPE_INFO:
                resId = mIconInfo;
                break;
        }
        showCustom(message, resId);
    }

    /**
     * Requires init. The icon toast and its views are reused, so each call overwrites the previous
     * message and GIF.
     */
    public static void showCustom(String message, @DrawableRes int gif ) {
        if (sIconToast != null) {
            sTvIconMessage.setText(message);
            try {
                GifDrawable gifDrawable = new GifDrawable(mContext.getResources(),gif);
                gifDrawable.setLoopCount(1);
                sIvIcon.setImageDrawable(gifDrawable);
                gifDrawable.start();
            } catch ( IOException e ) {
                e.printStackTrace();
            }
            // Below Android Q, when notifications are disabled for the app, the toast is first
            // passed to CompatibleClient.fakeToastClient.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !CompatibleClient.isNotificationEnabled(mContext)) {
                CompatibleClient.fakeToastClient(sIconToast);
            }
            // A failure from show() is printed rather than thrown.
            try {
                sIconToast.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            throw new RuntimeException("you should init ToastUtil before invoking function showCustom()");
        }
    }

    public static void showMessage(String message) {
        // Drops calls made within 3500 ms of the last accepted one. If the last accepted call was
        // at 10000, a call at 12000 gives 8500 < 10000 and is dropped, while a call at 14000 gives
        // 10500 and is shown.
        if(System.currentTimeMillis()-TOAST_SHOW_TIME<lastShowTime) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        // The previous text toast is cancelled before a new one replaces it.
        if (sNormalToast != null) {
            try {
                sNormalToast.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sNormalToast = new Toast(mContext);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.cccx_ui_toast_message, null);
        sTvMessage = layout.findViewById(R.id.toastview_loading_tv);
        sNormalToast.setView(layout);
        // FILL gravity makes the toast cover the screen, so the animations can move the text view
        // by absolute y.
        sNormalToast.setGravity(Gravity.FILL, 0, 0);
        sNormalToast.setDuration( Toast.LENGTH_LONG);
        sTvMessage.setText(message);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !CompatibleClient.isNotificationEnabled(mContext)) {
            CompatibleClient.fakeToastClient(sNormalToast);
        }
        try {
            sNormalToast.show();
            // The enter animation starts right after show, and its end is what triggers
            // scheduleDismiss.
            startEnterAnim();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides sTvMessage from its current y to 60 px while fading it to transparent, both with
     * accelerating motion over 200 ms.
     */
    private static void startDismissAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(sTvMessage, "y", sTvMessage.getY(), 60.0F);
        animator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sTvMessage, "alpha", 1, 0);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(TIME_DISMISS);
        animatorSet.play(animator).with(alphaAnimator);
        animatorSet.start();
    }


    /**
     * Moves the text from 60 dp to 108 dp while fading it in over 300 ms. When the animation ends
     * the 2800 ms dismiss timer starts, so the fade-out begins about 3100 ms after show.
     */
    private static void startEnterAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(sTvMessage, "y", SizeUtil.dpToPx(60.0F), SizeUtil.dpToPx(108.0F));
        animator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(sTvMessage, "alpha", 0, 1);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(TIME_ENTER).play(animator).with(alphaAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleDismiss();
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();


    }

    /**
     * Shows the icon toast with the success GIF.
     */
    public static void succ(String successful) {
        show(TYPE_SUCCESS, successful);
    }
}
