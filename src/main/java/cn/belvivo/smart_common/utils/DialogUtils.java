/*
 * Builds and shows the app's dialogs and a warning strip at the top of the screen, all through
 * static helpers. Most public overloads only rename or default their arguments. They funnel into
 * createSingleButtonDialog, showTwoButtonDialog/createTwoButtonDialog or showTwoButtonPicDialog,
 * which inflate a layout, fill in the text, wire the clicks, show the dialog and fix its width at
 * 270dp. The warning strip is one PopupWindow held in static fields together with
 * lastActivityName, autoShow and two row flags. showPopupForActivity arms it, showPopupIfNeeded
 * shows it again when another activity comes forward, and dismissGpsOrFenceTip hides single rows
 * or removes the strip.
 */
package cn.belvivo.smart_common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import belvivo.sdk.basis.tool.utils.SizeUtil;
import belvivo.sdk.driver_utils.common.ActivityTracker;
import belvivo.sdk.router.Router;
import belvivo.sdk.track.UXTrack;

import cn.belvivo.smart_common.DTO.DcOrder;
import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.eventbusDTO.EventBusOrderRobSuccess;
import cn.belvivo.smart_common.balance.BalanceView;

import org.greenrobot.eventbus.EventBus;

public class DialogUtils {

    /**
     * The one warning strip this class knows about, or null. showGpsErrorPopup replaces it on each
     * build, and the dismiss helpers set it back to null.
     */
    public static PopupWindow popupWindow;
    /**
     * Holds the getClass().toString() value (e.g. "class com.example.MainActivity") of the
     * activity the strip was last built for. An empty value means none, and showPopupForActivity
     * treats that as "show now".
     */
    public static String lastActivityName = "";
    /**
     * While this is true, showPopupIfNeeded does nothing. showPopupForActivity sets it to false,
     * and a full dismissal in dismissGpsOrFenceTip sets it back to true.
     */
    public static boolean autoShow = true;
    /**
     * True hides the GPS row of the strip (GONE) and false shows it. When this and showFenceError
     * are both true, the strip has no visible row.
     */
    public static boolean showGpsError = true;
    /**
     * Same rule for the fence row: true hides it, false shows it.
     */
    public static boolean showFenceError = true;

    /**
     * Message-only dialog with no title and no listener. Back and outside touch cannot cancel it,
     * so the auto-dismissing button is the only way to close it.
     */
    public static Dialog showKnownDialog(Activity activity, String message) {
        return showSingleButtonDialog(activity, message, null, "知道了", false, false, null);
    }

    /**
     * The single cancelable value controls both touch-outside and back-key cancelling.
     */
    public static Dialog showSingleButtonDialogSameCancel(Activity activity, String message, String title, String btnText, boolean cancelable, SingleClickListener singleClickListener) {
        return showSingleButtonDialog(activity, message, title, btnText, cancelable, cancelable, singleClickListener);
    }

    public static Dialog showSingleButtonDialog(Activity activity, String message, String title,
                                                String btnText, SingleClickListener singleClickListener) {
        return showSingleButtonDialog(activity, message, title, btnText, false, false,
                singleClickListener);
    }

    /**
     * The dialog is already shown when it is returned, and it always closes after its button is
     * clicked.
     */
    public static Dialog showSingleButtonDialog(Activity activity, String message, String title,
                                                String btnText, boolean touchOutside, boolean cancelable, SingleClickListener singleClickListener) {

        return createSingleButtonDialog(activity, message, title, btnText, touchOutside, cancelable, singleClickListener, true);
    }

    /**
     * Acts only while a strip is showing. If both flags are true, nothing is left to display, so
     * the strip is dismissed and the arming state is reset (autoShow true, lastActivityName
     * empty); showPopupIfNeeded then stays idle until showPopupForActivity runs again. Otherwise
     * one row is hidden, checked GPS first. Example: showGpsError true and showFenceError false
     * hides only the GPS row.
     */
    public static void dismissGpsOrFenceTip() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                if (showGpsError && showFenceError) {
                    popupWindow.dismiss();
                    popupWindow = null;
                    autoShow = true;
                    lastActivityName = "";
                } else {
                    if (showGpsError) {
                        View gpsView = popupWindow.getContentView().findViewById(R.id.common_ll_gpserror);
                        gpsView.setVisibility(View.GONE);
                    } else if (showFenceError) {
                        View tvArea = popupWindow.getContentView().findViewById(R.id.common_ll_electronicfence);
                        tvArea.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            // Failures from the view lookups are printed, not thrown.
            e.printStackTrace();
        }
    }

