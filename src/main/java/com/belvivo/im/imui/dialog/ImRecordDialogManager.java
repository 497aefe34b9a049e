/*
 * Keeps one shared voice-recording overlay in static fields: the AlertDialog, its inflated view
 * and the context used to build it. init must run first and builds the dialog only when none
 * exists. Callers then use show and dismiss, switch the visible panel with updateShowStatus and
 * write the elapsed seconds with updateRecordTime. Both update methods return silently while no
 * view exists or the dialog is hidden. destroy dismisses the dialog and clears all three fields,
 * so a later init can rebuild with a new context.
 */
package com.belvivo.im.imui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvivo.im.R;
import com.belvivo.im.imui.util.LocaleUtil;

public class ImRecordDialogManager {
    private static final String TAG = "ImRecordDialogManager";
    /**
     * Null until init and again after destroy; show and dismiss do nothing while it is null.
     */
    private static AlertDialog dialog;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    @SuppressLint("StaticFieldLeak")
    private static View view;

    /**
     * Codes read by updateShowStatus; any other value leaves all three panels hidden.
     */
    public static final int STATUS_NOMAL = 1;
    public static final int STATUS_UP_CANCEL = 2;
    public static final int STATUS_UP_SHORT = 3;
    public static final int STATUS_RECORD_ERROR = 4;

    /**
     * All three panels are hidden first, so exactly one is visible for a known code. NOMAL shows
     * the up-cancel panel and UP_CANCEL the release-cancel panel. UP_SHORT and RECORD_ERROR share
     * the short panel and differ only in its text.
     */
    private static void coverStatus(int status) {
        if (view == null || !dialog.isShowing()) {
            return;
        }
        RelativeLayout im_voice_up_cancel = (RelativeLayout) view.findViewById(R.id.im_voice_up_cancel);
        RelativeLayout im_voice_short = (RelativeLayout) view.findViewById(R.id.im_voice_short);
        RelativeLayout im_voice_release_cancel = (RelativeLayout) view.findViewById(R.id.im_voice_release_cancel);

        im_voice_up_cancel.setVisibility(View.INVISIBLE);
        im_voice_short.setVisibility(View.INVISIBLE);
        im_voice_release_cancel.setVisibility(View.INVISIBLE);

        switch (status) {
            case STATUS_NOMAL:
                im_voice_up_cancel.setVisibility(View.VISIBLE);
                break;
            case STATUS_UP_CANCEL:
                im_voice_release_cancel.setVisibility(View.VISIBLE);
                break;
            case STATUS_UP_SHORT:
                im_voice_short.setVisibility(View.VISIBLE);
                TextView time_short = (TextView) view.findViewById(R.id.im_voice_tv_short);
                time_short.setText(LocaleUtil.getLocalContext(context).getString(R.string.im_voice_time_short));
                break;
            case STATUS_RECORD_ERROR:
                im_voice_short.setVisibility(View.VISIBLE);
                TextView time_short_tv = (TextView) view.findViewById(R.id.im_voice_tv_short);
                time_short_tv.setText(LocaleUtil.getLocalContext(context).getString(R.string.im_voice_record_error));
                break;
        }

    }

    /**
     * Runs only when initialized and currently hidden, so a repeated show is a no-op. The view's
     * layout params are adjusted after dialog.show(), once the view is attached, centering it at
     * the configured dimension width.
     */
    public static void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            FrameLayout.LayoutParams parms = (FrameLayout.LayoutParams) view.getLayoutParams();
            int dialogSize = (int) context.getResources().getDimension(R.dimen.im_voice_dialog_size);

            parms.gravity = Gravity.CENTER;
            parms.width = dialogSize;

            // Touches outside cannot close the overlay, and a ColorDrawable of 0 makes the window
            // background fully transparent.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Does nothing if init never ran; otherwise it dismisses and drops the dialog, view and
     * context together.
     */
    public static void destroy() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
            view = null;
            context = null;
        }
    }

    /**
     * Synchronized so concurrent first calls build one dialog; while a dialog exists, later calls
     * keep the first context and ignore the new one until destroy.
     */
    public static synchronized void init(Context c) {

        if (dialog == null) {
            context = c;
            dialog = initAlertDialog();
        }
    }

    /**
     * Reads the static context set by init and assigns the static view as a side effect. A dim
     * amount of 0 leaves the screen behind the overlay undarkened.
     */
    private static AlertDialog initAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.sdk_im_voice_record_dialog_default, null);

        alertDialogBuilder.setView(view);
        dialog = alertDialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(0f);
        }
        TextView textView = (TextView) view.findViewById(R.id.text_cancel);
        textView.setText(LocaleUtil.getLocalContext(context).getString(R.string.status_nomal));
        TextView im_voice_tv_short = (TextView) view.findViewById(R.id.im_voice_tv_short);
        im_voice_tv_short.setText(LocaleUtil.getLocalContext(context).getString(R.string.im_voice_time_short));
        TextView im_voice_tv_release = (TextView) view.findViewById(R.id.im_voice_tv_release);
        im_voice_tv_release.setText(LocaleUtil.getLocalContext(context).getString(R.string.release_hand_send));
        TextView status_nomal = (TextView) view.findViewById(R.id.text_cancel);
        status_nomal.setText(LocaleUtil.getLocalContext(context).getString(R.string.status_nomal));
        TextView status_nomal2 = (TextView) view.findViewById(R.id.text_cancel);
        status_nomal2.setText(LocaleUtil.getLocalContext(context).getString(R.string.status_nomal));
        return dialog;
    }

    public static void updateShowStatus(int status) {
        coverStatus(status);
    }

    /**
     * The value is cast to int and zero-padded to two digits, so 7 becomes "07" and 12 stays "12".
     * The label changes only while it is visible, and any exception is caught and printed. The
     * format string comes from context directly, not from LocaleUtil.
     */
    public static void updateRecordTime(long recordTime) {

        if (view == null || !dialog.isShowing()) {
            return;
        }
        try {

            TextView im_tv_last_time = (TextView) view.findViewById(R.id.im_tv_last_time);
            if (im_tv_last_time.getVisibility() == View.VISIBLE) {
                int seconds = (int) recordTime;
                String time = seconds + "";
                if (seconds < 10) {

                    time = "0" + time;
                }
                String format = context.getString(R.string.im_voice_record_last_time);
                im_tv_last_time.setText(String.format(format, time));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
