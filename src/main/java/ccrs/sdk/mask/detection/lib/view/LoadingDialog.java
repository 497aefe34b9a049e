/*
 * Shows a dialog with a spinning image and optional text, inflated from a layout resource. The
 * constructor inflates the layout and starts an endless rotation. Each show starts a fresh
 * rotation, and dismiss cancels it after closing. Both show and dismiss catch and print any
 * exception, so a call at a bad moment does not reach the caller.
 */
package ccrs.sdk.mask.detection.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ccrs.sdk.mask.detection.lib.R;

/**
 * Loading dialog showing a spinning image and an optional message.
 */
public class LoadingDialog extends Dialog {
    private ImageView spinner;
    private String message;

    /**
     * canCancel controls whether the back key cancels the dialog; touches outside never cancel it.
     */
    public LoadingDialog(@NonNull Context context, String message, boolean canCancel) {
        super(context, R.style.mask_detection_no_dim_dialog);
        this.message = message;
        setCancelable(canCancel);
        setCanceledOnTouchOutside(false);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_mask_detection_loading);
        spinner = findViewById(R.id.iv_face_sdk_loading);
        TextView tv = findViewById(R.id.tv_face_sdk_loading);
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        }
        // Pivots of 0.5 relative to the image rotate it about its own centre. Linear interpolation
        // with infinite repeats gives a constant-speed spin of one turn per 2000 ms.
        RotateAnimation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(2 * 1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(RotateAnimation.INFINITE);
        spinner.startAnimation(animation);
    }

    @Override
    public void dismiss() {
        try {
            // Only acts while showing, so repeated dismiss calls do nothing; the animation is
            // cancelled only on that path.
            if (this.isShowing()) {
                super.dismiss();
                if (spinner.getAnimation() != null) {
                    spinner.getAnimation().cancel();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // A new animation is built on each show because dismiss cancels the previous one.
            RotateAnimation animation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(2 * 1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(RotateAnimation.INFINITE);
            spinner.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