    /**
     * Affects only the next build of the strip. A strip already on screen keeps its rows until
     * dismissGpsOrFenceTip runs.
     */
    public static void setGpsAlertEnabled(boolean enabled) {
        showGpsError = enabled;
    }

    /**
     * Same as the GPS setter, for the fence row.
     */
    public static void setFenceAlertEnabled(boolean enabled) {
        showFenceError = enabled;
    }

    /**
     * Restores the arming state and both row flags to their initial values. A strip that is
     * already showing is not dismissed.
     */
    public static void resetState() {
        lastActivityName = "";
        autoShow = true;
        showGpsError = true;
        showFenceError = true;
    }

    /**
     * Dismisses only while the strip is showing. A window that exists but is not showing keeps its
     * reference.
     */
    public static void dismissPopup() {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the strip again when the given activity differs from the recorded one and autoShow is
     * false, that is, after showPopupForActivity has armed it. Example: armed on A, then B comes
     * forward: A's window is dismissed, B is recorded and a new strip is built on B's decor view.
     * A second call for B changes nothing. Returns the current window, possibly null, and
     * exceptions such as a null activity are only printed.
     */
    public static PopupWindow showPopupIfNeeded(Activity activity) {
        try {
            if (!lastActivityName.equals(activity.getClass().toString()) && !autoShow) {
                dismissPopup();
                lastActivityName = activity.getClass().toString();
                showGpsErrorPopup(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;
    }

    /**
     * Builds the strip when nothing is recorded or the activity differs from the recorded one. It
     * also sets autoShow to false, so later showPopupIfNeeded calls make the strip follow the user
     * across activities. A repeat call for the same activity returns the existing window
     * unchanged.
     */
    public static PopupWindow showPopupForActivity(Activity activity) {
        try {

            if (TextUtils.isEmpty(lastActivityName) || !lastActivityName.equals(activity.getClass().toString())) {
                dismissPopup();
                lastActivityName = activity.getClass().toString();
                autoShow = false;
                showGpsErrorPopup(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return popupWindow;
    }

    /**
     * Builds a fresh strip on the given activity's decor view, with row visibility taken from the
     * flags at build time. The page-type check looks at ActivityTracker's current activity, not at
     * the parameter. For a BalanceView on page type 3, 11, 6 or 4, the fence row is forced hidden
     * first. If the GPS row is hidden too, the existing strip is closed and no new one is built.
     */
    private static void showGpsErrorPopup(Activity activity) {
        if (ActivityTracker.getInstance().getActivity() instanceof BalanceView &&
                (((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 3 || ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 11
                        || ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 6 || ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 4)) {
            setFenceAlertEnabled(true);
            dismissGpsOrFenceTip();
            if (showGpsError) {
                return;
            }
        }

        // The view is inflated with a null parent, so the size comes from the PopupWindow
        // constructor below rather than from the XML root's layout params.
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.common_gpserror, null);
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);

        View gpsView = popupView.findViewById(R.id.common_ll_gpserror);
        // Inverted mapping: a true flag hides the row.
        gpsView.setVisibility(showGpsError ? View.GONE : View.VISIBLE);

        View tvArea = popupView.findViewById(R.id.common_ll_electronicfence);
        tvArea.setVisibility(showFenceError ? View.GONE : View.VISIBLE);

        // On page type 14 the fence text leaves out its last clause, which matches the click
        // handler below that ignores taps on that page.
        if (ActivityTracker.getInstance().getActivity() instanceof BalanceView &&
                ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 14) {
            ((TextView) popupView.findViewById(R.id.common_tv_electronicfence)).setText("长时间驶离派单区，将考核违规时长。");
        } else {
            ((TextView) popupView.findViewById(R.id.common_tv_electronicfence)).setText("长时间驶离派单区，将考核违规时长，点击查看派单区。");
        }

        // The strip spans the full width at a fixed 20dp height. It is neither focusable nor
        // outside-touchable, so touches outside the strip reach the activity beneath it.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                SizeUtil.dpToPx(20, activity));
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);

        // frame.top of the visible display frame is used as the status-bar height, so Gravity.TOP
        // with this y offset places the strip just below the status bar.
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, statusBarHeight);

        // Listeners are attached after the strip is shown. A tap on the GPS row records a tracking
        // event and routes to the GPS page.
        gpsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UXTrack.trackEventWithSource("CA180007", null);
                Router.navigateTo("taxi-driver/gps");
            }
        });
        // Taps on the fence row are ignored on page type 14. Elsewhere they open the hot-map route
        // from the tracked activity with the start-enter and start-exit animations.
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityTracker.getInstance().getActivity() instanceof BalanceView && ((BalanceView) ActivityTracker.getInstance().getActivity()).getPageType() == 14) {
                    return;
                }
                Router.buildPostcardFor("/driverhome/hotmap").withTransition(R.anim.anim_start_enter, R.anim.anim_start_exit).navigation(ActivityTracker.getInstance().getActivity());
            }
        });
        // Recorded once for each strip built, after both listeners are in place.
        UXTrack.trackEventSimple("CA180006", null);

    }

    /**
     * Fixed left and right texts. Back and outside touch cancel the dialog, and a click dismisses
     * it.
     */
    public static Dialog showConfirmDialog(Activity activity, String message, TwoButtonListener twoButtonListener) {
        return showTwoButtonDialog(activity, message, null, "取消", "确认", true, true, twoButtonListener, true);
    }

    /**
     * Same dialog, but neither back nor outside touch closes it.
     */
    public static Dialog showNonCancelableConfirmDialog(Activity activity, String message,
                                                        TwoButtonListener twoButtonListener) {
        return showTwoButtonDialog(activity, message, null, "取消", "确认", false, false,
                twoButtonListener, true);
    }

    /**
     * Shows the picture dialog, which is always non-cancelable whatever the caller wants. The
     * width is fixed at 270dp after show().
     */
    public static Dialog showTwoButtonPicDialog(Activity activity, String message, String title,
                                                int pic, String leftButtonText, String rightButtonText,
                                                TwoButtonListener listener, boolean autoDismiss) {
        Dialog dialog = createTwoButtonPicDialog(activity, message, title, pic, leftButtonText,
                rightButtonText, listener, autoDismiss);
        // An exception from show() or setLayout is printed, and the dialog is returned anyway,
        // possibly not on screen.
        try {
            dialog.show();
            dialog.getWindow().setLayout(SizeUtil.dpToPx(270, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * @param message           文字内容
     * @param title             标题
     * @param leftButtonText    左边按钮显示文字
     * @param rightButtonText   右边按钮显示文字
     * @param cancelable        是否点击外面或返回键消失
     * @param twoButtonListener 监听器
     * @param autoDismiss       是否点击后消失
     */
    public static Dialog showConfirmDialogFull(Activity activity, String message, String title,
                                               String leftButtonText, String rightButtonText, boolean cancelable,
                                               TwoButtonListener twoButtonListener, boolean autoDismiss) {
        // The cancelable flag from the javadoc controls both outside touch and the back key.
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText,
                cancelable, cancelable, twoButtonListener, autoDismiss);
    }

    public static Dialog showConfirmDialogWithRightText(Activity activity, String message,
                                                        String rightButtonText, TwoButtonListener twoButtonListener) {
        return showTwoButtonDialog(activity, message, null, "取消", rightButtonText, true, true,
                twoButtonListener, true);
    }

    /**
     * 展示一个全参数的双按钮弹窗
     */
    public static Dialog showTwoButtonDialog(Activity activity, String message, String title,
                                             String leftButtonText, String rightButtonText, boolean touchOutside,
                                             boolean cancelable, TwoButtonListener twoButtonListener,
                                             boolean autoDismiss) {

        // The width is set after show(), once the window is up. Height follows the content.
        Dialog dialog = createTwoButtonDialog(activity, message, title, leftButtonText,
                rightButtonText, touchOutside, cancelable, twoButtonListener, autoDismiss);
        try {
            dialog.show();
            dialog.getWindow().setLayout(SizeUtil.dpToPx(270, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Inflates the two-button layout into an AlertDialog without showing it. An empty or null
     * title or message hides its view. Both buttons share one handler that routes by view identity
     * to the left or right callback, then dismisses if autoDismiss is set. With a null listener no
     * handler is attached, so clicks neither call back nor close the dialog.
     */
    private static Dialog createTwoButtonDialog(Activity activity, String message, String title,
                                                String leftButtonText, String rightButtonText, boolean touchOutside,
                                                boolean cancelable, TwoButtonListener twoButtonListener,
                                                boolean autoDismiss) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_two_button, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView tvTitle = view.findViewById(R.id.dialog_title);
        TextView tvMessage = view.findViewById(R.id.dialog_content);
        TextView tvLeft = view.findViewById(R.id.dialog_tv_left);
        TextView tvRight = view.findViewById(R.id.dialog_tv_right);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        tvLeft.setText(leftButtonText);
        tvRight.setText(rightButtonText);

        if (twoButtonListener != null) {
            View.OnClickListener listener = v -> {
                if (v == tvLeft) {
                    twoButtonListener.onLeftClick();
                } else if (v == tvRight) {
                    twoButtonListener.onRightClick();
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            };
            tvLeft.setOnClickListener(listener);
            tvRight.setOnClickListener(listener);
        }
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * 带有提示图片的二选一弹窗.
     */
    private static Dialog createTwoButtonPicDialog(Activity activity, String message,
                                                   String title, int pic, String leftButtonText, String rightButtonText,
                                                   TwoButtonListener twoButtonListener, boolean autoDismiss) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_two_button_with_pic, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView tvTitle = view.findViewById(R.id.dialog_title);
        TextView tvMessage = view.findViewById(R.id.dialog_content);
        TextView tvLeft = view.findViewById(R.id.dialog_tv_left);
        TextView tvRight = view.findViewById(R.id.dialog_tv_right);
        View tvPic = view.findViewById(R.id.dialog_single_pic);

        // pic is a drawable resource id used as the background; 0 clears the background.
        tvPic.setBackgroundResource(pic);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        tvLeft.setText(leftButtonText);
        tvRight.setText(rightButtonText);
        if (twoButtonListener != null) {
            View.OnClickListener listener = v -> {
                if (v == tvLeft) {
                    twoButtonListener.onLeftClick();
                } else if (v == tvRight) {
                    twoButtonListener.onRightClick();
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            };
            tvLeft.setOnClickListener(listener);
            tvRight.setOnClickListener(listener);
        }
        // Always non-cancelable, ignoring any caller preference.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The right click must be handled; the left click is optional and does nothing by default.
     */
    public abstract static class TwoButtonListener {
        public void onLeftClick() {
        }

        public abstract void onRightClick();
    }

    public static Dialog showSingleButtonDialogWithListener(Activity activity, String message, String btnText, SingleClickListener listener) {
        return showSingleButtonDialog(activity, message, null, btnText, false, false, listener);
    }

    /**
     * Despite its name, this also shows the dialog. The button handler is always attached, so even
     * with a null listener the button closes the dialog when autoDismiss is true. Message and
     * title are CharSequence so that styled text is kept; an empty value hides its view.
     */
    public static Dialog createSingleButtonDialog(Activity activity, CharSequence message, CharSequence title,
                                                  String rightButtonText, boolean touchOutside, boolean cancelable,
                                                  SingleClickListener singleClickListener, boolean autoDismiss) {
        View view = LayoutInflater.from(activity).inflate(R.layout.common_dialog_single_btn1, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView tvTitle = view.findViewById(R.id.dialog_title);
        TextView tvMessage = view.findViewById(R.id.dialog_content);
        TextView tvBtn = view.findViewById(R.id.dialog_single_btn);
        if (TextUtils.isEmpty(message)) {
            tvMessage.setVisibility(View.GONE);
        } else {
            tvMessage.setText(message);
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvBtn.setText(rightButtonText);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleClickListener != null && v == tvBtn) {
                    singleClickListener.onClicked();
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(touchOutside);
        dialog.setCancelable(cancelable);

        try {
            dialog.show();
            dialog.getWindow().setLayout(SizeUtil.dpToPx(270, activity), ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Returns the loading dialog without showing it, so the caller must call show() and later
     * dismiss().
     */
    public static Dialog showLoading(Activity activity) {
        return showLoadingWithMessage(activity, "正在加载...");
    }

    public static Dialog showLoadingWithMessage(Activity activity, String msg) {
        return createLoadingDialog(activity, msg, true);
    }

    //显示等待框
    public static Dialog createLoadingDialog(Activity activity, String msg, boolean cancel) {
        // A null activity yields null, so callers need a null check before show().
        if (activity == null) {
            return null;
        }

        Dialog loadingDialog;
        // The theme supplies the dialog frame. Dimming and the background are cleared below, so
        // only the inflated view appears.
        loadingDialog = new Dialog(activity, android.R.style.Theme_Material_Dialog_Alert);
        loadingDialog.setCancelable(cancel);
        loadingDialog.setCanceledOnTouchOutside(cancel);
        View view = LayoutInflater.from(activity).inflate(R.layout.common_popupview, null);
        ImageView loadingImage = (ImageView) view.findViewById(R.id.popupview_loading_iv);
        TextView textView = (TextView) view.findViewById(R.id.popupview_loading_tv);
        textView.setText(msg);
        // Spins the image about its centre from 0 to 359 degrees every 2000 ms, with linear
        // timing. A repeat count of -1 (Animation.INFINITE) keeps it spinning. The animation
        // starts before the dialog is shown.
        RotateAnimation rotateAnim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(2000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(-1);
        loadingImage.startAnimation(rotateAnim);
        // No dim behind the dialog and a transparent window background.
        loadingDialog.getWindow().setDimAmount(0.0f);
        loadingDialog.getWindow().setGravity(Gravity.CENTER);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setContentView(view);
        return loadingDialog;
    }

    /**
     * Bottom sheet with two choices and a cancel row, shown before it is returned. Clicks are
     * routed by view id, and any other id, including the cancel row, reports cancel. Every click
     * dismisses the sheet, whether or not there is a listener.
     */
    public static Dialog showChooseDialog(Activity activity, String choose1, String choose2, ChooseDialogListener chooseDialogListener) {
        Dialog dialog = new Dialog(activity, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.commom_dialog_choose, null);
        TextView tvChoose1 = view.findViewById(R.id.common_choose1);
        TextView tvChoose2 = view.findViewById(R.id.common_choose2);
        TextView tvCancel = view.findViewById(R.id.common_btn_cancle);

        tvChoose1.setText(choose1);
        tvChoose2.setText(choose2);
        View.OnClickListener onClickListener = v -> {
            if (chooseDialogListener != null) {
                if (v.getId() == R.id.common_choose1) {
                    chooseDialogListener.onChooseFirst();
                } else if (v.getId() == R.id.common_choose2) {
                    chooseDialogListener.onChooseSecond();
                } else {
                    chooseDialogListener.onChooseCancel();
                }
            }
            dialog.dismiss();
        };
        tvChoose1.setOnClickListener(onClickListener);
        tvChoose2.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);
        // The window takes full width and height with zero decor padding, so the layout decides
        // where the sheet sits. dialogStyle supplies the window animations.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * All three callbacks are required.
     */
    public static abstract class ChooseDialogListener {
        public abstract void onChooseFirst();

        public abstract void onChooseSecond();

        public abstract void onChooseCancel();

    }

    /**
     * Same bottom-window setup as showChooseDialog, around a view the caller supplies. The caller
     * handles that view's clicks and the dismissal.
     */
    public static Dialog showBottomDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        dialog.setContentView(view);

        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /**
     * Opens the success page with the order as a serializable extra, then posts
     * EventBusOrderRobSuccess to subscribers. The post runs after the navigation call regardless
     * of its outcome.
     */
    public static void showRobOrderSuccess(Activity activity, DcOrder dcOrder) {
        Router.buildPostcardFor("/ordercenter/robordersuccess")
                .withTransition(R.anim.fade_in, R.anim.fade_out)
                .withSerializable("arouter_name_order", dcOrder)
                .navigation(activity);
        EventBus.getDefault().post(new EventBusOrderRobSuccess(dcOrder));
    }

    public interface SingleClickListener {
        void onClicked();
    }

    /************* 其他调用方使用的形式 *************/

    /** Left button (onCancel) and right button (onConfirm) of a two-button dialog. */
    public abstract static class DialogCallback {
        public void onCancel() {
        }

        public abstract void onConfirm();
    }

    /**
     * Both clicks are optional; unlike TwoButtonListener, neither method is abstract.
     */
    public abstract static class DoubleClickListener {
        public void onLeftClicked() {
        }

        public void onRightClicked() {
        }
    }

    public interface SingleButtonCallback {
        void onConfirm();
    }

    /**
     * Maps the left button to onCancel and the right button to onConfirm. A null callback still
     * yields a listener, so the buttons stay wired and auto-dismiss still works.
     */
    private static TwoButtonListener toTwoButtonListener(final DialogCallback callback) {
        return new TwoButtonListener() {
            @Override
            public void onLeftClick() {
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onRightClick() {
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        };
    }

    /**
     * Same adapter for DoubleClickListener, and null-safe in the same way.
     */
    private static TwoButtonListener toTwoButtonListener(final DoubleClickListener listener) {
        return new TwoButtonListener() {
            @Override
            public void onLeftClick() {
                if (listener != null) {
                    listener.onLeftClicked();
                }
            }

            @Override
            public void onRightClick() {
                if (listener != null) {
                    listener.onRightClicked();
                }
            }
        };
    }

    /** One-button dialog with the given button text (not cancelable). */
    public static Dialog showSingleButtonDialogWithButtonText(Activity activity, String message, String title,
                                                              String btnText, SingleClickListener singleClickListener) {
        // Forwards to the non-cancelable overload.
        return showSingleButtonDialog(activity, message, title, btnText, singleClickListener);
    }

    /**
     * Behaves the same as createOneButtonDialog and showSingleButtonDialog: the dialog is shown
     * and closes on click.
     */
    public static Dialog createAlertDialog(Activity activity, String message, String title, String btnText,
                                           boolean touchOutside, boolean cancelable, SingleClickListener listener) {
        return showSingleButtonDialog(activity, message, title, btnText, touchOutside, cancelable, listener);
    }

    public static Dialog createOneButtonDialog(Activity activity, String message, String title, String btnText,
                                               boolean touchOutside, boolean cancelable, SingleClickListener listener) {
        return showSingleButtonDialog(activity, message, title, btnText, touchOutside, cancelable, listener);
    }

    /**
     * Wraps the SingleButtonCallback in a SingleClickListener; this overload always
     * auto-dismisses.
     */
    public static Dialog createSingleButtonDialog(Activity activity, CharSequence message, CharSequence title,
                                                  String btnText, boolean touchOutside, boolean cancelable,
                                                  final SingleButtonCallback callback) {
        return createSingleButtonDialog(activity, message, title, btnText, touchOutside, cancelable,
                new SingleClickListener() {
                    @Override
                    public void onClicked() {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                }, true);
    }

    /** One-button dialog; autoDismiss closes it when the button is clicked. */
    public static Dialog showDialog(Activity activity, String message, String title, String btnText,
                                    boolean touchOutside, boolean cancelable, SingleClickListener listener,
                                    boolean autoDismiss) {
        // The only single-button helper here that lets the caller keep the dialog open after a
        // click.
        return createSingleButtonDialog(activity, message, title, btnText, touchOutside, cancelable, listener, autoDismiss);
    }

    /**
     * Two-button variant that takes a DialogCallback through the adapter.
     */
    public static Dialog showDialog(Activity activity, String message, String title, String leftButtonText,
                                    String rightButtonText, boolean touchOutside, boolean cancelable,
                                    DialogCallback callback, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, touchOutside,
                cancelable, toTwoButtonListener(callback), autoDismiss);
    }

    /** Bottom dialog holding the caller's view. */
    public static Dialog showDialog(Context context, View view) {
        return showBottomDialog(context, view);
    }

    /**
     * Same behaviour as the nine-argument showDialog.
     */
    public static Dialog show(Activity activity, String message, String title, String leftButtonText,
                              String rightButtonText, boolean touchOutside, boolean cancelable,
                              DialogCallback callback, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, touchOutside,
                cancelable, toTwoButtonListener(callback), autoDismiss);
    }

    /**
     * The single cancelable value applies to both outside touch and the back key.
     */
    public static Dialog show(Activity activity, String message, String title, String leftButtonText,
                              String rightButtonText, boolean cancelable, DialogCallback callback,
                              boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, cancelable,
                cancelable, toTwoButtonListener(callback), autoDismiss);
    }

    /**
     * Picture dialog, always non-cancelable.
     */
    public static Dialog show(Activity activity, String message, String title, int pic, String leftButtonText,
                              String rightButtonText, DialogCallback callback, boolean autoDismiss) {
        return showTwoButtonPicDialog(activity, message, title, pic, leftButtonText, rightButtonText,
                toTwoButtonListener(callback), autoDismiss);
    }

    public static Dialog showTwoButtonDialog(Activity activity, String message, String title,
                                             String leftButtonText, String rightButtonText, boolean cancelable,
                                             TwoButtonListener listener, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, cancelable,
                cancelable, listener, autoDismiss);
    }

    /**
     * Overloaded by listener type, so passing a plain null here is ambiguous with the
     * TwoButtonListener overload and needs a cast.
     */
    public static Dialog showTwoButtonDialog(Activity activity, String message, String title,
                                             String leftButtonText, String rightButtonText, boolean cancelable,
                                             DialogCallback callback, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, cancelable,
                cancelable, toTwoButtonListener(callback), autoDismiss);
    }

    public static Dialog showConfirmDialogFull(Activity activity, String message, String title,
                                               String leftButtonText, String rightButtonText, boolean touchOutside,
                                               boolean cancelable, TwoButtonListener listener, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, touchOutside,
                cancelable, listener, autoDismiss);
    }

    /**
     * Routes through the eight-argument showConfirmDialogFull, so cancelable covers both outside
     * touch and the back key.
     */
    public static Dialog showConfirmDialog(Activity activity, String message, String title,
                                           String leftButtonText, String rightButtonText, boolean cancelable,
                                           TwoButtonListener listener, boolean autoDismiss) {
        return showConfirmDialogFull(activity, message, title, leftButtonText, rightButtonText, cancelable,
                listener, autoDismiss);
    }

    /** Cancel / rightButtonText confirm dialog. */
    public static Dialog showConfirmDialog(Activity activity, String message, String rightButtonText,
                                           TwoButtonListener listener) {
        return showConfirmDialogWithRightText(activity, message, rightButtonText, listener);
    }

    /**
     * Each DoubleClickListener callback is optional. The adapter keeps the buttons working when
     * the listener is null.
     */
    public static Dialog showDoubleButtonDialog(Activity activity, String message, String title,
                                                String leftButtonText, String rightButtonText, boolean cancelable,
                                                DoubleClickListener listener, boolean autoDismiss) {
        return showTwoButtonDialog(activity, message, title, leftButtonText, rightButtonText, cancelable,
                cancelable, toTwoButtonListener(listener), autoDismiss);
    }

    /** Message with a single "知道了" button. */
    public static Dialog showMessage(Activity activity, String message) {
        return showKnownDialog(activity, message);
    }

    /**
     * Alias of showRobOrderSuccess.
     */
    public static void showRobSuccess(Activity activity, DcOrder dcOrder) {
        showRobOrderSuccess(activity, dcOrder);
    }
}
